/*
 * Holds a numeric id and two lists of weighted host entries, api and message.
 */
package com.dorrirel.library.bean;

import java.io.Serializable;
import java.util.List;

public class ServerAddress implements Serializable {
    public int id;
    public List<WeightAddress> api;
    public List<WeightAddress> message;
}
