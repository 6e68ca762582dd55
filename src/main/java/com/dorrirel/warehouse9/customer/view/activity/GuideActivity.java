/*
 * Shows a five-page onboarding pager built from one item layout, with a row of dots below it
 * tracking the current page. initViews fills each page with its drawables, attaches the adapter
 * and a page listener, builds one dot per page and then selects page 0. setCurrentItem keeps a
 * single dot selected by remembering the previous index. Only the last page shows a start button,
 * which asks the server whether the user is logged in, stores the answer in shared preferences and
 * opens MainActivity whether the request succeeds or fails.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.ScreenUtils;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AbsActivity implements View.OnClickListener {
    @InjectView(R.id.guide_pager)
    ViewPager guidePager;
    @InjectView(R.id.dot_layout)
    LinearLayout dotLayout;
    /**
     * All pages are created up front and kept here; the adapter adds and removes these same
     * instances rather than creating new ones.
     */
    private List<View> views;
    private List<ImageView> dots;
    /**
     * A value of -1 means no dot is selected yet, so the first setCurrentItem call has nothing to
     * deselect.
     */
    private int currentIndex = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.inject(this);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        dots = new ArrayList<>();
        views = new ArrayList<>();
        // The page count is fixed at five. The switch below chooses each page's images by index,
        // and only index 4 reveals the start button.
        for (int i = 0; i < 5; i++) {
            // The page is inflated without a parent, because the pager attaches it later in
            // instantiateItem.
            View container = inflater.inflate(R.layout.item_guide, null);
            ImageView guideImage = (ImageView) container.findViewById(R.id.guide_image);
            ImageView guideTextRed = (ImageView) container.findViewById(R.id.guide_text_red);
            ImageView guideTextGray = (ImageView) container.findViewById(R.id.guide_text_gray);
            ImageView guideStart = (ImageView) container.findViewById(R.id.guide_start);
            switch (i) {
                case 0:
                    guideImage.setImageResource(R.drawable.guide_0);
                    guideTextRed.setImageResource(R.drawable.guide_red_0);
                    guideTextGray.setImageResource(R.drawable.guide_gray_0);
                    break;
                case 1:
                    guideImage.setImageResource(R.drawable.guide_1);
                    guideTextRed.setImageResource(R.drawable.guide_red_1);
                    guideTextGray.setImageResource(R.drawable.guide_gray_1);
                    break;
                case 2:
                    guideImage.setImageResource(R.drawable.guide_2);
                    guideTextRed.setImageResource(R.drawable.guide_red_2);
                    guideTextGray.setImageResource(R.drawable.guide_gray_2);
                    break;
                case 3:
                    guideImage.setImageResource(R.drawable.guide_3);
                    guideTextRed.setImageResource(R.drawable.guide_red_3);
                    guideTextGray.setImageResource(R.drawable.guide_gray_3);
                    break;
                case 4:
                    guideImage.setImageResource(R.drawable.guide_4);
                    guideTextRed.setImageResource(R.drawable.guide_red_4);
                    guideTextGray.setImageResource(R.drawable.guide_gray_4);
                    // The start button stays hidden on pages 0 to 3. Here it is shown, and its
                    // click is routed through onClick to goHome.
                    guideStart.setVisibility(View.VISIBLE);
                    guideStart.setOnClickListener(this);
                    break;
            }
            views.add(container);
        }
        GuidePagerAdapter adapter = new GuidePagerAdapter();
        guidePager.setAdapter(adapter);
        guidePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // initDots must run after the page list is complete, since it makes one dot per page. It
        // must also run before setCurrentItem(0), which indexes into dots.
        initDots();
        setCurrentItem(0);
    }

    private void initDots() {
        // Clearing both the list and the container keeps dots and pages one-to-one if this method
        // is called again.
        dots.clear();
        dotLayout.removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            ImageView imageView = new ImageView(mActivity);
            // The 6dp padding is converted to pixels for the current screen and applied on all
            // four sides.
            int padding = ScreenUtils.dp2px(6);
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setImageResource(R.drawable.slide_dot);
            LinearLayout.LayoutParams imageViewLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dotLayout.addView(imageView, imageViewLP);
            dots.add(imageView);
        }
    }

    private void setCurrentItem(int position) {
        // Out-of-range or repeated positions return without change. For example, going from page 0
        // to page 2 selects dot 2, deselects dot 0 and stores 2; on the first call (index -1) only
        // dot 0 is selected.
        if (position < 0 || position > views.size() - 1
                || currentIndex == position) {
            return;
        }
        dots.get(position).setSelected(true);
        if (currentIndex >= 0)
            dots.get(currentIndex).setSelected(false);
        currentIndex = position;
    }

    /**
     * Pages the adapter over the prebuilt views list. instantiateItem returns the page view
     * itself, so isViewFromObject can compare by identity.
     */
    public class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is detached from the pager but kept in views, so it can be added again when
            // the user swipes back.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Delegating keeps PagerAdapter's default, which reports every item as unchanged.
            return super.getItemPosition(object);
        }
    }

    /**
     * On success, UserIsLogin stores the server's success flag and UserIsDefaultLogin is set to
     * true. On failure, only UserIsLogin is written, as false. MainActivity starts in both cases.
     */
    private void goHome() {
        APIManager.isLogined(mActivity, new OKHttpCallBack<Abs>() {
            @Override
            public void onSuccess(Abs abs, String userAttrId) {
                SharedUtils.put("UserIsLogin", abs.isSuccess());
                SharedUtils.put("UserIsDefaultLogin", true);
                StartActivity(MainActivity.class);
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                SharedUtils.put("UserIsLogin", false);
                StartActivity(MainActivity.class);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_start:
                goHome();
                break;
        }
    }

    @Override
    public boolean hasSwipeFinish() {
        // Answers false to the base class's hasSwipeFinish query for this screen.
        return false;
    }
}
