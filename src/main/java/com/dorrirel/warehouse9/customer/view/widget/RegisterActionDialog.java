/*
 * Runs a two-step phone sign-up in a full-screen dialog that also shows a coupon picture loaded
 * from a URL. Each edit of the phone number is passed to MobilePresenter.isRegister. The captcha
 * button then switches to a code step that copies the number into topText and requests a code. A
 * four-character code lets the register button call LoginPresenter.attemptLogin with that number.
 * Presenters answer through the MobileView and LoginView callbacks, a UserIsLogin event switches
 * to the claimed state, and dismiss releases the event registration and both presenters.
 */
package com.dorrirel.warehouse9.customer.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.glide.GlideUtils;
import com.dorrirel.library.utils.ScreenUtils;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.library.view.widget.DrawableEditText;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.presenter.LoginPresenter;
import com.dorrirel.warehouse9.customer.presenter.MobilePresenter;
import com.dorrirel.warehouse9.customer.view.LoginView;
import com.dorrirel.warehouse9.customer.view.MobileView;

import de.greenrobot.event.EventBus;

/**
 * 优惠券领取弹窗
 */
public class RegisterActionDialog extends Dialog implements MobileView, LoginView, View.OnClickListener, DialogInterface {

    @InjectView(R.id.top_text)
    TextView topText;
    @InjectView(R.id.change_text)
    TextView changeText;
    @InjectView(R.id.phone_edit)
    DrawableEditText phoneEdit;
    @InjectView(R.id.captcha_edit)
    DrawableEditText captchaEdit;
    @InjectView(R.id.captcha_text)
    TextView captchaText;
    @InjectView(R.id.captcha_layout)
    RelativeLayout captchaLayout;
    @InjectView(R.id.center_text)
    TextView centerText;
    @InjectView(R.id.captcha_button)
    TextView captchaButton;
    @InjectView(R.id.register_button)
    TextView registerButton;
    @InjectView(R.id.know_button)
    TextView knowButton;
    @InjectView(R.id.loading)
    ImageView loading;
    @InjectView(R.id.coupon_image)
    ImageView couponImage;

    /**
     * Both presenters are created in onCreate and released and nulled in dismiss, so they are only
     * usable between those two calls.
     */
    private LoginPresenter presenter;
    private MobilePresenter mobilePresenter;
    private String imagePath;

    public RegisterActionDialog(Context context, String imagePath) {
        super(context, R.style.common_dialog);
        this.imagePath = imagePath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is stretched to the full screen before the content view is set; if getWindow
        // returns null the style's default size is kept.
        if (getWindow() != null) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.width = ScreenUtils.getScreenWidth();
            attributes.height = ScreenUtils.getScreenHeight();
            attributes.gravity = Gravity.CENTER;
            getWindow().setAttributes(attributes);
            getWindow().setWindowAnimations(R.style.dialog_anim);
        }
        setContentView(R.layout.dialog_regist_action);
        ButterKnife.inject(this);
        // Paired with the unregister in dismiss; while registered, onEventMainThread receives
        // login events.
        EventBus.getDefault().register(this);

        ViewGroup.LayoutParams params = couponImage.getLayoutParams();
        // The coupon box is sized from screen width alone: on a 1080-pixel-wide screen it becomes
        // 864 by 648 pixels, a 4:3 shape on any device.
        params.height = (int) ((float) ScreenUtils.getScreenWidth() * 0.6f);
        params.width = (int) ((float) ScreenUtils.getScreenWidth() * 0.8f);
        couponImage.setLayoutParams(params);
        GlideUtils.getRoundImageToUrl(getContext(), imagePath, couponImage, 0);

        presenter = new LoginPresenter(this);
        mobilePresenter = new MobilePresenter(this, true);
        // Not cancelable, so the system back key and outside touches do not close it; only the
        // back and know buttons reach dismiss.
        setCancelable(false);
        // This must follow ButterKnife.inject, whose setOnClickListener marks the view clickable;
        // the button then stays disabled until setCaptchaState(true).
        captchaButton.setClickable(false);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // No length check is done here, so partial numbers are sent on every keystroke.
                mobilePresenter.isRegister(s.toString());
            }
        });
        captchaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly four characters enable the register button; three or five disable it
                // again.
                setBtnState(s.length() == 4);
            }
        });
    }

    /**
     * loading must hold an AnimationDrawable or the cast fails; the animation is started or
     * stopped together with the visibility change.
     */
    private void setLoading(int visible) {
        AnimationDrawable anim = (AnimationDrawable) loading.getDrawable();
        if (visible == View.VISIBLE)
            anim.start();
        else
            anim.stop();
        loading.setVisibility(visible);
    }

    @Override
    @OnClick({R.id.change_text, R.id.captcha_text, R.id.captcha_button, R.id.register_button, R.id.know_button, R.id.back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.know_button:
                dismiss();
                break;
            // Returns from the code step to phone entry: the heading goes back to its prompt and
            // the captcha button replaces the register button.
            case R.id.change_text:
                topText.setText(R.string.register_phone);
                changeText.setVisibility(View.GONE);
                phoneEdit.setVisibility(View.VISIBLE);
                captchaLayout.setVisibility(View.GONE);
                registerButton.setVisibility(View.GONE);
                captchaButton.setVisibility(View.VISIBLE);
                break;

            case R.id.captcha_text:
                mobilePresenter.sendAuthCode(phoneEdit.getText().toString());
                break;

            // topText now holds the entered number, which register_button later reads back as the
            // login name, so this step must come before registration.
            case R.id.captcha_button:
                phoneEdit.setVisibility(View.GONE);
                captchaLayout.setVisibility(View.VISIBLE);
                registerButton.setVisibility(View.VISIBLE);
                captchaButton.setVisibility(View.GONE);
                changeText.setVisibility(View.VISIBLE);
                topText.setText(phoneEdit.getText().toString());
                mobilePresenter.sendAuthCode(phoneEdit.getText().toString());
                break;

            case R.id.register_button:
                // The number is taken from topText rather than phoneEdit, so it is the one shown
                // when the code was requested.
                presenter.attemptLogin(topText.getText().toString(), captchaEdit.getText().toString());
                break;
        }
    }

    @Override
    public void setUsername(String username) {

    }

    @Override
    public void setPassword(String passwoed) {

    }

    @Override
    public void setUsernameError(String message) {
        phoneEdit.setError(message);
    }

    @Override
    public void setPasswordError(String message) {

    }

    @Override
    public void showProgress() {
        setLoading(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        setLoading(View.GONE);
    }

    @Override
    public void exitActivity() {

    }

    @Override
    public void setMobileError(String message) {
        phoneEdit.setError(message);
    }

    @Override
    public void setCaptchaError(String message) {
        captchaEdit.setError(message);
    }

    @Override
    public void setCaptchaText(String content) {
        // Showing new captcha text also greys out and disables the captcha button until
        // setCaptchaState(true) restores it.
        captchaText.setText(content);
        captchaButton.setClickable(false);
        captchaButton.setBackgroundResource(R.drawable.round4_pie_gray_dark);
    }

    @Override
    public void setCaptchaState(boolean state) {
        if (state) {
            captchaText.setClickable(true);
            captchaButton.setClickable(true);
            captchaButton.setBackgroundResource(R.drawable.round6_pie_orange);
        } else {
            captchaText.setClickable(false);
            captchaButton.setClickable(false);
            captchaButton.setBackgroundResource(R.drawable.round4_pie_gray_dark);
        }
    }

    @Override
    public void setBtnState(boolean state) {
        // The length check is repeated so a presenter calling setBtnState(true) cannot enable
        // registration while the code is incomplete.
        if (state && captchaEdit.getText().length() == 4) {
            registerButton.setBackgroundResource(R.drawable.round6_pie_orange);
            registerButton.setClickable(true);
        } else {
            registerButton.setBackgroundResource(R.drawable.round4_pie_gray_dark);
            registerButton.setClickable(false);
        }
    }

    public void onEventMainThread(EventBusInfo eventInfo) {
        // Acts only when the event equals "UserIsLogin" and the stored flag is true; it hides the
        // input steps and leaves the know button as the way out.
        if (eventInfo.equals("UserIsLogin") && SharedUtils.getBoolean("UserIsLogin", false)) {
            topText.setText(R.string.register_voucher_get);
            changeText.setVisibility(View.GONE);
            captchaLayout.setVisibility(View.GONE);
            centerText.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.GONE);
            knowButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog closes first; afterwards both presenter fields are null.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // A closed dialog left registered would keep receiving UserIsLogin after its presenters are nulled
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        presenter = null;
        mobilePresenter.onDestroy();
        mobilePresenter = null;
    }
}
