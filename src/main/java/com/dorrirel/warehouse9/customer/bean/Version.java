/*
 * Version number split into major, minor and revision strings, so no numeric ordering happens
 * here.
 */
package com.dorrirel.warehouse9.customer.bean;

public class Version {

    public String major;

    public String minor;

    public String revision;
}
