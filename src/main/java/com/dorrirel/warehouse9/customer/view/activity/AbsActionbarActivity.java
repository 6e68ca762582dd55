package com.dorrirel.warehouse9.customer.view.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrirel.warehouse9.customer.R;

import java.util.List;

/**
 * Activity with the app's action bar (back button, title, right-hand menu, bottom line) above its
 * content and a loading overlay over both. The title follows Activity.setTitle.
 */
public abstract class AbsActionbarActivity extends AbsActivity {

    private LinearLayout actionbar;
    private ImageView back;
    private TextView title;
    private LinearLayout menu;
    private View line;
    private FrameLayout content;
    private View progress;
    private TextView progressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.base_actionbar);
        // Screens that make the status bar translucent (SystemBarTintManager) keep the bar below it.
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(true);
        actionbar = (LinearLayout) findViewById(R.id.base_actionbar);
        back = (ImageView) findViewById(R.id.base_back);
        title = (TextView) findViewById(R.id.base_title);
        menu = (LinearLayout) findViewById(R.id.base_menu);
        line = findViewById(R.id.base_line);
        content = (FrameLayout) findViewById(R.id.base_content);
        progress = findViewById(R.id.base_progress);
        progressText = (TextView) findViewById(R.id.base_progress_text);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Back();
            }
        });
    }

    /**
     * The layout goes below the action bar.
     */
    @Override
    public void setContentView(int layoutResID) {
        content.removeAllViews();
        getLayoutInflater().inflate(layoutResID, content, true);
    }

    @Override
    public void setContentView(View view) {
        content.removeAllViews();
        content.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (this.title != null) {
            this.title.setText(title);
        }
    }

    /**
     * Shows (VISIBLE) or hides the loading overlay.
     */
    public void hasProgress(int visibility) {
        hasProgress(null, visibility);
    }

    /**
     * As hasProgress(int), with msg (or the default text when null) under the spinner.
     */
    public void hasProgress(String msg, int visibility) {
        progressText.setText(msg != null ? msg : getString(R.string.base_loading));
        progress.setVisibility(visibility);
    }

    public void setVisibility(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    /**
     * True for a list holding at least one item.
     */
    public boolean isNotNull(List<?> list) {
        return list != null && !list.isEmpty();
    }

    public void addMenuItme(View view) {
        menu.addView(view);
    }

    /**
     * Adds view with the given width and height; a MATCH_PARENT width lets the menu take the space
     * left of it (the callers hide the title first).
     */
    public void addMenuItme(View view, int width, int height) {
        if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
            menu.setLayoutParams(new LinearLayout.LayoutParams(0, menu.getLayoutParams().height, 1));
        }
        menu.addView(view, new LinearLayout.LayoutParams(width, height));
    }

    public TextView addMenuTextItme(int textRes, View.OnClickListener listener) {
        TextView textView = new TextView(this);
        textView.setText(textRes);
        textView.setTextSize(15);
        textView.setTextColor(ContextCompat.getColor(this, R.color.base_title));
        textView.setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.base_menu_padding);
        textView.setPadding(padding, 0, padding, 0);
        textView.setOnClickListener(listener);
        menu.addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return textView;
    }

    public void addMenuImageItme(int iconRes, View.OnClickListener listener) {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(iconRes);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setOnClickListener(listener);
        int size = getResources().getDimensionPixelSize(R.dimen.base_actionbar_height);
        menu.addView(imageView, size, size);
    }

    /**
     * Action bar background, a colour or a drawable.
     */
    public void setBackgroundByRes(int res) {
        actionbar.setBackgroundResource(res);
    }

    public void setBackRes(int res) {
        back.setImageResource(res);
    }

    public void hasLine(int visibility) {
        line.setVisibility(visibility);
    }

    public void hasTitle(int visibility) {
        title.setVisibility(visibility);
    }

    public void setTitleColorRes(int colorRes) {
        title.setTextColor(ContextCompat.getColor(this, colorRes));
    }
}
