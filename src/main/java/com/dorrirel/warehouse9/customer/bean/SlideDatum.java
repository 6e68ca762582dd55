/*
 * Pairs a banner image path with its slide content record.
 */
package com.dorrirel.warehouse9.customer.bean;

/**
 * Banner
 */
public class SlideDatum {

    public String imagePath;

    public SlideContent slideContent;
}
