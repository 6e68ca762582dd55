/*
 * Declares an empty public class that has no members.
 */
package com.dorrirel.library.model;

public class RxJavaApi {
}
