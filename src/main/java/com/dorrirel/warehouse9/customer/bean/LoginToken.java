/*
 * Serializable pair of openId and encryptToken strings.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.io.Serializable;

public class LoginToken implements Serializable{
    public String openId;
    public String encryptToken;
}
