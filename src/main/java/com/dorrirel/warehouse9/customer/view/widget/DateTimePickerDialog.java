/*
 * Wraps a DateTimePicker in an alert dialog that asks for a delivery time and reports it in epoch
 * milliseconds. The picker's listener copies every change into mDate. The constructor then fires
 * the picker once, so mDate starts from the picker's rounded values and not from the raw time. On
 * the positive button, a time too close to now shows a toast and keeps the dialog open by changing
 * Dialog's private mShowing flag through reflection. Any other time closes the dialog and passes
 * the time to the listener.
 */
package com.dorrirel.warehouse9.customer.view.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dorrirel.library.utils.ToastUtils;

import java.lang.reflect.Field;
import java.util.Calendar;

public class DateTimePickerDialog extends AlertDialog implements
        DialogInterface.OnClickListener {

    private Calendar mDate = Calendar.getInstance();
    private OnDateTimeSetListener mOnDateTimeSetListener;
    private Context context;

    public DateTimePickerDialog(Context context, long time) {
        super(context);
        this.context = context;
        DateTimePicker mDateTimePicker = new DateTimePicker(context, time);
        setView(mDateTimePicker);
        mDateTimePicker
                .setOnDateTimeChangedListener(new DateTimePicker.OnDateTimeChangedListener() {
                    @Override
                    public void onDateTimeChanged(DateTimePicker view, int year,
                                                  int month, int day, int hour, int minute) {
                        mDate.set(Calendar.YEAR, year);
                        mDate.set(Calendar.MONTH, month);
                        mDate.set(Calendar.DATE, day);
                        mDate.set(Calendar.HOUR_OF_DAY, hour);
                        mDate.set(Calendar.MINUTE, minute);
                        mDate.set(Calendar.SECOND, 0);

                    }
                });
        // Both buttons send their clicks to this class's onClick, which tells them apart by the
        // button constant.
        setButton("设置", this);
        setButton2("取消", this);
        // This runs after the listener is registered but before the call below, so the picker then
        // overwrites year through minute and zeroes the seconds. The milliseconds of time remain.
        mDate.setTimeInMillis(time);
        setTitle("请选择送达时间");
        mDateTimePicker.onDateTimeChanged();
    }

    public void setOnDateTimeSetListener(OnDateTimeSetListener callBack) {
        mOnDateTimeSetListener = callBack;
    }

    public interface OnDateTimeSetListener {
        void OnDateTimeSet(AlertDialog dialog, long date);
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:

                // 60*59*1000 is 3,540,000 ms, or 59 minutes. Example: at 10:00 a choice of 10:45
                // is 2,700,000 ms ahead, so it is rejected.
                if ((mDate.getTimeInMillis() - System.currentTimeMillis())<60*59*1000) {
                    ToastUtils.show(context, "请选择至少1小时后的时间");
                    try {
                        // AlertDialog's superclass is Dialog, which declares mShowing. If the
                        // lookup or the set throws, the exception is printed and the dialog is
                        // left as it was.
                        Field field = AlertDialog.class.getSuperclass()
                                .getDeclaredField("mShowing");
                        field.setAccessible(true);
                        //   将mShowing变量设为false，使对话框不被关闭
                        field.set(this, false);
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{

                    // The flag is set back to true because an earlier rejected tap may have left
                    // it false.
                    try {
                        Field field = AlertDialog.class.getSuperclass()
                                .getDeclaredField("mShowing");
                        field.setAccessible(true);
                        //   将mShowing变量设为true，使对话框能正常关闭
                        field.set(this, true);
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The listener is called after the dialog is dismissed and gets mDate with its
                    // seconds set to zero.
                    if (mOnDateTimeSetListener != null) {
                        mOnDateTimeSetListener.OnDateTimeSet(this,
                                mDate.getTimeInMillis());
                    }

                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // Cancel closes the dialog without calling the listener, and sets the flag to true
                // first for the same reason as above.
                try {
                    Field field = AlertDialog.class.getSuperclass()
                            .getDeclaredField("mShowing");
                    field.setAccessible(true);
                    //   将mShowing变量设为true，使对话框能正常关闭
                    field.set(this, true);
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;

        }
    }
}
