/*
 * Asks for a cash amount in a centered dialog 80% of the screen wide and passes the typed text to
 * a SWDialog.OnClickListener when either button is pressed. onCreate inflates the layout, binds
 * the field and buttons, sizes the window and then makes the dialog the buttons' click handler.
 * onClick tells the field apart from the buttons by id.
 */
package com.dorrirel.warehouse9.customer.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorrirel.library.utils.ScreenUtils;
import com.dorrirel.warehouse9.customer.R;

public class TakeCashDialog extends Dialog implements View.OnClickListener, DialogInterface {

    @InjectView(R.id.layout_take_cash_number)
    EditText layoutTakeCashNumber;
    @InjectView(R.id.dialog_button_left)
    TextView dialogButtonLeft;
    @InjectView(R.id.dialog_button_right)
    TextView dialogButtonRight;

    /**
     * Optional; without it, button presses do nothing.
     */
    private SWDialog.OnClickListener onClickListener;

    public TakeCashDialog(Context context) {
        super(context, R.style.common_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_take_cash);
        // Must follow setContentView, since binding searches the inflated layout.
        ButterKnife.inject(this);
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = (int) (ScreenUtils.getScreenWidth() * 0.8f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            getWindow().setAttributes(lp);
            getWindow().setWindowAnimations(R.style.dialog_anim);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Replaces the debounced listeners set during binding, so button clicks reach onClick
        // directly.
        dialogButtonLeft.setOnClickListener(this);
        dialogButtonRight.setOnClickListener(this);
    }

    @OnClick({R.id.dialog_button_left, R.id.dialog_button_right,R.id.layout_take_cash_number})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the field shows its cursor.
            case R.id.layout_take_cash_number:
                layoutTakeCashNumber.setCursorVisible(true);
                break;
                // Both buttons are handled the same way: the builder is null, the position is
                // always 0 and the data is the raw text, possibly empty. The callback tells the
                // buttons apart by the view's id, and the dialog is not dismissed here.
                default:
                    if (onClickListener != null) {
                        String data = layoutTakeCashNumber.getText().toString();
                        onClickListener.onClick(null, v, 0, data);
                    }

        }
    }

    /**
     * Returns this for chaining. The listener is read at click time, so it may be set before or
     * after the dialog is shown.
     */
    public TakeCashDialog setOnClickListener(SWDialog.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
}
