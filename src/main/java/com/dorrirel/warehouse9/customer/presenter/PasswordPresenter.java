/*
 * Toggles a password field between masked and visible text and swaps the eye icon to match. It
 * holds no state and reads the field's current input type on each call.
 */
package com.dorrirel.warehouse9.customer.presenter;

import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.view.BaseView;

/**
 * 密码
 */
public class PasswordPresenter extends BasePresenter {

    public PasswordPresenter(BaseView view) {
        super(view);
    }

    /**
     * 切换密码眼睛
     */
    public void switchPasswordEye(EditText password, ImageView passwordEye) {
        // Only the exact text-plus-visible-password type counts as shown; any other type,
        // including one with extra flags, is switched to visible.
        if (password.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {// 密码隐藏
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordEye.setImageResource(R.drawable.icon_eye_hide);

        } else {// 显示密码
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordEye.setImageResource(R.drawable.icon_eye_show);
        }
    }
}
