/*
 * Robolectric tests that drive the app's start end to end: the launcher's routing, its offline and
 * permission dialogs, the first-run guide, and the main screen's tabs, back handling and
 * recreation. Each test first sets up shadow state such as the seen version, permissions, network
 * info or last known location. It then starts LaunchActivity, either directly or through launchTo,
 * and follows the screens it starts. Finally it checks the stored SharedUtils keys, the services
 * list, dialogs and view state. The private helpers turn view trees into ordered lists of booleans
 * or views, and they deliver real touch events, so each assertion compares one whole list at once.
 */
package com.dorrirel.warehouse9.customer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrirel.library.App;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.warehouse9.customer.view.activity.GuideActivity;
import com.dorrirel.warehouse9.customer.view.activity.LaunchActivity;
import com.dorrirel.warehouse9.customer.view.activity.MainActivity;
import com.dorrirel.warehouse9.customer.view.activity.UserLoginActivity;
import com.dorrirel.warehouse9.customer.view.fragment.HomeFragment;
import com.dorrirel.warehouse9.customer.view.fragment.OrderFragment;
import com.dorrirel.warehouse9.customer.view.fragment.ShopFragment;
import com.dorrirel.warehouse9.customer.view.fragment.UserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher locates and routes to the guide or home, the first-run guide and the main
 * shell's tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends AppTestBase {
    /**
     * Both location permissions are always granted or denied together, and the permission-request
     * test expects them in this order.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /** With the version seen, the launcher locates the phone, asks the server about the login and goes home. */
    @Test
    public void launch_versionSeen_locatesAndGoesHome() throws Exception {
        // Without versionSeen the launcher treats the run as a first run and routes to
        // GuideActivity, as firstRun_guidePagesLeadToMain shows.
        versionSeen();
        MainActivity main = launchTo(MainActivity.class);

        // Each location key is checked on its own, so a failure names the key that is wrong or
        // missing.
        assertEquals("深圳市", SharedUtils.getString("LocationCity", null));
        assertEquals("340", SharedUtils.getString("LocationCityCode", null));
        assertEquals("华景花园", SharedUtils.getString("LocationAddress", null));
        assertEquals("114.0578", SharedUtils.getString("LocationLong", null));
        assertEquals("22.5365", SharedUtils.getString("LocationLat", null));
        assertTrue(services().contains("waymem.memLoginHandler.isLogined"));
        // The default here is true, so a missing key fails the check instead of passing as false.
        assertFalse(SharedUtils.getBoolean("UserIsLogin", true));     // the server says not logged in
        assertTrue(SharedUtils.getBoolean("UserIsDefaultLogin", false));
        // The launcher, screens.get(0), must finish after routing so that back from home does not
        // return to it.
        assertTrue(screens.get(0).isFinishing());
        // Only non-finishing MainActivity instances are counted, so a duplicate home started by
        // the launcher shows up as 2.
        assertEquals(1, count(MainActivity.class));
    }

    /** A first run stores the version and shows the guide; its last page's button opens home. */
    @Test
    public void firstRun_guidePagesLeadToMain() throws Exception {
        // No versionSeen here, so this is a first run.
        GuideActivity guide = launchTo(GuideActivity.class);
        // The default of -1 makes a missing AppVersion key fail.
        assertEquals(App.getVersionCode(), SharedUtils.getInt("AppVersion", -1));
        // On the guide path the login check is sent only when the start button is pressed.
        assertFalse(services().contains("waymem.memLoginHandler.isLogined"));

        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        ViewGroup dots = (ViewGroup) guide.findViewById(R.id.dot_layout);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(Arrays.asList(true, false, false, false, false), selected(dots));
        // Only the pages the pager currently holds as children are searched, and none of the early
        // ones shows the start button.
        assertEquals(0, startButtons(pager).size());
        // Passing false for smoothScroll switches the page at once, with no animation frames to
        // run.
        pager.setCurrentItem(2, false);
        assertEquals(Arrays.asList(false, false, true, false, false), selected(dots));
        pager.setCurrentItem(4, false);
        assertEquals(Arrays.asList(false, false, false, false, true), selected(dots));

        // From page 4 the pager holds page 3 and page 4, and only the last page's button is
        // visible, so exactly one is expected.
        List<View> start = startButtons(pager);
        assertEquals(1, start.size());
        // The button is measured with UNSPECIFIED specs to prove it has a real size, not merely a
        // VISIBLE flag on a zero-sized view.
        start.get(0).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertTrue(start.get(0).getMeasuredWidth() > 0 && start.get(0).getMeasuredHeight() > 0);
        start.get(0).performClick();
        follow(MainActivity.class);
        assertTrue(services().contains("waymem.memLoginHandler.isLogined"));
        assertTrue(SharedUtils.getBoolean("UserIsDefaultLogin", false));
    }

    /** Offline, the launcher says so in a dialog that stays; its button opens the network settings; the network's return closes it and goes home. */
    @Test
    public void launch_offline_showsNetworkDialog() throws Exception {
        versionSeen();
        // The network is set before the launcher starts, so its very first check sees the device
        // as offline.
        network(false);
        open(Robolectric.buildActivity(LaunchActivity.class).setup());
        // The 300 ms of idle lets the launcher's delayed network check run and post its dialog.
        idleFor(300);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("网络提示", "网络异常,正在检测当前网络状态.", "确定"), visibleTexts(dialog.getWindow().getDecorView()));
        assertEquals("网络异常,请检测当前网络状态....", ((TextView) top().findViewById(R.id.launch_loading_text)).getText().toString());
        // Back must not dismiss the dialog, so the user can only leave it through the network
        // coming back.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_button_right).performClick();
        // Opening the settings leaves the dialog up; only the network's return closes it.
        assertTrue(dialog.isShowing());
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // No server call is made while the device is offline.
        assertTrue(services().isEmpty());

        network(true);
        // Changing the shadow's network info only updates state, so the test sends the
        // connectivity broadcast itself for the launcher's receiver.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(300);
        assertFalse(dialog.isShowing());
        follow(MainActivity.class);
    }

    /** Without the location permission the launcher asks for it; granted, it locates and goes on. */
    @Test
    public void launch_permissionAskedThenGranted() throws Exception {
        versionSeen();
        // The permissions are denied before the launcher starts, so its first check finds them
        // missing and requests them.
        shadowOf(app).denyPermissions(LOCATION);
        open(Robolectric.buildActivity(LaunchActivity.class).setup());
        Activity launch = top();
        ShadowActivity.PermissionsRequest request = shadowOf(launch).getLastRequestedPermission();
        // Request code 1 is the value the test later passes back to onRequestPermissionsResult.
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(LOCATION), Arrays.asList(request.requestedPermissions));
        idleFor(300);
        // Nothing is located while the request is still unanswered.
        assertNull(SharedUtils.getString("LocationCity", null));

        // Robolectric does not answer the request by itself, so the test grants the permissions in
        // the shadow and then delivers a matching result by hand.
        shadowOf(app).grantPermissions(LOCATION);
        launch.onRequestPermissionsResult(1, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        follow(MainActivity.class);
        assertEquals("深圳市", SharedUtils.getString("LocationCity", null));
    }

    /** A refused permission or a failed fix ends in the exit dialog, whose button closes the launcher. */
    @Test
    public void launch_deniedOrNoFix_exitDialogClosesLauncher() throws Exception {
        versionSeen();
        shadowOf(app).denyPermissions(LOCATION);
        open(Robolectric.buildActivity(LaunchActivity.class).setup());
        // Two DENIED results take the launcher straight to the exit dialog, showing the
        // launch_location_denied message.
        top().onRequestPermissionsResult(1, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertExitDialog(app.getString(R.string.launch_location_denied));

        shadowOf(app).grantPermissions(LOCATION);
        // Setting a null last known GPS location makes the second launcher's locating fail even
        // though permission is granted.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        open(Robolectric.buildActivity(LaunchActivity.class).setup());
        idleFor(300);
        assertExitDialog("定位出错啦,9号仓库需要获取您的位置信息以提供更好的服务.");
        // A failed fix stores no city and sends no server call.
        assertNull(SharedUtils.getString("LocationCity", null));
        assertTrue(services().isEmpty());
    }

    /** The tabs switch, the cart badge shows the server's count, the order tab asks a logged-out user to log in. */
    @Test
    public void main_tabsSwitchAndOrderTabAsksForLogin() throws Exception {
        versionSeen();
        final MainActivity main = launchTo(MainActivity.class);
        final TextView badge = (TextView) main.findViewById(R.id.cart_num);
        // The cart count arrives asynchronously, so the test waits for the badge to appear before
        // reading it.
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return badge.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("2", badge.getText().toString());
        assertShown(main, HomeFragment.class, R.id.main_home_text);

        tap(main, R.id.main_shop_layout);
        assertShown(main, ShopFragment.class, R.id.main_shop_text);
        tap(main, R.id.main_user_layout);
        assertShown(main, UserFragment.class, R.id.main_user_text);
        tap(main, R.id.main_home_layout);
        assertShown(main, HomeFragment.class, R.id.main_home_text);

        tap(main, R.id.main_order_layout);
        // A logged-out tap on the order tab starts the login screen for a result and leaves home
        // shown.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UserLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertShown(main, HomeFragment.class, R.id.main_home_text);

        loggedIn();
        // The earlier login intent is cleared first, so the null check below proves that the
        // logged-in tap starts nothing.
        shadowOf(app).clearNextStartedActivities();
        tap(main, R.id.main_order_layout);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertShown(main, OrderFragment.class, R.id.main_order_text);
    }

    /** One back press only warns; a second within a second leaves for the home screen and closes the app. */
    @Test
    public void main_doubleBackExits() throws Exception {
        versionSeen();
        MainActivity main = launchTo(MainActivity.class);
        main.onBackPressed();
        // The first back press only shows the exit hint toast.
        assertEquals(app.getString(R.string.exit_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // The second press starts an intent with CATEGORY_HOME and finishes the main screen.
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }

    /** The main screen rebuilt by the system (as after a rotation) holds its four tabs once, home alone shown. */
    @Test
    public void main_recreatedHoldsItsFourTabsOnce() throws Exception {
        versionSeen();
        open(Robolectric.buildActivity(LaunchActivity.class).setup());
        // A one-element array holds the captured intent because the lambda cannot assign to a
        // local variable.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // Main is built from the launcher's own intent so it starts with the same extras it gets
        // in real use.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        open(controller);
        idleFor(300);
        // recreate() runs the destroy and recreate cycle, and the fragment manager restores the
        // saved tab fragments.
        open(controller.recreate());
        idleFor(300);
        MainActivity main = controller.get();
        // If the tabs were added again on top of the restored ones, main_content would hold 8
        // children instead of 4.
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.main_content)).getChildCount());
        assertShown(main, HomeFragment.class, R.id.main_home_text);
    }

    /** A finger taps the middle of the view, through the screen's window as a user's tap goes. */
    private void tap(Activity screen, int id) throws Exception {
        SystemClock.sleep(1000);   // past the double-tap guard; lets the screen lay out
        idleFor(50);
        View view = screen.findViewById(id);
        int[] at = new int[2];
        // The coordinates are taken in the window because the activity's dispatchTouchEvent passes
        // events through its window to the views.
        view.getLocationInWindow(at);
        // A view with zero width has not been laid out, so a tap at its computed centre would miss
        // it.
        assertTrue(view.getWidth() > 0);
        // For example, a view at (0, 1700) that is 270 by 98 pixels is tapped at (135, 1749).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP follows the DOWN by 50 ms at the same point, so the gesture reads as a click and
        // not a long press.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(300);
    }

    /** Only the given tab's fragment is shown and only its label is selected. */
    private static void assertShown(MainActivity main, Class<? extends Fragment> tab, int textId) {
        // These four tags must each find a fragment; a missing one makes isHidden throw. Each
        // fragment is expected hidden unless it is an instance of tab, and the tag serves as the
        // failure message.
        for (String tag : new String[]{"home", "sort", "shop", "user"}) {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
            assertEquals(tag, tab.isInstance(fragment), !fragment.isHidden());
        }
        // Exactly one label is selected: the one matching textId.
        for (int id : new int[]{R.id.main_home_text, R.id.main_order_text, R.id.main_shop_text, R.id.main_user_text}) {
            assertEquals(id == textId, main.findViewById(id).isSelected());
        }
    }

    /**
     * The dialog must show the title, the given message and the button, in that order. Its right
     * button must close the launcher, so that no activity is left on top.
     */
    private void assertExitDialog(String message) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("退出程序提示", message, "确定"), visibleTexts(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.dialog_button_right).performClick();
        assertTrue(top() == null);
    }

    /**
     * Sets the shadow's active network to a Wi-Fi NetworkInfo that is either connected or
     * disconnected, always with isAvailable true.
     */
    private void network(boolean connected) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** The start buttons a user can see on the pages the pager holds. */
    private static List<View> startButtons(ViewPager pager) {
        // Only the pages the pager currently holds are searched, not all five; each page is
        // expected to contain guide_start.
        List<View> buttons = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.guide_start);
            if (button.getVisibility() == View.VISIBLE) {
                buttons.add(button);
            }
        }
        return buttons;
    }

    /**
     * One entry per dot, in layout order, so index i reflects page i.
     */
    private static List<Boolean> selected(ViewGroup dots) {
        List<Boolean> states = new ArrayList<>();
        for (int i = 0; i < dots.getChildCount(); i++) {
            states.add(dots.getChildAt(i).isSelected());
        }
        return states;
    }

    /**
     * Counts live instances of the type in screens, leaving out any that are finishing.
     */
    private int count(Class<? extends Activity> type) {
        int n = 0;
        for (Activity screen : screens) {
            n += type.isInstance(screen) && !screen.isFinishing() ? 1 : 0;
        }
        return n;
    }
}
