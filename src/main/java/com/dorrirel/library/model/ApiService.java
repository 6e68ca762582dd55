/*
 * Declares an empty public interface with no methods.
 */
package com.dorrirel.library.model;

public interface ApiService {
}
