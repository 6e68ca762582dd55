/*
 * Lets the user choose whether an order needs an invoice, whether its title is personal or a named
 * unit, and what content it lists, then hands the result back through EventBus. One
 * OrderInvoiceData object holds the state: it comes from the saved state or the launching intent,
 * initView checks the radio buttons to match it, and the three group listeners write each new
 * choice back into it. On confirm the object is checked and posted, or null is posted when no
 * invoice is wanted, and the screen closes. The object is saved under the same key as the intent
 * extra, so recreation restores it.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.utils.Log;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.view.widget.DrawableEditText;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.OrderInvoiceData;

import de.greenrobot.event.EventBus;

public class InvoiceActivity extends AbsActionbarActivity{

    @InjectView(R.id.invoice_no)
    RadioButton invoiceNo; // 无发票
    @InjectView(R.id.invoice_yes)
    RadioButton invoiceYes; // 需要发票
    @InjectView(R.id.invoice_or_group)
    RadioGroup invoiceOrGroup;

    @InjectView(R.id.invoice_personal)
    RadioButton invoicePersonal;
    @InjectView(R.id.invoice_unit)
    RadioButton invoiceUnit;
    @InjectView(R.id.invoice_title_group)
    RadioGroup invoiceTitleGroup;
    @InjectView(R.id.invoice_unit_name)
    DrawableEditText invoiceUnitName;

    @InjectView(R.id.invoice_detail)
    RadioButton invoiceDetail;
    @InjectView(R.id.invoice_food)
    RadioButton invoiceFood;
    @InjectView(R.id.invoice_content_group)
    RadioGroup invoiceContentGroup;

    /**
     * Numeric codes as this class uses them: doInvoice 0 means no invoice and 1 means an invoice
     * is needed. invoiceType 1 means personal and 2 means unit. invoiceContent 1 means detail and
     * 2 means food, and a value below 1 means no content has been chosen.
     */
    private OrderInvoiceData orderInvoiceData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_info);
        ButterKnife.inject(this);
        setTitle(R.string.invoice_info);
        // Saved state wins over the intent, so choices made before a rotation are not replaced by
        // the launching values.
        if (savedInstanceState != null) {
            orderInvoiceData = (OrderInvoiceData) savedInstanceState.getSerializable("p0");
        }else {
            orderInvoiceData = (OrderInvoiceData) getIntent().getSerializableExtra("p0");
        }
        // initView must run after ButterKnife.inject, because it reads the injected fields.
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("p0", orderInvoiceData);
    }

    private void initView() {
        // With no data passed in, only "no invoice" is checked, and the title and content groups
        // start unchecked.
        if (orderInvoiceData == null) {
            orderInvoiceData = new OrderInvoiceData();
            invoiceNo.setChecked(true);
        }else {
            // A code not listed in a switch leaves that group as it is.
            switch (orderInvoiceData.doInvoice) {
                case 0: invoiceNo.setChecked(true); break;
                case 1: invoiceYes.setChecked(true); break;
            }
            switch (orderInvoiceData.invoiceType) {
                // The unit name field is shown only for the unit type.
                case 1: invoicePersonal.setChecked(true);invoiceUnitName.setVisibility(View.GONE); break;
                case 2:
                    invoiceUnit.setChecked(true);invoiceUnitName.setVisibility(View.VISIBLE);
                    invoiceUnitName.setText(orderInvoiceData.invoiceHead);
                    // Putting the cursor at the end of the restored title lets the user keep
                    // typing after it.
                    invoiceUnitName.setSelection(invoiceUnitName.length());
                    break;
            }
            switch (orderInvoiceData.invoiceContent) {
                case 1: invoiceDetail.setChecked(true); break;
                case 2: invoiceFood.setChecked(true); break;
            }
        }
        // The listeners are attached only after the buttons have been restored. Because of this,
        // restoring does not fire them, and the stored names are not overwritten by the restore.
        invoiceOrGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.invoice_no:
                        orderInvoiceData.doInvoice = 0;
                        break;
                    case R.id.invoice_yes:
                        orderInvoiceData.doInvoice = 1;
                        break;
                }
            }
        });

        invoiceTitleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.invoice_personal: orderInvoiceData.invoiceType = 1;
                        // The stored name is the button's own label text.
                        orderInvoiceData.invoiceTypeName = invoicePersonal.getText().toString();
                        invoiceUnitName.setVisibility(View.GONE); break;
                    case R.id.invoice_unit: orderInvoiceData.invoiceType = 2;
                        orderInvoiceData.invoiceTypeName = invoiceUnit.getText().toString();
                        invoiceUnitName.setVisibility(View.VISIBLE); break;
                }
            }
        });

        invoiceContentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.invoice_detail: orderInvoiceData.invoiceContent = 1;
                        orderInvoiceData.invoiceContentName = invoiceDetail.getText().toString();
                        break;
                    case R.id.invoice_food: orderInvoiceData.invoiceContent = 2;
                        orderInvoiceData.invoiceContentName = invoiceFood.getText().toString();
                        break;
                }
            }
        });
    }

    @OnClick(R.id.confirm)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // invoiceHead is taken from this field whatever the title type is, even while the
                // field is hidden.
                String invoiceUnit = invoiceUnitName.getText().toString();
                // Posting null tells the receiver that no invoice is wanted.
                if (invoiceOrGroup.getCheckedRadioButtonId() == R.id.invoice_no || orderInvoiceData == null) {
                    // 不需要发票
                    orderInvoiceData = null;
                }else {
                    // 需要发票
                    orderInvoiceData.invoiceHead = invoiceUnit;
                    // Here break leaves the switch before the post and Back. For example, with
                    // invoiceContent still 0, only the toast is shown and the screen stays open.
                    if (orderInvoiceData.invoiceContent < 1) {
                        ToastUtils.show(mActivity, R.string.hint_select_invoice_content);
                        break;
                    }
                    // An empty title blocks confirm only for the unit type (2). A personal title
                    // may be empty.
                    if (TextUtils.isEmpty(invoiceUnit) && orderInvoiceData.invoiceType == 2) {
                        ToastUtils.show(mActivity, R.string.hint_invoice_name);
                        break;
                    }
                }
                Log.e("InvoiceActivity.invoice:"+ JSON.toJSONString(orderInvoiceData));
                // The event is tagged with this class's name, so receivers can tell it apart from
                // other EventBusInfo posts.
                EventBus.getDefault().post(new EventBusInfo(InvoiceActivity.class.getName(), orderInvoiceData));
                // The screen closes only after the post has been made.
                Back();
                break;
        }
    }
}
