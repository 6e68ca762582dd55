/*
 * Drives the customer app's address and location screens end to end under Robolectric, starting
 * each test from the main screen and reaching other screens by clicking real views. The helpers
 * wrap clicks, typing and list picks with fixed idling of the main looper, so posted work and
 * layout finish before anything is asserted. Service calls are checked by taking a per-service
 * call count before an action, waiting for it to grow, then reading the sent arguments as JSON. A
 * Posted subscriber on the default EventBus records what the screens post, and each test opens
 * through home() so it is registered before any screen posts.
 */
package com.dorrirel.warehouse9.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.warehouse9.customer.bean.MemAddressData;
import com.dorrirel.warehouse9.customer.view.activity.AddressActivity;
import com.dorrirel.warehouse9.customer.view.activity.CityActivity;
import com.dorrirel.warehouse9.customer.view.activity.LocateActivity;
import com.dorrirel.warehouse9.customer.view.activity.MainActivity;
import com.dorrirel.warehouse9.customer.view.activity.NewAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The address book, adding and editing an address (also as checkout starts it), choosing the
 * location (place search, locate again, saved addresses) and the city picker, run from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest extends AppTestBase {
    /**
     * Kept as a constant because several tests count its calls to detect that a screen reloaded
     * its address list.
     */
    private static final String LIST = "waymem.memInfoHandler.listAddress";
    /**
     * One subscriber per test instance, registered on the default bus by home(); its list keeps
     * growing for the rest of the test.
     */
    private final Posted posted = new Posted();

    /** Records what the screens post, as ConfirmActivity and MainActivity would receive it. */
    public static class Posted {
        /**
         * Kept in posting order, so the newest event is last.
         */
        final List<EventBusInfo> events = new ArrayList<>();

        /**
         * greenrobot EventBus 2 finds this handler by its name and delivers each posted
         * EventBusInfo on the main thread, which Robolectric runs when the looper idles.
         */
        public void onEventMainThread(EventBusInfo info) {
            events.add(info);
        }

        /**
         * Scans from the newest event backwards and returns the data of the first one that equals
         * the key, so a later post under the same key wins. If nothing matches, it throws an
         * AssertionError naming the key, which fails the test rather than returning null.
         */
        Object data(String key) {
            for (int i = events.size() - 1; i >= 0; i--) {
                if (events.get(i).equals(key)) return events.get(i).getData();
            }
            throw new AssertionError("not posted: " + key);
        }
    }

    @Override
    protected MainActivity home() throws Exception {
        // The base launch must finish before the login state is set.
        MainActivity main = super.home();
        // Logged in after the launch, whose isLogined check the stand-in answers as logged out.
        loggedIn();
        // Registers before returning, so events from every screen the test opens afterwards are
        // captured.
        EventBus.getDefault().register(posted);
        return main;
    }

    private AddressActivity addressBook(MainActivity main) throws Exception {
        // The route is the user tab and then its address row; both clicks settle, so the second
        // view exists and accepts the click.
        click(main.findViewById(R.id.main_user_layout));
        click(main.findViewById(R.id.my_address));
        return follow(AddressActivity.class);
    }

    private LocateActivity locate(MainActivity main) throws Exception {
        // The location label at the top of the main screen opens the locate screen.
        click(main.findViewById(R.id.home_top_locate));
        return follow(LocateActivity.class);
    }

    /** Lets the clock run past the double-tap guard and layout happen, then clicks. */
    private void click(View view) throws Exception {
        // Settles on both sides: the first settle lets a guard started by an earlier click expire,
        // and the second runs whatever the click posted, such as starting the next activity.
        settle();
        assertTrue(view.performClick());
        settle();
    }

    private static void settle() {
        // Advances the paused main-looper clock by 900 ms of virtual time and runs every task that
        // falls due within it, including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
    }

    private void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        // Settling after setText lets any work the change posts, such as a search, run before the
        // next step reads the screen.
        settle();
    }

    /** The row view at position once the list holds count rows. */
    private View row(final AbsListView list, final int count, int position) throws Exception {
        // Waits for the adapter to hold exactly count rows, not at least count. A list that loads
        // more or fewer rows than expected makes the wait go on instead of returning a wrong row.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        // The extra settle lets the list lay out its children after the adapter fills.
        settle();
        // Child views are indexed from the first visible row, so for example position 2 with first
        // visible 0 gives child 2. A row scrolled off screen yields null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private void pick(AbsListView list, int count, int position) throws Exception {
        View row = row(list, count, position);
        // Passes the position as both the position and the row id, the same path a tap on the row
        // would take to the item-click listener.
        list.performItemClick(row, position, position);
        settle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits for one more call of the service than before and gives its argument list. */
    private com.alibaba.fastjson.JSONArray awaitCall(final String service, final int before) throws Exception {
        // Only a count higher than before counts as a new call, so earlier calls to the same
        // service cannot satisfy the wait.
        idleUntil(() -> count(service) > before);
        // Parses the text that sent returns for the service as a JSON array, one element per
        // argument.
        return JSON.parseArray(sent(service));
    }

    private void awaitClosed(final Activity screen) throws Exception {
        // Returns once finish() has been called on the screen; it does not wait for the activity
        // to be destroyed.
        idleUntil(() -> screen.isFinishing());
    }

    private static Dialog dialogButton(int id) {
        // Uses whichever dialog was shown last. The assertion fails fast if that dialog has
        // already been dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        return dialog;
    }

    private static String toast() {
        // Idling first lets a toast that was posted but not yet shown become the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void addressBook_listsSetsDefaultDeletesEditsAndAdds() throws Exception {
        AddressActivity book = addressBook(home());
        AbsListView list = (AbsListView) book.findViewById(R.id.address_list);
        // The served default list holds three addresses, and the first is marked as the default.
        View first = row(list, 3, 0);
        assertEquals("张伟", text(first, R.id.address_name));
        assertEquals("华景花园3栋1202", text(first, R.id.address_detail));
        assertEquals("默认地址", text(first, R.id.default_text));
        assertEquals("设为默认", text(row(list, 3, 1), R.id.default_text));

        // Deleting asks first; cancelling sends nothing, confirming removes the address and reloads.
        int removes = count("waymem.memInfoHandler.removeAddress");
        click(row(list, 3, 1).findViewById(R.id.address_delete));
        // The left button cancels, and the unchanged count proves no remove call was made.
        dialogButton(R.id.dialog_button_left);
        settle();
        assertEquals(removes, count("waymem.memInfoHandler.removeAddress"));
        click(row(list, 3, 1).findViewById(R.id.address_delete));
        int lists = count(LIST);
        dialogButton(R.id.dialog_button_right);
        // Confirming sends only the id of the second row, then the book asks for the list again.
        assertEquals("[2002]", awaitCall("waymem.memInfoHandler.removeAddress", removes).toJSONString());
        awaitCall(LIST, lists);

        int defaults = count("waymem.memInfoHandler.doSetDefaultAddress");
        click(row(list, 3, 2).findViewById(R.id.default_layout));
        // Setting the third row as default sends its id and true as two arguments.
        assertEquals("[2003,true]", awaitCall("waymem.memInfoHandler.doSetDefaultAddress", defaults).toJSONString());

        // Edit: the address is fetched, the door number changed and saved; the editor closes.
        int edits = count("waymem.memInfoHandler.editAddress");
        click(row(list, 3, 1).findViewById(R.id.address_edit));
        final NewAddressActivity edit = follow(NewAddressActivity.class);
        // Waits for the fetched address to fill the name field before the form is read or changed.
        idleUntil(() -> ((TextView) edit.findViewById(R.id.new_address_name)).getText().toString().equals("李娜"));
        assertEquals("编辑收货地址", edit.getTitle().toString());
        assertEquals("科苑创业大厦", ((TextView) edit.findViewById(R.id.new_address_delivery1)).getText().toString());
        type(edit, R.id.new_address_delivery2, "A座509");
        click(edit.findViewById(R.id.save));
        // The first argument of the edit call is the whole address object, carrying the original
        // id and the new door number.
        JSONObject saved = awaitCall("waymem.memInfoHandler.editAddress", edits).getJSONObject(0);
        assertEquals(2002, saved.getLongValue("addressId"));
        assertEquals("A座509", saved.getString("address"));
        awaitClosed(edit);

        // The add button opens the same editor, but with its new-address title.
        click(book.findViewById(R.id.new_address_add));
        assertEquals("新增收货地址", follow(NewAddressActivity.class).getTitle().toString());
    }

    /** The editor saves address 1 as an edit, and while an address has not loaded its delete button does nothing. */
    @Test
    public void editor_savesAddressOneAsAnEdit_andDeleteWaitsForTheAddress() throws Exception {
        String one = "{\"addressId\": 1, \"consignee\": \"张伟\", \"mobile\": \"13800138000\", \"city\": \"深圳市\", "
                + "\"mapCityCode\": \"340\", \"locationAddress\": \"华景花园\", \"address\": \"3栋1202\"}";
        // A list of one address with id 1, and a fetch that returns the same address.
        serve(LIST, "[" + one + "]");
        serve("waymem.memInfoHandler.getAddress", one);
        AddressActivity book = addressBook(home());
        AbsListView list = (AbsListView) book.findViewById(R.id.address_list);
        click(row(list, 1, 0).findViewById(R.id.address_edit));
        NewAddressActivity edit = follow(NewAddressActivity.class);
        idleUntil(() -> ((TextView) edit.findViewById(R.id.new_address_delivery2)).getText().toString().equals("3栋1202"));
        type(edit, R.id.new_address_delivery2, "3栋1203");
        click(edit.findViewById(R.id.save));
        awaitClosed(edit);
        // Address 1 goes out through editAddress with its id, and no add call is made.
        assertEquals(0, count("waymem.memInfoHandler.addAddress"));
        assertEquals(1, JSON.parseArray(sent("waymem.memInfoHandler.editAddress")).getJSONObject(0).getLongValue("addressId"));

        // The address fetch now fails with a message, which the editor shows as a toast.
        server.refuse("waymem.memInfoHandler.getAddress", "地址不存在");
        click(row(list, 1, 0).findViewById(R.id.address_edit));
        NewAddressActivity failed = follow(NewAddressActivity.class);
        idleUntil(() -> "地址不存在".equals(toast()));
        // The delete button does nothing while no address has loaded: the editor stays open and no
        // remove call is sent.
        click(failed.findViewById(R.id.delete_layout));
        assertFalse(failed.isFinishing());
        assertEquals(0, count("waymem.memInfoHandler.removeAddress"));
    }

    @Test
    public void newAddress_badPhoneThenAreaFromPlaceSearch_isAdded() throws Exception {
        AddressActivity book = addressBook(home());
        click(book.findViewById(R.id.new_address_add));
        NewAddressActivity add = follow(NewAddressActivity.class);
        // Prefilled from the account and the location the launch stored.
        assertEquals("小王", ((TextView) add.findViewById(R.id.new_address_name)).getText().toString());
        assertEquals("华景花园", ((TextView) add.findViewById(R.id.new_address_delivery1)).getText().toString());

        int adds = count("waymem.memInfoHandler.addAddress");
        // Seven digits are rejected with a toast, and the unchanged count shows nothing was sent.
        type(add, R.id.new_address_phone, "1380013");
        click(add.findViewById(R.id.save));
        assertEquals("手机号格式不正确", toast());
        assertEquals(adds, count("waymem.memInfoHandler.addAddress"));

        // The area comes from the place search of the locate screen in its new-address mode.
        click(add.findViewById(R.id.new_address_delivery1));
        LocateActivity locate = follow(LocateActivity.class);
        // In new-address mode the locate screen hides its saved-address list and offers only place
        // search.
        assertEquals(View.GONE, locate.findViewById(R.id.address_layout).getVisibility());
        type(locate, R.id.search_edit, "科苑");
        // The search for this text yields exactly one place. Picking it closes the locate screen
        // and puts the place name into the editor's area field.
        pick((AbsListView) locate.findViewById(R.id.main_search_pois), 1, 0);
        awaitClosed(locate);
        assertEquals("科苑创业大厦", ((TextView) add.findViewById(R.id.new_address_delivery1)).getText().toString());

        type(add, R.id.new_address_phone, "13912345678");
        type(add, R.id.new_address_delivery2, "B座1101");
        int lists = count(LIST);
        click(add.findViewById(R.id.save));
        // The added address carries the typed fields, the picked place's name and city, and its
        // coordinates sent as strings.
        JSONObject sent = awaitCall("waymem.memInfoHandler.addAddress", adds).getJSONObject(0);
        assertEquals("小王", sent.getString("consignee"));
        assertEquals("13912345678", sent.getString("mobile"));
        assertEquals("科苑创业大厦", sent.getString("locationAddress"));
        assertEquals("B座1101", sent.getString("address"));
        assertEquals("深圳市", sent.getString("city"));
        assertEquals("113.953", sent.getString("longitude"));
        assertEquals("22.541", sent.getString("latitude"));
        awaitClosed(add);
        // Once the editor closes, the address book reloads its list.
        awaitCall(LIST, lists);
    }

    @Test
    public void newAddress_checksNameThenPhoneThenArea() throws Exception {
        AddressActivity book = addressBook(home());
        // Clearing the stored location leaves the area empty, so the third check can be reached.
        SharedUtils.put("LocationAddress", null);
        click(book.findViewById(R.id.new_address_add));
        NewAddressActivity add = follow(NewAddressActivity.class);
        int adds = count("waymem.memInfoHandler.addAddress");
        // Each check stops the save with its own toast, in the order name, then phone, then area.
        // Filling one field moves the failure on to the next check.
        type(add, R.id.new_address_name, "");
        click(add.findViewById(R.id.save));
        assertEquals("请填写收货人", toast());
        type(add, R.id.new_address_name, "赵磊");
        type(add, R.id.new_address_phone, "");
        click(add.findViewById(R.id.save));
        assertEquals("请填写手机号", toast());
        type(add, R.id.new_address_phone, "13600002222");
        click(add.findViewById(R.id.save));
        assertEquals("请选择所在地区", toast());
        assertEquals(adds, count("waymem.memInfoHandler.addAddress"));
        assertFalse(add.isFinishing());
    }

    /** Checkout opens the editor with the marker 1 and its address: save confirms, the other button picks. */
    @Test
    public void checkoutMode_confirmsOrPicksAnotherAddress() throws Exception {
        MainActivity main = home();
        MemAddressData current = new MemAddressData();
        current.addressId = 2001;
        current.consignee = "张伟";
        current.mobile = "13800138000";
        current.locationAddress = "华景花园";
        current.address = "3栋1202";
        // The marker 1 together with the current address puts the editor into checkout mode. In
        // this mode the save button confirms and the delete button reads as choosing another
        // address.
        main.StartActivity(NewAddressActivity.class, 1L, current);
        NewAddressActivity confirm = follow(NewAddressActivity.class);
        assertEquals("确定", ((TextView) confirm.findViewById(R.id.save)).getText().toString());
        assertEquals("选择收货地址", ((TextView) confirm.findViewById(R.id.delete_layout)).getText().toString());
        type(confirm, R.id.new_address_name, "张伟伟");
        click(confirm.findViewById(R.id.save));
        awaitClosed(confirm);
        // Confirming posts the edited address under "LocationAddress" and keeps the original id.
        MemAddressData confirmed = (MemAddressData) posted.data("LocationAddress");
        assertEquals("张伟伟", confirmed.consignee);
        assertEquals(2001, confirmed.addressId);

        main.StartActivity(NewAddressActivity.class, 1L, current);
        NewAddressActivity select = follow(NewAddressActivity.class);
        // The second button opens the address book in select mode, titled for choosing an address.
        click(select.findViewById(R.id.delete_layout));
        AddressActivity book = follow(AddressActivity.class);
        assertEquals("选择收货地址", book.getTitle().toString());
        int defaults = count("waymem.memInfoHandler.doSetDefaultAddress");
        // Picking the third row posts it under the locate screen's class name and makes it the
        // default. The pick then closes both the book and the editor that opened it.
        pick((AbsListView) book.findViewById(R.id.address_list), 3, 2);
        assertEquals(2003, ((MemAddressData) posted.data(LocateActivity.class.getName())).addressId);
        assertEquals("[2003,true]", awaitCall("waymem.memInfoHandler.doSetDefaultAddress", defaults).toJSONString());
        assertTrue(book.isFinishing());
        assertTrue(select.isFinishing());
    }

    /** In select mode a newly added address is the one picked: checkout is told its id and it becomes default. */
    @Test
    public void selectMode_newAddressIsPicked() throws Exception {
        MainActivity main = home();
        // An empty address is enough to open checkout mode and reach the select button.
        main.StartActivity(NewAddressActivity.class, 1L, new MemAddressData());
        NewAddressActivity select = follow(NewAddressActivity.class);
        click(select.findViewById(R.id.delete_layout));
        AddressActivity book = follow(AddressActivity.class);
        click(book.findViewById(R.id.new_address_add));
        NewAddressActivity add = follow(NewAddressActivity.class);
        // Only the door number is typed; the other fields keep their prefilled values, so the save
        // passes all three checks.
        type(add, R.id.new_address_delivery2, "5楼");
        int defaults = count("waymem.memInfoHandler.doSetDefaultAddress");
        click(add.findViewById(R.id.save));
        assertEquals("[2004,true]", awaitCall("waymem.memInfoHandler.doSetDefaultAddress", defaults).toJSONString());
        // The new id is posted as a Long under the getAddress key, and then the add screen, the
        // book and the editor all close.
        assertEquals(2004L, posted.data("waymem.memInfoHandler.getAddress"));
        assertTrue(add.isFinishing());
        assertTrue(book.isFinishing());
        assertTrue(select.isFinishing());
    }

    @Test
    public void locate_searchesPlacesLocatesAgainAndUsesSavedAddress() throws Exception {
        final MainActivity main = home();
        // the launch stored the device position as text, as every reader reads it.
        assertEquals("114.0578", SharedUtils.getString("LocationLong", null));
        assertEquals("22.5365", SharedUtils.getString("LocationLat", null));
        LocateActivity locate = locate(main);
        assertEquals("深圳市", ((TextView) locate.findViewById(R.id.search_city)).getText().toString());
        AbsListView saved = (AbsListView) locate.findViewById(R.id.address_list);
        // The saved addresses are listed on the locate screen, with the second row naming its
        // consignee.
        assertEquals("李娜", text(row(saved, 3, 1), R.id.address_name));
        assertEquals(View.VISIBLE, locate.findViewById(R.id.address_layout).getVisibility());
        click(locate.findViewById(R.id.manage_address));
        AddressActivity book = follow(AddressActivity.class);
        assertEquals("收货地址管理", book.getTitle().toString());
        // Going back from the book returns to the same locate screen, which the test keeps using.
        book.onBackPressed();

        // Places of the search city only, with their distance from here; clearing the text hides them.
        AbsListView pois = (AbsListView) locate.findViewById(R.id.main_search_pois);
        type(locate, R.id.search_edit, "路");
        // Five places of the search city match. Each shows its distance from the stored position:
        // the place here reads 0m and one farther away reads 10.8km.
        assertEquals("华景花园", text(row(pois, 5, 0), R.id.address_name));
        assertEquals("0m", text(row(pois, 5, 0), R.id.address_phone));
        assertEquals("10.8km", text(row(pois, 5, 1), R.id.address_phone));
        type(locate, R.id.search_edit, "");
        // Clearing the search text hides the result list.
        assertEquals(View.GONE, pois.getVisibility());
        type(locate, R.id.search_edit, "科苑");
        int checks = count("waymem.locationHandler.checkOpendCity");
        // Picking a place stores its longitude, checks whether its city is served, and sets the
        // main screen's label to the place name.
        pick(pois, 1, 0);
        awaitClosed(locate);
        assertEquals("113.953", SharedUtils.getString("LocationLong", null));
        awaitCall("waymem.locationHandler.checkOpendCity", checks);
        final TextView here = (TextView) main.findViewById(R.id.home_top_locate);
        idleUntil(() -> here.getText().toString().equals("科苑创业大厦"));

        locate = locate(main);
        // Locating again returns to the device position: the label and the stored longitude go
        // back to the launch values.
        click(locate.findViewById(R.id.locate_current));
        awaitClosed(locate);
        idleUntil(() -> here.getText().toString().equals("华景花园"));
        assertEquals("114.0578", SharedUtils.getString("LocationLong", null));

        locate = locate(main);
        checks = count("waymem.locationHandler.checkOpendCity");
        pick((AbsListView) locate.findViewById(R.id.address_list), 3, 2);
        // Picking a saved address sends its city code and 1 to the city check, then stores its
        // city and location name.
        assertEquals("[\"119\",1]", awaitCall("waymem.locationHandler.checkOpendCity", checks).toJSONString());
        assertEquals("东莞市", SharedUtils.getString("LocationCity", null));
        assertEquals("鸿福广场", SharedUtils.getString("LocationAddress", null));
    }

    @Test
    public void locate_failedFixOffersRetry() throws Exception {
        LocateActivity locate = locate(home());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The fix is kept before clearing it, so the same object can be moved and served again on
        // retry.
        android.location.Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // With no last known GPS fix, locating fails and a dialog offers a retry, while the locate
        // screen stays open.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        click(locate.findViewById(R.id.locate_current));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains("定位失败，请检查定位权限后重试"));
        assertFalse(locate.isFinishing());

        fix.setLatitude(23.0450);
        fix.setLongitude(113.7440);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The retry reads the moved fix, closes the locate screen, and stores the location name
        // and city code found for it.
        dialogButton(R.id.dialog_button_right);
        awaitClosed(locate);
        assertEquals("西湖花园", SharedUtils.getString("LocationAddress", null));
        assertEquals("119", SharedUtils.getString("LocationCityCode", null));
    }

    @Test
    public void cityPicker_setsTheSearchCity() throws Exception {
        MainActivity main = home();
        LocateActivity locate = locate(main);
        click(locate.findViewById(R.id.search_city));
        CityActivity cities = follow(CityActivity.class);
        AbsListView grid = (AbsListView) cities.findViewById(R.id.city_grid);
        // The city grid holds three cities, and the first is picked.
        assertEquals("北京市", text(row(grid, 3, 0), R.id.city_name));
        // A city with no such places: the search finds nothing.
        pick(grid, 3, 0);
        awaitClosed(cities);
        TextView city = (TextView) locate.findViewById(R.id.search_city);
        assertEquals("北京市", city.getText().toString());
        AbsListView pois = (AbsListView) locate.findViewById(R.id.main_search_pois);
        type(locate, R.id.search_edit, "路");
        // Searching after switching to that city finds nothing, so the results adapter is empty.
        assertEquals(0, pois.getAdapter().getCount());

        click(city);
        cities = follow(CityActivity.class);
        grid = (AbsListView) cities.findViewById(R.id.city_grid);
        int red = ContextCompat.getColor(cities, R.color.common_red);
        // On reopening, the grid marks the current search city in the common red colour, and a
        // city that is not current gets a different colour.
        assertEquals(red, ((TextView) row(grid, 3, 0).findViewById(R.id.city_name)).getCurrentTextColor());
        assertFalse(red == ((TextView) row(grid, 3, 2).findViewById(R.id.city_name)).getCurrentTextColor());
        pick(grid, 3, 2);
        awaitClosed(cities);
        // Picking the third city replaces the search city, so the same search text now finds three
        // places.
        assertEquals("广州市", city.getText().toString());
        type(locate, R.id.search_edit, "路");
        assertEquals("城西商务中心", text(row(pois, 3, 0), R.id.address_name));
        int checks = count("waymem.locationHandler.checkOpendCity");
        pick(pois, 3, 1);
        // Picking the second place checks its city code and stores its name and city as the
        // current location.
        assertEquals("[\"257\",1]", awaitCall("waymem.locationHandler.checkOpendCity", checks).toJSONString());
        assertEquals("北京路小区", SharedUtils.getString("LocationAddress", null));
        assertEquals("广州市", SharedUtils.getString("LocationCity", null));
    }
}
