/*
 * Collects free-text feedback and an optional mobile number and sends them to the server. A text
 * watcher keeps the counter in step with the content length. onClick validates the form, shows the
 * progress indicator and submits through APIManager. Both callbacks hide the indicator, and only a
 * response flagged as successful closes the screen.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.utils.ValidUtils;
import com.dorrirel.library.view.widget.DrawableEditText;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;

public class FeedbackActivity extends AbsActionbarActivity {


	@InjectView(R.id.feedback_content)
	EditText feedbackContent;
	@InjectView(R.id.feedback_count)
	TextView feedbackCount;
	@InjectView(R.id.feedback_mobile)
	DrawableEditText feedbackMobile;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		ButterKnife.inject(this);

		setTitle(R.string.user_feedback);
		feedbackContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			// DefaultLocale is suppressed because String.format uses the device locale, which can
			// change how the %d digits are rendered.
			@SuppressLint("DefaultLocale")
			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so typing "hello" shows 5/255; the 255 is fixed text in
				// the label.
				feedbackCount.setText(String.format("%d/255", s.toString().length()));
			}
		});
	}


	@OnClick(R.id.feedback_submit)
	public void onClick(View view) {
		if (!isCanClick(view)) {
			return;
		}
		switch (view.getId()) {
			case R.id.feedback_submit:
				final String content = feedbackContent.getText().toString();
				// Checks run in this order: empty content, then a malformed mobile number, then
				// emoji in the content; the first failure shows its toast and stops the submit.
				if (TextUtils.isEmpty(content)) {
					ToastUtils.show(mActivity, R.string.hint_feedback_no);
					return;
				}
				String mobile = feedbackMobile.getText().toString();
				// The mobile number is optional, so an empty value skips the format check.
				if (!TextUtils.isEmpty(mobile) && !ValidUtils.isMobileNO(mobile)) {
					ToastUtils.show(mActivity, R.string.hint_mobile_erro);
					return;
				}
				if (ValidUtils.hasEmoji(content)) {
					ToastUtils.show(mActivity, getResources().getString(R.string.emoji_failed));
					return;
				}
				hasProgress(View.VISIBLE);
				APIManager.doSaveMemSuggest(mActivity, content, mobile, new OKHttpCallBack<Abs>() {

					@Override
					public void onSuccess(Abs abs, String strJson) {
						hasProgress(View.GONE);
						// A request can reach onSuccess but still carry a failure flag; in that
						// case the server's message is shown and the screen stays open.
						if (abs.isSuccess()) {
							ToastUtils.show(mActivity, R.string.hint_feedback_success);
							Back();
						} else {
							ToastUtils.show(mActivity, abs.getMsg());
						}

					}

					@Override
					public void onFailure(String msg) {
						super.onFailure(msg);
						hasProgress(View.GONE);
						ToastUtils.show(mActivity, msg);
					}
				});
				break;
		}
	}
}
