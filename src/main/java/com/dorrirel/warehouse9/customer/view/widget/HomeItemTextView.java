package com.dorrirel.warehouse9.customer.view.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorrirel.library.utils.ScreenUtils;

/**
 * The height is estimated from text width and line height instead of taken from the layout's own
 * lines.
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
        // context must be an Activity.
        float screenW = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();

        // Each line is assumed to be screen width minus 128dp wide. For example, 1080px minus
        // 384px (at 3x density) gives 696px, so 1500px of text makes 3 lines.
        int line = (int) Math.ceil(getPaint().measureText(str) / (screenW - ScreenUtils.dp2px(128.0F)));

        // Line count times font height, plus 4px.
        int height = (int) Math.ceil((getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent) * line) + 4;
        return height;

    }
}
