/*
 * Builds a centered popup from one shared layout that holds a title, a content area and two
 * buttons, and reports button or list clicks to one callback. The Builder inflates that layout and
 * creates the Dialog in its constructor. Every setter edits views found by id, caches them in a
 * SparseArray and returns the Builder for chaining. The content type chosen at construction
 * decides which block of the layout is shown and what data a button click sends: the typed text
 * for EDIT, the selected item for LIST_CHOICE, and null otherwise. List rows are drawn by an inner
 * adapter that colors the row at the shared selection index.
 */
package com.dorrirel.warehouse9.customer.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrirel.library.utils.ScreenUtils;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.warehouse9.customer.R;

import java.util.Arrays;

/**
 * 提示对话框
 */
public class SWDialog extends Dialog implements DialogInterface {

    /**
     * These type codes feed setContentType, which reveals the matching block of the layout; any
     * other value empties the content area so a view can be supplied through setContentView.
     * LIST_CHOICE is private, so only code in this class reaches it by name.
     */
    public static final int MESSAGE = 0;
    public static final int EDIT = 1;
    public static final int LIST_CLICK = 2;
    private static final int LIST_CHOICE = 3;
    public static final int CUSTOM = 4;

    /**
     * Applies the common_dialog style; the second constructor accepts any theme.
     */
    public SWDialog(Context context) {
        this(context, R.style.common_dialog);
    }

    public SWDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Shared with TakeCashDialog, which passes null as the builder, so a callback must not rely on
     * that argument. The position is -1 when nothing was selected.
     */
    public interface OnClickListener {

        /**
         * Invoked when a button or a list item of the dialog is clicked.
         *
         * @param dialog  the builder of the dialog that received the click
         * @param which   the view that was clicked
         * @param postion the selected position
         * @param data    the entered text or the selected item, if any
         */
        void onClick(Builder dialog, View which, int postion, Object data);
    }


    /**
     * Builds and configures an {@link SWDialog}.
     */
    public static class Builder implements View.OnClickListener, AdapterView.OnItemClickListener {

        /**
         * Kept for string and color lookups and for show(), which displays the dialog only when
         * this is an Activity.
         */
        private Context mContext;

        private SWDialog dialog;
        private View view;
        private TextView dialogTitleText;
        private RelativeLayout dialogContent;
        private TextView dialogButtonLeft;
        private TextView dialogButtonRight;

        private int contentType;
        private OnClickListener onClickListener;

        /**
         * Views cached by id for getView; an id the layout lacks is stored as null.
         */
        private SparseArray<View> mViews;

        /**
         * Inflates the layout, wires both buttons to this builder and applies the content type
         * before the view becomes the dialog's content, so every setter can run before show(). The
         * window width is 80% of the screen, e.g. 1080 px gives 864 px, and the height wraps the
         * content.
         */
        public Builder(Context context, int type) {
            mContext = context;
            mViews = new SparseArray<>();
            dialog = new SWDialog(mContext);
            view = dialog.getLayoutInflater().inflate(R.layout.dialog_custom, null);
            dialogTitleText = (TextView) view.findViewById(R.id.dialog_title_text);
            dialogContent = (RelativeLayout) view.findViewById(R.id.dialog_content);
            dialogButtonLeft = (TextView) view.findViewById(R.id.dialog_button_left);
            dialogButtonRight = (TextView) view.findViewById(R.id.dialog_button_right);
            dialogButtonLeft.setOnClickListener(this);
            dialogButtonRight.setOnClickListener(this);
            setContentType(type);
            dialog.setContentView(view);

            if (dialog.getWindow() != null) {
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = (int) (ScreenUtils.getScreenWidth() * 0.8f);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().setWindowAnimations(R.style.dialog_anim);
                // Keeps the keyboard hidden when the dialog opens and resizes the window when the
                // keyboard appears.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }

        public Dialog getDialog() {
            return dialog;
        }

        /**
         * Displays only when the context is an Activity that is not finishing. The dialog is
         * returned either way, so the result does not tell whether it appeared.
         */
        public Dialog show() {
            if (dialog != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                dialog.show();
            }
            return dialog;
        }


        public Builder setCancelable(boolean flag) {
            dialog.setCancelable(flag);
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            dialog.setOnCancelListener(onCancelListener);
            return this;
        }

        public Builder setTitle(CharSequence text) {
            dialogTitleText.setVisibility(View.VISIBLE);
            dialogTitleText.setText(text);
            return this;
        }

        public Builder setTitle(@StringRes int resId) {
            dialogTitleText.setVisibility(View.VISIBLE);
            dialogTitleText.setText(resId);
            return this;
        }

        /**
         * Shows both buttons with whatever text they already have.
         */
        public Builder setButtomVisibility() {
            return setButtomVisibility(true, true);
        }

        /**
         * Sets the text first, then shows each button only if its resource id is positive.
         */
        public Builder setButtomVisibility(@StringRes int resIdLeft, @StringRes int resIdRight) {
            dialogButtonLeft.setText(resIdLeft);
            dialogButtonRight.setText(resIdRight);
            return setButtomVisibility(resIdLeft > 0, resIdRight > 0);
        }

        /**
         * An empty or null string hides that button, e.g. ("", "Confirm") shows only the right
         * button.
         */
        public Builder setButtomVisibility(String left, String right) {
            dialogButtonLeft.setText(left);
            dialogButtonRight.setText(right);
            return setButtomVisibility(!TextUtils.isEmpty(left), !TextUtils.isEmpty(right));
        }

        public Builder setButtomVisibility(boolean leftShow, boolean rightShow) {
            dialogButtonLeft.setVisibility(leftShow ? View.VISIBLE : View.GONE);
            dialogButtonRight.setVisibility(rightShow ? View.VISIBLE : View.GONE);
            return this;
        }

        /**
         * Replaces whatever the content area held before, so it holds only this view.
         */
        public Builder setContentView(View view) {
            if (dialogContent.getChildCount() > 0) {
                dialogContent.removeAllViews();
            }
            dialogContent.addView(view);
            return this;
        }

        /**
         * Inflated with no parent, so layout attributes on that layout's root are not applied.
         */
        public Builder setContentView(@LayoutRes int layoutResId) {
            View view = dialog.getLayoutInflater().inflate(layoutResId, null);
            setContentView(view);
            return this;
        }

        /**
         * Called by the constructor. Stores the type that onClick and onItemClick read later. It
         * only reveals a block and never hides one, so a second call leaves both blocks visible.
         */
        Builder setContentType(int type) {
            this.contentType = type;
            switch (type) {
                case MESSAGE:
                    setVisibility(R.id.dialog_message, View.VISIBLE);
                    break;
                case EDIT:
                    setVisibility(R.id.dialog_edit, View.VISIBLE);
                    break;
                case LIST_CLICK:
                case LIST_CHOICE:
                    setVisibility(R.id.dialog_list, View.VISIBLE);
                    break;
                default:
                    // For CUSTOM and unknown codes the area is emptied, and the caller must then
                    // add a view with setContentView.
                    dialogContent.removeAllViews();
                    break;
            }
            return this;
        }


        /**
         * Each message setter also makes its text view visible, so a hidden line appears once text
         * is given.
         */
        public Builder setMessageText(CharSequence text) {
            setVisibility(R.id.dialog_message_text, View.VISIBLE);
            return setText(R.id.dialog_message_text, text);
        }

        public Builder setMessageText(@StringRes int resId) {
            setVisibility(R.id.dialog_message_text, View.VISIBLE);
            return setText(R.id.dialog_message_text, resId);
        }

        /**
         * Takes a packed ARGB color value, not a resource id; setTextColorRes resolves resource
         * ids.
         */
        public Builder setMessageColor(int color) {
            TextView tv = getView(R.id.dialog_message_text);
            tv.setTextColor(color);
            return this;
        }

        public Builder setMessageHint(CharSequence text) {
            setVisibility(R.id.dialog_message_hint, View.VISIBLE);
            return setText(R.id.dialog_message_hint, text);
        }

        public Builder setMessageHint(@StringRes int resId) {
            setVisibility(R.id.dialog_message_hint, View.VISIBLE);
            return setText(R.id.dialog_message_hint, resId);
        }

        /**
         * These setters reveal the edit field under any content type, but a button click returns
         * the typed text only for EDIT.
         */
        public Builder setEditText(String text) {
            setVisibility(R.id.dialog_edit, View.VISIBLE);
            return setEditText(R.id.dialog_edit, text);
        }

        public Builder setEditText(@StringRes int resId) {
            setVisibility(R.id.dialog_edit, View.VISIBLE);
            return setEditText(R.id.dialog_edit, resId);
        }

        public Builder setEditHint(String text) {
            setVisibility(R.id.dialog_edit, View.VISIBLE);
            return setEditHint(R.id.dialog_edit, text);
        }

        public Builder setEditHint(@StringRes int resId) {
            setVisibility(R.id.dialog_edit, View.VISIBLE);
            return setEditHint(R.id.dialog_edit, resId);
        }

        /**
         * Reveals the list and loads the rows; taps on the rows go to onItemClick.
         */
        public Builder setListData(String[] text) {
            setVisibility(R.id.dialog_list, View.VISIBLE);
            return setListData(R.id.dialog_list, text);
        }

        /**
         * Stores the preselected index before loading the data so the adapter colors that row on
         * its first draw. Indexes count from 0, and -1 means no row is selected.
         */
        public Builder setListData(String[] text, int slecetItem) {
            selectItem = slecetItem;
            return setListData(text);
        }


        /**
         * 通过viewId获取控件
         */
        public <T extends View> T getView(int viewId) {
            // Checks the cache first and falls back to findViewById on the inflated root. A
            // missing id is cached as null, so the search repeats on every call. The cast is
            // unchecked, so asking for the wrong type throws ClassCastException at the caller's
            // assignment.
            View view = mViews.get(viewId);
            if (view == null) {
                view = this.view.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (T) view;
        }


        /**
         * This setter and the ones below do nothing when the id is not in the layout.
         */
        public Builder setVisibility(int viewId, int visibility) {
            View view = getView(viewId);
            if (view != null) {
                view.setVisibility(visibility);
            }
            return this;
        }

        public Builder setTag(int viewId, Object tag) {
            View view = getView(viewId);
            if (view != null) {
                view.setTag(tag);
            }
            return this;
        }

        public Builder setTag(int viewId, int key, Object tag) {
            View view = getView(viewId);
            if (view != null) {
                view.setTag(key, tag);
            }
            return this;
        }

        public Builder setText(int viewId, CharSequence text) {
            TextView view = getView(viewId);
            if (view != null) {
                view.setText(text);
            }
            return this;
        }

        public Builder setText(int viewId, @StringRes int strId) {
            TextView view = getView(viewId);
            if (view != null) {
                view.setText(strId);
            }
            return this;
        }

        /**
         * Html.fromHtml turns the markup into styled text before it is set.
         */
        public Builder setHtml(int viewId, String html) {
            TextView view = getView(viewId);
            if (view != null) {
                view.setText(Html.fromHtml(html));
            }
            return this;
        }

        public Builder setTextColor(int viewId, int color) {
            TextView view = getView(viewId);
            if (view != null) {
                view.setTextColor(color);
            }
            return this;
        }

        /**
         * Resolves the resource through Resources.getColor and passes the value to setTextColor.
         */
        public Builder setTextColorRes(int viewId, @ColorRes int colorResId) {
            return setTextColor(viewId, mContext.getResources().getColor(colorResId));
        }

        public Builder setEditText(int viewId, String text) {
            EditText view = getView(viewId);
            if (view != null) {
                view.setText(text);
            }
            return this;
        }

        public Builder setEditText(int viewId, @StringRes int strId) {
            EditText view = getView(viewId);
            if (view != null) {
                view.setText(strId);
            }
            return this;
        }

        public Builder setEditHint(int viewId, String text) {
            EditText view = getView(viewId);
            if (view != null) {
                view.setHint(text);
            }
            return this;
        }

        public Builder setEditHint(int viewId, @StringRes int strId) {
            EditText view = getView(viewId);
            if (view != null) {
                view.setHint(strId);
            }
            return this;
        }

        public Builder setImageResource(int viewId, int imageResId) {
            ImageView view = getView(viewId);
            if (view != null) {
                view.setImageResource(imageResId);
            }
            return this;
        }

        public Builder setImageBitmap(int viewId, Bitmap bitmap) {
            ImageView view = getView(viewId);
            if (view != null) {
                view.setImageBitmap(bitmap);
            }
            return this;
        }

        public Builder setImageDrawable(int viewId, Drawable drawable) {
            ImageView view = getView(viewId);
            if (view != null) {
                view.setImageDrawable(drawable);
            }
            return this;
        }

        /**
         * Only the first call creates the adapter and attaches it and the item click handler.
         * Later calls just replace the rows on the same adapter and call changeListHeight again.
         * Unlike the other setters, this one does not check for a missing list view.
         */
        public Builder setListData(int viewId, String[] data) {
            ListView view = getView(viewId);
            if (listAdapter == null) {
                listAdapter = new ListAdapter(mContext);
                view.setAdapter(listAdapter);
                view.setOnItemClickListener(this);
            }
            listAdapter.setDatas(Arrays.asList(data));
            listAdapter.changeListHeight(view);
            return this;
        }

        /**
         * Receives button clicks, item taps outside choice mode, and clicks on views registered
         * with addViewOnClickListener.
         */
        public Builder setOnClickListener(OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }


        /**
         * Sends the view's clicks through onClick below, so they dismiss the dialog and are
         * reported like a button click. Only the left button gets the cancel-text check.
         */
        public Builder addViewOnClickListener(int viewId) {
            View view = getView(viewId);
            if (view != null) {
                view.setOnClickListener(this);
            }
            return this;
        }


        /**
         * The adapter is created on the first setListData call. selectItem starts at -1. The
         * adapter uses it for the highlight, and onClick reports it as the position.
         */
        private ListAdapter listAdapter;
        private int selectItem = -1;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // In choice mode a tap only moves the highlight and redraws the list, and the dialog
            // stays open until a button is pressed. In every other type the tap reports the item
            // at once, with the list as the view, and then dismisses the dialog.
            if (contentType == LIST_CHOICE) {
                selectItem = position;
                listAdapter.notifyDataSetChanged();
            } else {
                onClickListener.onClick(this, parent, position, listAdapter.getItem(position));
                dialog.dismiss();
            }
        }


        @Override
        public void onClick(View v) {
            // Dismissal comes first, so every path closes the dialog, including the cancel return.
            // If the left button's text equals the cancel string, the method ends without calling
            // back.
            dialog.dismiss();
            if (v.getId() == R.id.dialog_button_left) {
                if (dialogButtonLeft.getText().equals(mContext.getString(R.string.cancel)))
                    return;
            }
            if (onClickListener != null) {
                String data = null;
                // The data depends on the content type and is null for types not listed here. For
                // example, in choice mode, tapping row 2 and then the right button calls
                // onClick(builder, button, 2, item at 2).
                switch (contentType) {
                    case EDIT:
                        EditText editText = getView(R.id.dialog_edit);
                        data = editText.getText().toString();
                        break;
                    case LIST_CHOICE:
                        data = listAdapter.getItem(selectItem);
                        break;
                }
                onClickListener.onClick(this, v, selectItem, data);
            }
        }


        /**
         * Binds each string into its row and colors it red when its position equals selectItem,
         * black otherwise. Because every row is recolored, notifyDataSetChanged after selectItem
         * changes moves the highlight.
         */
        private class ListAdapter extends AdapterViewAdapter<String> {

            public ListAdapter(Context context) {
                super(context, R.layout.item_dialog);
            }

            @Override
            protected void setItemData(ViewHolderHelper viewHolderHelper, int position, String model) {
                viewHolderHelper.setText(R.id.dialog_content, model);
                if (position == selectItem) {
                    viewHolderHelper.setTextColor(R.id.dialog_content, mContext.getResources().getColor(R.color.common_red));
                } else {
                    viewHolderHelper.setTextColor(R.id.dialog_content, mContext.getResources().getColor(R.color.common_black));
                }

            }
        }
    }

}
