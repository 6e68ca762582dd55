/*
 * Checks and binds a new email address for the logged-in member. isEmailBindable validates the
 * format locally, then asks the server whether the address is free, and enables or disables the
 * submit button. attemptDoSetEmail stores the address in the email field and sends it. On a
 * successful reply, the onSucc override writes that address into the locally stored MemDetail row,
 * posts a MemDetail event and closes the screen.
 */
package com.dorrirel.warehouse9.customer.presenter;

import android.text.TextUtils;

import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.DBUtils;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.library.utils.ValidUtils;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.bean.MemDetail;
import com.dorrirel.warehouse9.customer.view.EmailView;

import de.greenrobot.event.EventBus;

public class EmailPresenter extends BasePresenter
{
    private EmailView view;
    /**
     * Set by attemptDoSetEmail and read later by onSucc; it stays null until a submit happens.
     */
    private String email;

    public EmailPresenter(EmailView view)
    {
        super(view);
        this.view = view;
    }

    public void isEmailBindable(final String email)
    {
        // Empty or malformed input disables the button without any network call.
        if (TextUtils.isEmpty(email) || !ValidUtils.isEmail(email))
        {
            setBtnState(false);
            return;
        }

        APIManager.isEmailBindable(context, email, new OKHttpCallBack<Abs>()
        {
            @Override
            public void onSuccess(Abs abs, String strMsg)
            {
                // A failed Abs means the address is taken: the button is disabled and the server
                // message is shown on the field. A successful Abs enables the button.
                boolean isUsed = !abs.isSuccess();
                setBtnState(!isUsed);
                if (isUsed)
                    setEmailError(abs.getMsg());
            }

            @Override
            public void onFailure(String strMsg)
            {
                // A network failure leaves both the button state and the field error as they were.
                super.onFailure(strMsg);
            }
        });
    }

    public void attemptDoSetEmail(String email)
    {
        this.email = email;
        showProgress();
        APIManager.doSetEmail(context, email, new OKHttpCallBack<Abs>()
        {
            @Override
            public void onSuccess(Abs abs, String strMsg)
            {
                // Only a successful Abs reaches onSucc, where the local update and the exit
                // happen; a rejected one only reports its message.
                if (abs.isSuccess())
                    onSucc();
                else
                    onFail(abs.getMsg());
            }

            @Override
            public void onFailure(String strMsg)
            {
                super.onFailure(strMsg);
                onFail(strMsg);
            }
        });
    }

    public void setEmailError(String errorMsg)
    {
        if (view != null)
            view.setEmailError(errorMsg);
    }

    public void setBtnState(boolean state)
    {
        if (view != null)
            view.setBtnState(state);
    }

    @Override
    public void onSucc()
    {
        super.onSucc();
        try
        {
            // The row is looked up by the id stored under "UserOpenId". If no row is found, the
            // update and event are skipped, but the screen still closes.
            String userID = SharedUtils.getString("UserOpenId", "");
            MemDetail memDetail = DBUtils.getInstance().findById(MemDetail.class, userID);
            if(memDetail!=null)
            {
                memDetail.email = email;
                DBUtils.getInstance().update(memDetail, "email");
                EventBus.getDefault().post(new EventBusInfo(MemDetail.class.getName())); // the account security screen shows the new address
            }
        }
        catch (Exception ex)
        {
            // Any database error is printed and swallowed, so exitActivity below still runs.
            ex.printStackTrace();
        }

        if(view!=null)
            view.exitActivity();
    }

    @Override
    public void onDestroy()
    {
        // Base cleanup runs first, then the view is dropped so late callbacks skip setEmailError,
        // setBtnState and exitActivity.
        super.onDestroy();
        this.view = null;
    }
}
