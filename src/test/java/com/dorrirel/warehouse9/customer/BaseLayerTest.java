/*
 * Checks library widgets and base-screen behaviour on single screens, most of them built directly
 * with Robolectric rather than reached from the launcher. Each test drives a view by clicks,
 * synthetic touch drags or EventBus posts. It then reads the visible texts, the visibility flags
 * or the intents the screen started. The login test alone launches to MainActivity, with the
 * version marked as seen and the user flagged as logged out. The helpers inherited from
 * AppTestBase let the app's AsyncTask requests be answered by ShopServer before any assertion.
 */
package com.dorrirel.warehouse9.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.library.view.widget.ProgressWebView;
import com.dorrirel.library.view.widget.pulltorefresh.PullToRefreshView;
import com.dorrirel.warehouse9.customer.view.activity.CommonWebActivity;
import com.dorrirel.warehouse9.customer.view.activity.GoodsBuyActivity;
import com.dorrirel.warehouse9.customer.view.activity.ImageListActivity;
import com.dorrirel.warehouse9.customer.view.activity.MainActivity;
import com.dorrirel.warehouse9.customer.view.activity.UserLoginActivity;
import com.dorrirel.warehouse9.customer.view.fragment.OrderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The library layer and base classes as the app's screens use them: adapter rows, pull to refresh,
 * EventBus delivery and the login gate.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest extends AppTestBase {

    /** The shop ranking (ImageListActivity, type 2) fills ShopAdapter rows from the server's MerchantItems. */
    @Test
    public void shopRanking_rowsShowMerchantFieldsAndOpenTheShop() throws Exception {
        // The ranking screen is built with extra p0 set to 2, and open() records it so that top()
        // returns it.
        open(Robolectric.buildActivity(ImageListActivity.class, new Intent(app, ImageListActivity.class).putExtra("p0", 2)).setup());
        final Activity screen = top();
        final ListView list = (ListView) screen.findViewById(R.id.nest_list);
        // The rows arrive from an asynchronous request, so the list has no laid-out children until
        // the answer is bound; getChildCount counts laid-out rows, not adapter items.
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return list.getChildCount() == 2;
            }
        });

        // The second row yields only two texts because its category line is GONE, and visibleTexts
        // skips any view that is not VISIBLE.
        assertEquals(Arrays.asList("九号酒行", "成交：128 / 距离：1.2km", "主营：白酒 , 啤酒 "), visibleTexts(list.getChildAt(0)));
        assertEquals(Arrays.asList("街角便利店", "成交：0 / 距离：860m"), visibleTexts(list.getChildAt(1)));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.shop_category_line).getVisibility());

        // The shadow records the start instead of running it, so the intent can be read back; p0
        // carries the ranking type 2 through, and p3 carries 10002.
        list.getChildAt(1).findViewById(R.id.shop_layout).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodsBuyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("p0", 0));
        assertEquals(10002L, next.getLongExtra("p3", 0));
    }

    /** Dragging the list of layout_list_refresh down past the header refreshes; up past the footer loads more. */
    @Test
    public void pullToRefresh_dragsCallRefreshAndLoadMore() throws Exception {
        // A bare Activity gives the inflater a context only; no screen of the app is involved.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View layout = LayoutInflater.from(host).inflate(R.layout.layout_list_refresh, null);
        PullToRefreshView pull = (PullToRefreshView) layout.findViewById(R.id.common_pulltorefresh);
        final List<String> calls = new ArrayList<>();
        pull.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshView view) {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore(PullToRefreshView view) {
                calls.add("more");
            }
        });
        // The layout is never attached to a window, so it is measured and laid out by hand at 480
        // by 800; without this the header and footer would have no height to compare drags
        // against.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);

        // The drag from 200 to 230 moves 30 px down; from 200 to 500 it moves 300 px, which passes
        // the header and refreshes.
        drag(pull, 200, 230);   // less than the header's height: nothing
        assertEquals(new ArrayList<String>(), calls);
        drag(pull, 200, 500);
        assertEquals(Arrays.asList("refresh"), calls);
        drag(pull, 200, 500);   // still refreshing: no second refresh
        assertEquals(Arrays.asList("refresh"), calls);
        // refreshFinish ends the refreshing state, which is what lets the upward drag from 600 to
        // 300 reach onLoadMore.
        pull.refreshFinish(true);
        drag(pull, 600, 300);
        assertEquals(Arrays.asList("refresh", "more"), calls);

        // Once loading is finished and pull refresh is disabled, the same 300 px downward drag
        // that refreshed before adds no call.
        pull.loadmoreFinish(true);
        pull.setPullRefreshEnable(false);
        drag(pull, 200, 500);
        assertEquals(Arrays.asList("refresh", "more"), calls);
    }

    /** A finger goes down at fromY, moves in ten steps to toY and lifts. */
    private static void drag(View view, float fromY, float toY) {
        // All events share the down time, and each move advances the event time by 10 ms, so the
        // lift comes at down + 120. The x stays at 240, the middle of the 480 px layout. For a
        // drag from 200 to 500, each step adds 30 px: 230, 260 and so on up to 500.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 240, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 240, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 240, toY, 0));
    }

    /** CommonWebActivity hides its loading overlay when the page-loaded event arrives, posted from any thread. */
    @Test
    public void eventBus_pageLoadedEventHidesTheWebScreensOverlay() throws Exception {
        // p0, p1 and p2 fill the title, the HTML body and a flag; the test relies only on the
        // overlay being visible right after setup.
        open(Robolectric.buildActivity(CommonWebActivity.class, new Intent(app, CommonWebActivity.class)
                .putExtra("p0", "帮助").putExtra("p1", "<p>说明</p>").putExtra("p2", true)).setup());
        View overlay = top().findViewById(R.id.base_progress);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // An event with a different key leaves the overlay as it is, so the screen reacts only to
        // the ProgressWebView key.
        EventBus.getDefault().post(new EventBusInfo("waymem.memInfoHandler.addAddress"));
        idleFor(100);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // The event is posted from another thread, and the overlay stays visible after join(). The
        // change appears only once idleFor runs the main looper, where delivery takes place.
        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new EventBusInfo(ProgressWebView.class.getName()));
            }
        });
        poster.start();
        poster.join();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        idleFor(100);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    /** Logged out, the order tab asks for the login screen and switches only after a successful login. */
    @Test
    public void loginOrDo_orderTabWaitsForLogin() throws Exception {
        // The version is marked as seen and the user flagged as logged out before the launch, so
        // the launcher goes to MainActivity and the order tab meets the login gate.
        versionSeen();
        SharedUtils.put("UserIsLogin", false);
        MainActivity main = launchTo(MainActivity.class);
        idleFor(500);
        View orderTab = main.findViewById(R.id.main_order_icon);
        ShadowActivity shadow = shadowOf(main);

        // The tap starts UserLoginActivity for a result with REQUESTCODE_FOR_LOGIN and leaves the
        // tab unselected until that result comes back.
        main.findViewById(R.id.main_order_layout).performClick();
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(UserLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(Constants.REQUESTCODE_FOR_LOGIN, login.requestCode);
        assertFalse(orderTab.isSelected());

        shadow.receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        idleFor(100);
        assertFalse(orderTab.isSelected());

        // Under Robolectric, SystemClock.sleep advances the clock by a second without real
        // waiting, so the second click is not dropped as a double tap.
        SystemClock.sleep(1000);   // past the double-tap guard
        main.findViewById(R.id.main_order_layout).performClick();
        login = shadow.getNextStartedActivityForResult();
        // RESULT_OK selects the order tab. The fragment tagged "sort", an OrderFragment, becomes
        // shown and the one tagged "home" is hidden.
        shadow.receiveResult(login.intent, Activity.RESULT_OK, null);
        idleFor(100);
        assertTrue(orderTab.isSelected());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("sort").isHidden());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("sort") instanceof OrderFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("home").isHidden());
    }
}
