package com.dorrirel.library.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * @description: 上传文件反馈
 */

public class FileInfo implements Serializable {
    /**
     * Only the first FileInfo of an upload reply is serialised back into the task's target.
     */
    public String fileName;      //文件名
    public String fileRawName;   //文件原始名称
    public long fileId;          //文件编号
    public long fileLength;      //文件长度
    public String fileType;      //文件类型
    public int rawWidth;         //文件原始宽度
    public int rawHeight;        //文件原始高度
    public int scaleWidth;       //文件缩放宽度
    public int scaleHeight;      //文件缩放高度
    public Map<String, Object> result; //返回数据
}
