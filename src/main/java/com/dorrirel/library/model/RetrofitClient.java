/*
 * Declares an empty public class with no members of its own.
 */
package com.dorrirel.library.model;

public class RetrofitClient {
}
