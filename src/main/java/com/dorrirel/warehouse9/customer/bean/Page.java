/*
 * Generic serializable page holding a result list with counts, current page, page size and last
 * page.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.io.Serializable;
import java.util.List;

public class Page<T>  implements Serializable {
    public int totalCount;
    public int lastPageNo;  //总页数

    public int currentPageNo;
    public int pageSize;
    public int size;  //总记录数
    public List<T> result;
}
