package com.dorrirel.library.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 信息对象
 */

public class PageInfo<T> implements Serializable {
    public int size;              //每页信息数量
    public int totalCount;        //总信息数量
    public int totalPageNo;       //总页数
    public int pageNo;            //当前页
    public int pageSize;          //当前页信息对象数量
    public List<T> result;        //结果集
}
