/*
 * Article record with id, title, summary, body text, an ImagePath value and a creation time kept
 * as a string.
 */
package com.dorrirel.warehouse9.customer.bean;

import com.dorrirel.library.bean.ImagePath;

public class ArticlesDatum {

    public long articleId;
    public String articleTitle;
    public String articleSummary;
    public String articleInfo;
    public ImagePath imagePath;
    public String createTime;
}
