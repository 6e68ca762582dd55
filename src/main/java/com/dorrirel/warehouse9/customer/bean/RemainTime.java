/*
 * Countdown split into day, hour, minute and second, with nullable began and finished flags.
 */
package com.dorrirel.warehouse9.customer.bean;

public class RemainTime {

    public int day;
    public int hour;
    public int minute;
    public int second;

    /**
     * 秒杀是否开始
     */
    public Boolean began;

    /**
     * 秒杀是否完成
     */
    public Boolean finished;
}
