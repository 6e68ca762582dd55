/*
 * One filter value with display and encoded forms; singleChoice defaults to true and isCheck to
 * false.
 */
package com.dorrirel.warehouse9.customer.bean;

public class CondValue {

    public boolean singleChoice = true;
    public boolean isCheck;
    public String topName, condName, condValue, condValueEncode;
}
