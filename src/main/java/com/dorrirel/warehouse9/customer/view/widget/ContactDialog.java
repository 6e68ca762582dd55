/*
 * Shows a full-width dialog at the bottom of the screen with a shop's name and phone number, and
 * places a direct call when the phone view is tapped. onCreate inflates the layout and binds the
 * fields through ButterKnife before it fills them, so the TextViews stay null until the dialog is
 * first created. A tap checks the CALL_PHONE permission. If it is granted, the tap starts the call
 * and dismisses the dialog; if not, it asks the hosting activity for the permission with request
 * code 1000. When onRequestPermissionsResult receives that code, it retries the tap after a grant,
 * and after a denial it either dismisses the dialog or first shows an explanation. The context
 * must be an Activity, because the permission calls cast it.
 */
package com.dorrirel.warehouse9.customer.view.widget;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorrirel.warehouse9.customer.R;

public class ContactDialog extends Dialog implements View.OnClickListener, DialogInterface, ActivityCompat.OnRequestPermissionsResultCallback {
    @InjectView(R.id.contact_shop_name)
    TextView contactShopName;
    @InjectView(R.id.contact_number)
    TextView contactNumber;

    /**
     * This is kept apart from getContext() because the permission calls cast it to Activity, and a
     * Dialog built with a theme wraps the context it returns.
     */
    private Context context;
    private String shopName;
    private String shopPhone;

    public ContactDialog(Context context, String shopName, String shopPhone) {
        super(context, R.style.common_dialog);
        this.context = context;
        this.shopName = shopName;
        this.shopPhone = shopPhone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_contact);
        // This must follow setContentView so the injector can find the ids in the inflated layout.
        ButterKnife.inject(this);

        // getWindow can return null, and in that case the sizing, animation and keyboard settings
        // are skipped.
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(lp);


            getWindow().setWindowAnimations(R.style.dialogactivity_anim);

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }


        // The resource string is a format pattern that takes the shop name as its single argument.
        contactShopName.setText(String.format(getContext().getString(R.string.contact_shop_name), shopName));
        contactNumber.setText(shopPhone);
    }

    @OnClick(R.id.contact_phone)
    @Override
    public void onClick(View v) {
        // The check runs on every tap, so a permission granted in the meantime takes effect
        // without reopening the dialog.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CALL_PHONE);
            // 1000 is the request code that onRequestPermissionsResult matches.
            ActivityCompat.requestPermissions((Activity) context, new String[]{android.Manifest.permission.CALL_PHONE}, 1000);
        } else {
            // The number is read back from the TextView that onCreate filled with shopPhone.
            // ACTION_CALL dials at once and shows no dialer screen for confirmation.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contactNumber.getText()));
            getContext().startActivity(intent);

            dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results with any other request code are ignored.
        if (requestCode == 1000) {
            // Only the first entry is checked, to match the single permission requested. After a
            // grant the tap is replayed with a null view, which is fine because onClick never
            // reads its argument.
            if (permissions[0].equals(android.Manifest.permission.CALL_PHONE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onClick(null);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CALL_PHONE)) {
                // When the system would still show a rationale, a denial just closes the contact
                // dialog.
                dismiss();
            } else {
                // When no rationale is shown any more, an alert explains why the permission is
                // needed. Both of its buttons call the outer dismiss(), so they close the contact
                // dialog as well as the alert.
                AlertDialog dialog = new AlertDialog.Builder(context).setMessage("联系卖家需要使用直接拨打电话的权限，不开启将无法正常工作！")
                        .setPositiveButton("确定", new OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dismiss();
                            }
                        }).setNegativeButton("取消", new OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dismiss();
                            }
                        }).create();
                dialog.show();
            }
        }
    }
}
