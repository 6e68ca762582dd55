/*
 * Names one kind dimension and lists its KindValue options.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

public class KindCondition {

    public String kindName;
    public List<KindValue> kindValues;
}
