/*
 * Member profile mapped through the library's @Table and @Column annotations under the table name
 * MemDetail, with one named column per annotated field.
 */
package com.dorrirel.warehouse9.customer.bean;

import com.dorrirel.library.db.annotation.Column;
import com.dorrirel.library.db.annotation.Table;

import java.io.Serializable;

@Table(name = "MemDetail")
public class MemDetail implements Serializable {

    /**
     * openId is marked isId = true with autoGen = false, making it the key column with no
     * generated value; every other mapped field is a plain named column.
     */
    @Column(name = "openId", isId = true, autoGen = false)
    public String openId;
    @Column(name = "sex")
    public int sex;

    public String authToken;

    @Column(name = "nickName")
    public String nickName;

    @Column(name = "realName")
    public String realName;
    @Column(name = "mobile")
    public String mobile;
    @Column(name = "email")
    public String email;
    @Column(name = "province")
    public String province;
    @Column(name = "city")
    public String city;
    @Column(name = "area")
    public String area;
    @Column(name = "birthDay")
    public long birthDay;
    @Column(name = "avatarImage")
    public String avatarImage;
    @Column(name = "qrcodeUrl")
    public String qrcodeUrl;
    @Column(name = "wxLoginInfo")
    public String wxLoginInfo;
    /**
     * hasPwd is stored as an int rather than a boolean, like sex; birthDay is a long.
     */
    @Column(name = "hasPwd")
    public int hasPwd;
}
