/*
 * Serializable lists of hot searches and the member's own searches.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.io.Serializable;
import java.util.List;

public class SearchMsg implements Serializable {

    public List<SearchData> searchHot;

    public List<SearchData> memSearch;
}
