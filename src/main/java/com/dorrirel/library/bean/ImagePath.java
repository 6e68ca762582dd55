/*
 * Describes one image by its path, prefix, suffix, empty flag, height, width and local path.
 */
package com.dorrirel.library.bean;

import java.io.Serializable;

public class ImagePath implements Serializable {
    public String imagePath;        //图片名称
    public String imageSuffix;      //图片后缀
    public String imagePrefix;      //图片前缀
    public boolean imageEmpty;      //图片是否为空
    public int imageHeight;
    public int imageWidth;
    public String imageLocalPath;
}
