/*
 * Holds one host and port with integer id, weight and type values.
 */
package com.dorrirel.library.bean;

import java.io.Serializable;

public class WeightAddress implements Serializable {
    public int id;
    public String host;
    public int port;
    public int weight;
    public int type;
}
