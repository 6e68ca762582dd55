/*
 * Holds a double balance and a boolean flag, and is Serializable so it can be passed as one
 * object.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.io.Serializable;

public class AccountBalance implements Serializable{
    public boolean hasPayPwd;
    public double balance;
}
