/*
 * A custom View that draws a switch and keeps its on/off state in mToggleOn. A tap runs
 * performClick, which flips the state, redraws and notifies the listener; setToggleOn and
 * setToggleOff change the state without notifying. onDraw reads the state to choose the track
 * color and the end the knob sits at.
 */
package com.dorrirel.library.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track (green when on, gray when off) with a white knob; a tap
 * flips it and tells the OnToggleChanged listener. Starts off.
 */
public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(View view, boolean on);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mToggleOn;
    private OnToggleChanged mListener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes View's own touch handling call performClick on a tap.
        setClickable(true);
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        mListener = listener;
    }

    public boolean isToggleOn() {
        return mToggleOn;
    }

    /** Sets the state without telling the listener. */
    public void setToggleOn() {
        mToggleOn = true;
        invalidate();
    }

    /** Sets the state without telling the listener. */
    public void setToggleOff() {
        mToggleOn = false;
        invalidate();
    }

    @Override
    public boolean performClick() {
        mToggleOn = !mToggleOn;
        invalidate();
        if (mListener != null) {
            mListener.onToggle(this, mToggleOn);
        }
        // Any OnClickListener set on the view still runs, after the state has flipped and the
        // toggle listener has been told.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The wanted size is 50 × 30 dp, which is 100 × 60 px at density 2; an exact parent spec
        // overrides it.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // Half the height gives the track round ends and makes the knob as tall as the track. The
        // knob is drawn 2 px smaller so a rim of track shows around it. With a height of 60 px,
        // the knob's centre sits at x 30 or at width − 30, with radius 28.
        float radius = height / 2;
        mPaint.setColor(mToggleOn ? 0xFF4CD964 : 0xFFCCCCCC);
        canvas.drawRoundRect(0, 0, getWidth(), height, radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        float knobX = mToggleOn ? getWidth() - radius : radius;
        canvas.drawCircle(knobX, radius, radius - 2, mPaint);
    }
}
