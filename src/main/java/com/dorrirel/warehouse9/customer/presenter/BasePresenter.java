package com.dorrirel.warehouse9.customer.presenter;

import android.content.Context;

import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.warehouse9.customer.view.BaseView;

/**
 * Base presenter: keeps the view and its context, shows and hides the view's progress and reports
 * failures.
 */
public class BasePresenter {

    private BaseView view;
    protected Context context;

    public BasePresenter(BaseView view) {
        this.view = view;
        this.context = view.getContext();
    }

    public void showProgress() {
        if (view != null) {
            view.showProgress();
        }
    }

    public void hindPrgress() {
        if (view != null) {
            view.hideProgress();
        }
    }

    /**
     * A request succeeded.
     */
    public void onSucc() {
        hindPrgress();
    }

    /**
     * A request failed: hides the progress and shows msg.
     */
    public void onFail(String msg) {
        hindPrgress();
        ToastUtils.show(context, msg);
    }

    /**
     * Releases the view; answers that arrive later change nothing on it. The context stays, as
     * subclasses still read strings from it (MobilePresenter's resend countdown keeps ticking).
     */
    public void onDestroy() {
        view = null;
    }
}
