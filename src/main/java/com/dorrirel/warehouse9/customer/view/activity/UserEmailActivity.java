/*
 * E-mail binding screen. Every text change goes to EmailPresenter.isEmailBindable, which answers
 * through EmailView by setting a field error and enabling or disabling the bind button. A click
 * that passes the double-tap guard hands the current text to attemptDoSetEmail, and the presenter
 * can close the screen through exitActivity. The button starts disabled, and the presenter is
 * released on destroy.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.dorrirel.library.view.widget.DrawableEditText;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.presenter.EmailPresenter;
import com.dorrirel.warehouse9.customer.view.EmailView;

/**
 * Screen for binding an e-mail address, reached from the account security screen. Each edit is
 * checked with EmailPresenter; the bind button works only for an address the server accepts.
 */
public class UserEmailActivity extends AbsActionbarActivity implements EmailView, View.OnClickListener {

    private DrawableEditText email;
    private TextView emailButton;
    private EmailPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_email);
        email = (DrawableEditText) findViewById(R.id.email);
        emailButton = (TextView) findViewById(R.id.email_button);
        setTitle(R.string.email_bind);
        initView();
    }

    private void initView() {
        emailButton.setOnClickListener(this);
        // Created before the watcher is added, since afterTextChanged calls it on the first edit.
        presenter = new EmailPresenter(this);
        // Starts disabled, so nothing can be submitted before the presenter has checked any text.
        setBtnState(false);
        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, deletions included, so the button state follows the
                // current text.
                presenter.isEmailBindable(s.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (isCanClick(v)) {
            // Sends the field's text at click time, not the last text the presenter checked.
            presenter.attemptDoSetEmail(email.getText().toString());
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setEmailError(String error) {
        email.setError(error);
    }

    @Override
    public void setBtnState(boolean enabled) {
        // Background and clickability change together; the dark gray background marks a button
        // that ignores taps.
        if (enabled) {
            emailButton.setBackgroundResource(R.drawable.round4_pie_red);
            emailButton.setClickable(true);
        } else {
            emailButton.setBackgroundResource(R.drawable.round4_pie_gray_dark);
            emailButton.setClickable(false);
        }
    }

    @Override
    public void showProgress() {
        hasProgress(null, View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        hasProgress(null, View.GONE);
    }

    @Override
    public void exitActivity() {
        Back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's view, then drops the reference.
        presenter.onDestroy();
        presenter = null;
    }
}
