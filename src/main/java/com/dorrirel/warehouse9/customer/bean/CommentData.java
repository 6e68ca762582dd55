/*
 * Serializable view of one comment: author name, phone and avatar, text, star count, order and
 * goods ids, kind, tag names, timing strings and a base URL.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.io.Serializable;
import java.util.List;

public class CommentData implements Serializable {

    public String memName;
    public String memPhone;
    public String avatarPath;
    public String comment;
    public int commentStar;
    public String orderNo;
    public long goodsId;
    public List<String> commentTagNames;
    public long goodsKindId;
    public String goodsKindName;
    public boolean hasCommented;
    public String commentTime;
    public String commentDesc;
    public String time;
    public int commentWay;
    public String baseUrl;

    /**
     * level and star are separate ints from commentStar above; nothing in the class links their
     * values.
     */
    public int level,star;


}
