/*
 * Release info: version text and description, structured version, file size string and file id.
 */
package com.dorrirel.warehouse9.customer.bean;

public class VersionInfo {

    public String versionNo;

    public String versionDesc;

    public Version version;

    public String fileSize;

    public long fileId;
}
