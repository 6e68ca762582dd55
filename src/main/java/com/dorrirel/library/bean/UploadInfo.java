/*
 * Upload reply parsed by OKHttpTask, which keeps only the first returnTargets entry.
 */
package com.dorrirel.library.bean;

import java.io.Serializable;
import java.util.List;

public class UploadInfo implements Serializable {
    public boolean success;
    public String message;
    public List<FileInfo> returnTargets;

}
