/*
 * Declares an empty public class without fields or methods.
 */
package com.dorrirel.library.model;

public class RxBus {
}
