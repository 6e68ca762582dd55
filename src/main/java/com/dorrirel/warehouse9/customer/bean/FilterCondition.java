/*
 * A filter key with its names and encoded name, an expand flag and its CondValue list;
 * singleChoose defaults to true.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

public class FilterCondition {

    public boolean singleChoose = true;
    public String condKeyName, condKeyCode, condName, condNameEncode;

    public boolean expand;

    public List<CondValue> condValues;
}
