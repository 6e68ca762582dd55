/*
 * EditText that clears its text when a finger is lifted over the right compound drawable; other
 * touches go to the normal EditText handling.
 */
package com.dorrirel.library.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText whose right compound drawable (android:drawableRight) clears the text when tapped.
 */
public class DrawableEditText extends EditText {

    public DrawableEditText(Context context) {
        super(context);
    }

    public DrawableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right drawable; with none set, the view acts as a
        // plain EditText.
        Drawable right = getCompoundDrawables()[2];
        // The hit area runs from the drawable's intrinsic width left of the right padding to the
        // view's right edge, and only ACTION_UP clears.
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
