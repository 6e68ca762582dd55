/*
 * Builds a four-wheel picker for a delivery time. It has a day wheel, a month wheel with just two
 * entries (the start month and the month after it), an hour wheel from 00 to 23 and a minute wheel
 * in steps of a quarter hour. calendar holds the chosen month and day; mHour and mMinute hold the
 * time of day, and mYear is kept by hand because the month wheel's values are month indexes. Each
 * wheel's listener updates this state and then calls onDateTimeChanged, which sends year, month,
 * day, hour and minute to the registered listener. The constructor rounds the start time up to the
 * next quarter hour and copies the result into startCalendar.
 */
package com.dorrirel.warehouse9.customer.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateFormat;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;

import com.dorrirel.warehouse9.customer.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日期选择控件
 */
@SuppressLint("ViewConstructor")
public class DateTimePicker extends FrameLayout {
    private final NumberPicker mDateSpinner;
    private final NumberPicker mMonthSpinner;
    private final NumberPicker mHourSpinner;
    private final NumberPicker mMinuteSpinner;

    private int mHour;
    private int mMinute;
    private int mYear;
    private int mDate;
    /**
     * These are scratch lists, each filled for one setDisplayedValues call. The date list is
     * cleared after every use.
     */
    private List<String> mDateDisplayValues = new ArrayList<>();
    private List<String> mMonthDisplayValues = new ArrayList<>();
    String[] dateArray;
    /**
     * It is sized from the list while the list is still empty, so it has length 0, and toArray
     * returns a newly allocated array each time.
     */
    String[] monthArray = new String[mMonthDisplayValues.size()];

    private Calendar calendar;
    /**
     * Holds the month index from the previous updateMonthControl call, or -1 before the first
     * call. It lets a move into January show as wheel value 12.
     */
    private int oldMonth = -1;

    public static interface OnDateTimeChangedListener
    {
        void onDateTimeChanged(DateTimePicker view, int year,
                               int month, int day, int hour, int minute);
    }
    private OnDateTimeChangedListener mOnDateTimeChangedListener;

    public DateTimePicker(Context context, long time)
    {
        super(context);
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Rounding up to the next quarter hour would cross midnight, so start from the next day.
        if (calendar.get(Calendar.HOUR_OF_DAY) == 23 && calendar.get(Calendar.MINUTE) > 45) {
            // Example: 23:50 gains 10 minutes and becomes 00:00 on the next day.
            calendar.add(Calendar.MINUTE, 60 - calendar.get(Calendar.MINUTE));
        }
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);
        mYear = calendar.get(Calendar.YEAR);
        mDate = calendar.get(Calendar.DATE);
        inflate(context, R.layout.layout_number_picker, this);

        mDateSpinner = (NumberPicker) findViewById(R.id.np_date);
        // This fills the day wheel from today (mDate) to the end of the month, before the month
        // wheel is set up.
        updateCurrentMonthDateInfo(); /* 设置日期信息 */
        // Sets the day wheel to calendar's day; the wheel value is the day of the month minus one.
        updateDateControl();
        mDateSpinner.invalidate();

        OnValueChangeListener mOnDateChangedListener = new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Wheel values are the day of the month minus one, so their difference is added to
                // calendar as days.
                calendar.add(Calendar.DATE, newVal - oldVal);
                updateDateControl();
                onDateTimeChanged();
            }
        };

        mDateSpinner.setOnValueChangedListener(mOnDateChangedListener);

        mMonthSpinner = (NumberPicker) findViewById(R.id.np_month);
        updateMonthInfo();/* 设置月份信息 */

        updateMonthControl();

        OnValueChangeListener mOnMonthChangedListener = new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                //判断是否从今年12月跳转到明年1月,是-->年份增加
                if (oldVal == 11 && newVal == 12)
                {
                    // Wheel value 12 stands for January of the next year, so a move from 11 to 12
                    // crosses into that year.
                    mYear ++;
                }
                //判断是否从明年1月跳转到今年12月,是-->年份减少
                else if (oldVal == 12 && newVal == 11)
                {
                    // Moving back from 12 to 11 returns to December of the start year.
                    mYear --;
                }
                // calendar moves by the same number of months. For example, 11 to 12 adds one
                // month and takes calendar into January.
                calendar.add(Calendar.MONTH, newVal - oldVal);
                // Sets the wheel again from calendar. With oldMonth at 11 and calendar in January,
                // it shows 12.
                updateMonthControl();

                // The wheel's minimum is the start month, and for it only days from today on are
                // offered. The later month offers all of its days.
                if(newVal == mMonthSpinner.getMinValue()){
                    //选中当前月时，日期只能从今天开始选择
                    updateCurrentMonthDateInfo();
                }else{
                    updateDateInfo();
                }
                onDateTimeChanged();

            }
        };

        mMonthSpinner.setOnValueChangedListener(mOnMonthChangedListener);

        mHourSpinner = (NumberPicker)findViewById(R.id.np_hour);
        // Hour labels are padded to two digits, so 7 becomes "07".
        String[] mHourValues = new String[24];
        int i = 0;
        while(i<24) {
            if(i<10){
            mHourValues[i] = "0" + String.valueOf(i);
            }else{
                mHourValues[i] = String.valueOf(i);
            }
            i++;
        }
        mHourSpinner.setDisplayedValues(mHourValues);
        mHourSpinner.invalidate();
        mHourSpinner.setMaxValue(23);
        mHourSpinner.setMinValue(0);
        mHourSpinner.setValue(mHour);
        OnValueChangeListener mOnHourChangedListener = new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mHour = mHourSpinner.getValue();
                onDateTimeChanged();
            }

        };
        mHourSpinner.setOnValueChangedListener(mOnHourChangedListener);

        mMinuteSpinner = (NumberPicker)findViewById(R.id.np_minute);
        // There are four labels, for minutes 0, 15, 30 and 45. The wheel value is the quarter
        // index, so the minute equals the value × 15.
        String[] mMinuteValues = new String[4];
        for(i = 0;i<60;){
            if(i<10) {
                mMinuteValues[i] = "0" + String.valueOf(i);
            }else {
                mMinuteValues[i/15] = String.valueOf(i);
            }
            i+=15;
        }
        mMinuteSpinner.setDisplayedValues(mMinuteValues);
        mMinuteSpinner.invalidate();
        mMinuteSpinner.setMaxValue(3);
        mMinuteSpinner.setMinValue(0);
        // Starts on the quarter that holds the current minute, so 37 gives 2.
        mMinuteSpinner.setValue(mMinute/15);
        //如果当前分钟不是15的整数倍，则向上取到下一个15分钟刻度
        if(mMinute%15!=0){
            // After 45, the next quarter falls in the next hour, so 22:50 becomes 23:00.
            if((mMinute/15 +1)>3){
                if(mHour +1>23){
                    mHourSpinner.setValue(0);
                    mHour = 0;
                }else {
                    mHourSpinner.setValue(mHour + 1);
                    mHour = mHour + 1;
                }
                mMinute = 0;
                mMinuteSpinner.setValue(0);
            }else {
                // Example: 37 moves the wheel to 3 and sets mMinute to 45.
                mMinuteSpinner.setValue((mMinute / 15 + 1));
                mMinute = (mMinute / 15 + 1) * 15;
            }
        }
        OnValueChangeListener mOnMinuteChangedListener = new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The minute comes from the quarter index, so 2 gives 30.
                mMinute = mMinuteSpinner.getValue()*15;
                onDateTimeChanged();
            }
        };
        mMinuteSpinner.setOnValueChangedListener(mOnMinuteChangedListener);
        // Blocking focus for the wheels' children keeps their inner text fields from taking focus,
        // so values are picked by scrolling, not typed.
        mDateSpinner.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        mMinuteSpinner.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        mHourSpinner.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        mMonthSpinner.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        /** 执行初始化startCalendar **/
        startCalendar.set(Calendar.YEAR, mYear);
        // The date comes from calendar, while the hour and minute come from the rounded fields.
        // Milliseconds are not reset, so they stay at those of the moment startCalendar was
        // created.
        startCalendar.set(Calendar.MONTH,calendar.get(Calendar.MONTH));
        startCalendar.set(Calendar.DATE,calendar.get(Calendar.DATE));
        startCalendar.set(Calendar.HOUR_OF_DAY,mHour);
        startCalendar.set(Calendar.MINUTE, mMinute);
        startCalendar.set(Calendar.SECOND, 0);
    }

    private void updateDateControl()
    {
        int date = calendar.get(Calendar.DATE);
        // For example, the 15th puts the wheel on value 14.
        mDateSpinner.setValue(date - 1);
    }

    // 当前月份：只显示今天及之后的日期
    private void updateCurrentMonthDateInfo(){

        // If the day wheel sits before today, calendar is moved forward to today before the range
        // narrows.
        if (mDateSpinner.getValue() < mDate - 1) {
            calendar.set(Calendar.DATE, mDate);
        }

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(calendar.getTimeInMillis());
        // The month length comes from calendar's month, but the labels start at today. Example:
        // today is the 20th of a 30-day month, so min is 19 and max is 29, and value 19 shows
        // "20日".
        int dateOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DATE,mDate);
        int i = 0;
        // Building 31 labels covers every month length, so the array is long enough for whatever
        // min and max are set after it.
        while( i<31)
        {
            mDateDisplayValues.add((String) DateFormat.format("dd日", cal));
            cal.add(Calendar.DAY_OF_MONTH, 1);
            i++;
        }
        dateArray = new String[mDateDisplayValues.size()];
        mDateSpinner.setDisplayedValues(mDateDisplayValues.toArray(dateArray));
        mDateSpinner.setMinValue(mDate - 1);
        mDateSpinner.setMaxValue(dateOfMonth-1);

        // The list is cleared so the next call starts empty.
        mDateDisplayValues.clear();
        mDateSpinner.invalidate();
    }

    private void updateDateInfo()
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(calendar.getTimeInMillis());
        int dateOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Labels start on the 1st, to match a minimum of 0.
        cal.set(Calendar.DATE,1);
        int i = 0;
        while( i< 31)
        {
            mDateDisplayValues.add((String) DateFormat.format("dd日", cal));
            cal.add(Calendar.DAY_OF_MONTH, 1);
            i++;
        }
        dateArray = new String[mDateDisplayValues.size()];
        mDateSpinner.setDisplayedValues(mDateDisplayValues.toArray(dateArray));
        mDateSpinner.setMinValue(0);
        mDateSpinner.setMaxValue(dateOfMonth-1);

        mDateDisplayValues.clear();
        mDateSpinner.invalidate();
    }

    /**
     * 更新月份信息，显示当前月和下个月；当前月为12月时显示12月和次年01月
     */
    private void updateMonthInfo()
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(calendar.getTimeInMillis());
        int month = cal.get(Calendar.MONTH);
        // In December the wheel values are 11 and 12, and 12 stands for January of the next year.
        if(month == 11){
            mMonthDisplayValues.add("12月");
            mMonthDisplayValues.add("01月");
            mMonthSpinner.setDisplayedValues(mMonthDisplayValues.toArray(monthArray));
            mMonthSpinner.setMinValue(11);
            mMonthSpinner.setMaxValue(12);
            mMonthSpinner.invalidate();
        }else {
            // In any other month the values are month and month + 1, and the labels are formatted
            // from calendar.
            int i = 0;
            while (i < 2) {
                mMonthDisplayValues.add((String) DateFormat.format("MM月", cal));
                cal.add(Calendar.MONTH, 1);
                i++;
            }

            mMonthSpinner.setDisplayedValues(mMonthDisplayValues.toArray(monthArray));
            mMonthSpinner.setMinValue(month);
            mMonthSpinner.setMaxValue(month + 1);
            mMonthSpinner.invalidate();
        }
    }

    private void updateMonthControl()
    {
        int month = calendar.get(Calendar.MONTH);
        // January reached from December shows as 12, because 0 lies below the wheel's minimum of
        // 11.
        if(month==0&&oldMonth==11){
            mMonthSpinner.setValue(12);
        }else {
            mMonthSpinner.setValue(month);
        }
        oldMonth = month;
    }

    /**
     * 设置日期的回调接口
     */
    public void setOnDateTimeChangedListener(OnDateTimeChangedListener callback)
    {
        mOnDateTimeChangedListener = callback;
    }

    public Calendar startCalendar = Calendar.getInstance();

    /**
     * The month is 0-based, as in Calendar, and the year comes from mYear, not from calendar. The
     * method is public so that a caller can push the starting values out.
     */
    public void onDateTimeChanged()
    {
        if (mOnDateTimeChangedListener != null)
        {
            mOnDateTimeChangedListener.onDateTimeChanged(this, mYear,
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), mHour, mMinute);
        }
    }

}
