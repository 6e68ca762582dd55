package com.dorrirel.warehouse9.customer.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The height is computed from the layout's own line count and the font height.
 */
public class HomeItemTextView extends TextView {
    private Context context;

    public HomeItemTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;

    }
    public HomeItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }
    public HomeItemTextView(Context context) {
        super(context);
        this.context=context;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        // Runs only once a layout exists. The measured width is kept and only the height is
        // replaced.
        if(layout != null){
            int height = getMaxLineHeight(getText().toString());
            int width = getMeasuredWidth();
            setMeasuredDimension(width, height);
        }
    }
    private int getMaxLineHeight(String str){
        // The line count is taken from the laid-out text, so line breaks and word wrapping count.
        int line = getLayout().getLineCount();

        // Line count times font height, plus 4px.
        int height = (int) Math.ceil((getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent) * line) + 4;
        return height;

    }
}
