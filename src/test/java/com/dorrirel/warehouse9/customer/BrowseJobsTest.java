/*
 * Drives the home and browsing journeys from the launcher against ShopServer, then checks the
 * rules and error paths those journeys depend on. Each job starts with the overriding home(),
 * which waits for the city check and settles. It then moves through menus and lists with tap(),
 * which advances the main looper clock before each click and settles after it. Lists are read
 * through their adapters (count, row, child) rather than through their laid-out children, so rows
 * bind even when they are off screen. Server traffic is asserted through call counts and the p1
 * argument list that sent() returns. serve() and server.refuse() change the server's answers, so
 * they must come before the step that makes the request.
 */
package com.dorrirel.warehouse9.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.view.widget.pulltorefresh.PullToRefreshView;
import com.dorrirel.warehouse9.customer.view.activity.*;
import com.dorrirel.warehouse9.customer.view.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home and browsing, run from the launcher as a user runs them against the
 * shop server stand-in; then the rules and error paths those jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest extends AppTestBase {
    /**
     * Service names as ShopServer records them, used with count() and sent() to check which
     * requests the screens made.
     */
    private static final String GOODS = "jiuhao.goodsCateHandler.getGoodsPageMsg";
    private static final String SHOPS = "jiuhao.merchantHandler.getMerchantPageMsg";
    private static final String ADD = "jiuhao.cartOrderHandler.addMemCart";
    private static final String JOIN = "jiuhao.actHandler.checkJoinLimitGoods";
    private static final String CITY = "waymem.locationHandler.checkOpendCity";
    @Test
    public void homeShowsFeed_loadMoreBringsFindTagsThatOpenGoods() throws Exception {
        // With totalPageNo raised to 3, page 1 is not the last, so pulling up asks for page 2;
        // with the stored value of 1 it would ask for nothing.
        serve(GOODS, read(GOODS).replace("\"totalPageNo\": 1", "\"totalPageNo\": 3"));
        View home = homeView(home());
        assertTrue(visibleTexts(home).containsAll(asList("附近", "分类", "活动", "新品", "距结束", "红富士苹果 500g", "东北大米 5kg")));
        int firstPage = count(home.findViewById(R.id.goods_nearby_list));
        // The scroll layout is moved far past its end, so the pull-up that follows acts on the
        // bottom of the content.
        home.findViewById(R.id.home_scroll_layout).scrollTo(0, 100000);
        pullUp((PullToRefreshView) home.findViewById(R.id.common_pulltorefresh));
        // The find grid shows once page 2 has been answered. Because the same served answer comes
        // back for every page, the feed exactly doubles: a first page of 4 goods becomes 8.
        idleUntil(() -> home.findViewById(R.id.home_find_grid).getVisibility() == View.VISIBLE);
        assertTrue(sent(GOODS).contains("\"pageNo\":2"));
        assertEquals(2 * firstPage, count(home.findViewById(R.id.goods_nearby_list)));
        // Tapping the second find tag opens GoodsBuyActivity with p1 set to 2.
        tap(child(home.findViewById(R.id.home_find_grid), 1, R.id.find_name));
        assertEquals(2L, follow(GoodsBuyActivity.class).getIntent().getLongExtra("p1", 0));
    }

    @Test
    public void cityNotServed_showsEmptyViewWhoseButtonRelocates() throws Exception {
        // With the city check refused, home shows its own empty text rather than the refusal
        // message, and the empty view's button opens LocateActivity with p0 set to 1.
        server.refuse(CITY, "当前城市未开通");
        View home = homeView(home());
        idleUntil(() -> home.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals("当前城市暂未开通服务，请切换城市", text(home.findViewById(R.id.empty_text)));
        tap(home.findViewById(R.id.empty_button));
        assertEquals(1, follow(LocateActivity.class).getIntent().getIntExtra("p0", 0));
    }

    @Test
    public void categoriesLeafOpensItsGoods_andUnservedCityButtonRelocates() throws Exception {
        GoodsCategoryActivity sort = openMenu(home(), "分类", GoodsCategoryActivity.class);
        View sub = sort.findViewById(R.id.sort_right_listview);
        // The right-hand list fills only after the category request is answered. The leaf tapped
        // is the second child of the first row's nested sort_child grid.
        idleUntil(() -> count(sub) == 2);
        assertEquals("新鲜水果", text(child(sub, 0, R.id.sort_text)));
        tap(child(row(sub, 0).findViewById(R.id.sort_child), 1, R.id.sort_layout));
        GoodsBuyActivity goods = follow(GoodsBuyActivity.class);
        // The leaf passes its id 112 as p1 and the menu label as p2.
        assertEquals(112L, goods.getIntent().getLongExtra("p1", 0));
        assertEquals("分类", goods.getIntent().getStringExtra("p2"));

        // The user moves to a city the shop does not serve (LocateActivity posts "Location").
        goods.finish();
        // The refusal is set before the Location event, so the category screen's new city check
        // gets the refusal and shows its empty view.
        server.refuse(CITY, "当前城市未开通");
        EventBus.getDefault().post(new EventBusInfo("Location"));
        idleUntil(() -> sort.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        tap(sort.findViewById(R.id.empty_button));
        assertEquals(1, follow(LocateActivity.class).getIntent().getIntExtra("p0", 0));
    }

    @Test
    public void nearbyShops_categorySortAndFilterReachTheServer_rowOpensTheShop() throws Exception {
        GoodsBuyActivity shops = openMenu(home(), "附近", GoodsBuyActivity.class);
        View list = shops.findViewById(R.id.goods_list);
        // Two shop rows come from the served merchant page; each later choice below is checked
        // through the p1 of the latest merchant request.
        idleUntil(() -> count(list) == 2);
        assertTrue(rowTexts(list).containsAll(asList("华景生鲜店", "福华粮油行")));
        tap(shops.findViewById(R.id.sort_category_layout));
        assertEquals(View.VISIBLE, shops.findViewById(R.id.sort_detail_layout).getVisibility());
        // Choosing the second child category closes the detail panel, shows 菜市场 and requests tagId
        // 212.
        tap(child(shops.findViewById(R.id.category_child_list), 1, R.id.category_child_layout));
        assertEquals(View.GONE, shops.findViewById(R.id.sort_detail_layout).getVisibility());
        assertEquals("菜市场", text(shops.findViewById(R.id.sort_category_text)));
        assertTrue(sent(SHOPS).contains("\"tagId\":212"));

        tap(shops.findViewById(R.id.sort_order_layout));
        tap(child(shops.findViewById(R.id.layout_sort_asc), 3, R.id.sort_layout));
        assertTrue(sent(SHOPS).contains("\"sortField\":\"favNum\"")); // 人气 of shops
        tap(shops.findViewById(R.id.sort_filter_layout));
        // The first cell of the first filter group's grid is chosen, and confirm sends the filter
        // with the service freePost.
        tap(child(row(shops.findViewById(R.id.filter_list), 0).findViewById(R.id.filter_grid), 0, R.id.item_filter_layout));
        tap(shops.findViewById(R.id.filter_confirm));
        assertTrue(sent(SHOPS).contains("\"filter\":{\"service\":[\"freePost\"]}"));

        // The first shop row opens that shop's storefront, a second GoodsBuyActivity with p3 set
        // to 11.
        tap(child(list, 0, R.id.shop_layout));
        assertEquals(11L, follow(GoodsBuyActivity.class).getIntent().getLongExtra("p3", 0));
    }

    @Test
    public void goodsByCountry_columnsFilterAndSteppersChangeTheCart() throws Exception {
        // The entry that begins with distance 1.2km gets a cartNum of 5; the test later treats the
        // row at position 2 as being at its limit of 5.
        serve(GOODS, read(GOODS).replace("{\"distance\": \"1.2km\",", "{\"distance\": \"1.2km\", \"cartNum\": 5,"));
        GoodsBuyActivity goods = openMenu(home(), "国家", GoodsBuyActivity.class);
        View list = goods.findViewById(R.id.goods_list);
        idleUntil(() -> count(list) >= 3);
        // The country menu arrives with the filter 中国 and tagId 111 already applied, and the cart
        // badge shows 3 from the served cart.
        assertTrue(sent(GOODS).contains("\"filter\":{\"国家\":[\"中国\"]}") && sent(GOODS).contains("\"tagId\":111"));
        assertEquals("3", text(goods.findViewById(R.id.shopping_cart_number)));
        tap(child(goods.findViewById(R.id.country_list), 1, R.id.country_layout));
        assertTrue(sent(GOODS).contains("\"filter\":{\"国家\":[\"智利\"]}"));
        tap(goods.findViewById(R.id.sort_category_layout));
        tap(child(goods.findViewById(R.id.category_list), 1, R.id.category_layout));
        // Picking the second top category first requests its subcategories, with arguments
        // starting [2,0,.
        assertTrue(sent("jiuhao.goodsCateHandler.getGoodsSubCateWithGoodsNum").startsWith("[2,0,"));
        tap(child(goods.findViewById(R.id.category_child_list), 1, R.id.category_child_layout));
        assertEquals("时令蔬菜", text(goods.findViewById(R.id.sort_category_text)));
        // After the subcategory pick, the request carries tagId 12, and the country filter is 中国
        // again.
        assertTrue(sent(GOODS).contains("\"filter\":{\"国家\":[\"中国\"]}") && sent(GOODS).contains("\"tagId\":12"));

        // The call count is taken before the add, because a successful add reloads the cart tab
        // and then this list, raising the count.
        int pages = count(GOODS);
        tap(child(list, 0, R.id.goods_increase));
        assertTrue(sent(ADD).startsWith("[101,"));
        idleUntil(() -> count(GOODS) > pages); // the cart tab reloads, then this list
        int adds = count(ADD);
        // At the limit, the plus stepper sends no add request, while the minus stepper sends
        // exactly one subMemCart.
        tap(child(list, 2, R.id.goods_increase)); // at its limit of 5
        assertEquals(adds, count(ADD));
        tap(child(list, 2, R.id.goods_decrease));
        assertEquals(1, count("jiuhao.cartOrderHandler.subMemCart"));
    }

    @Test
    public void storefrontShowsShopAndCoupons_menuSharesAndOpensInfo_boxSearchesTheShop() throws Exception {
        // storefront() returns once the shop name is loaded; the follower count text and the goods
        // request for merchantId 11 come from the same load.
        GoodsBuyActivity shop = storefront(home());
        assertEquals("18人关注", text(shop.findViewById(R.id.shop_fav_num)));
        idleUntil(() -> count(shop.findViewById(R.id.goods_list)) >= 3);
        assertTrue(sent(GOODS).contains("\"merchantId\":11"));
        // The vouchers button opens a VoucherDialog, which is dismissed before the overflow menu
        // is used.
        tap(shop.findViewById(R.id.shop_vouchers_receive));
        assertTrue(ShadowDialog.getLatestDialog() instanceof VoucherDialog);
        ShadowDialog.getLatestDialog().dismiss();

        tap(shop.findViewById(R.id.actionbar_more));
        tap(popup(R.id.menu_share));
        // The first choice of the share dialog ends in the toast 分享失败 once the screen settles.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        tap(shop.findViewById(R.id.actionbar_more));
        // The shop info entry opens ShopDetailActivity, which is finished so that top() returns to
        // the storefront.
        tap(popup(R.id.menu_shop_info));
        follow(ShopDetailActivity.class).finish();

        ((EditText) shop.findViewById(R.id.search_edit)).setText("奶"); // the search in its shop mode
        // Typing into the storefront's search box starts SearchActivity. Its goods request keeps
        // merchantId 11 and sends the typed word as the keyword list.
        SearchActivity search = follow(SearchActivity.class);
        idleUntil(() -> search.findViewById(R.id.cart_num).getVisibility() == View.VISIBLE);
        assertEquals("3", text(search.findViewById(R.id.cart_num)));
        assertTrue(sent(GOODS).contains("\"merchantId\":11") && sent("jiuhao.goodsCateHandler.getFilterKeywords").equals("[\"奶\"]"));
    }

    @Test
    public void closedShopShowsTheShade_whoseBackLeavesTheShop() throws Exception {
        String data = "jiuhao.merchantHandler.getMerchantDataMsg";
        // A businessState of 0 marks the shop as closed, so the storefront shows ShopShadeDialog
        // and never asks for its top categories.
        serve(data, read(data).replace("\"businessState\": 1", "\"businessState\": 0"));
        GoodsBuyActivity shop = storefront(home());
        Dialog shade = ShadowDialog.getLatestDialog();
        assertTrue(shade instanceof ShopShadeDialog);
        assertTrue(seen(shade).containsAll(asList("华景生鲜店", "商家已打烊", "08:00~22:00", "满30元免配送费")));
        assertEquals(0, count("jiuhao.goodsCateHandler.getGoodsTopCateWithGoodsNum"));
        // The shade's back button finishes the storefront itself, not just the dialog.
        tap(shade.findViewById(R.id.back));
        assertTrue(shop.isFinishing());
    }

    @Test
    public void shopInfoShowsDetails_navigationSaysNoMapApp_followNeedsLoginThenIsSent() throws Exception {
        ShopDetailActivity info = shopInfo(home());
        assertEquals("2016-05-01", text(info.findViewById(R.id.shop_start_time)));
        assertEquals("18人关注", text(info.findViewById(R.id.shop_fav_num)));
        // The navigation button asks for confirmation first; its right button leads to the message
        // about the missing map app.
        tap(info.findViewById(R.id.shop_address_nav));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_right));
        assertTrue(seen(ShadowDialog.getLatestDialog()).contains("您尚未安装百度地图app或app版本过低"));
        tap(info.findViewById(R.id.shop_call));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ContactDialog);
        // While logged out, following opens the login screen. After loggedIn() the same tap sends
        // addMemFav with [11], shows 关注成功 and fetches the follow state again.
        tap(info.findViewById(R.id.shop_fav));
        follow(UserLoginActivity.class).finish();
        loggedIn();
        int favs = count("waysale.merchantHandler.getMerchantFav");
        tap(info.findViewById(R.id.shop_fav));
        assertEquals("[11]", sent("waysale.merchantHandler.addMemFav"));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(count("waysale.merchantHandler.getMerchantFav") > favs);
    }

    @Test
    public void homeSearch_historyHotWordsSuggestionsAndSorts() throws Exception {
        serve(GOODS, read(GOODS).replace("\"totalPageNo\": 1", "\"totalPageNo\": 3"));
        tap(homeView(home()).findViewById(R.id.home_hoverbar_search));
        SearchActivity search = follow(SearchActivity.class);
        // The history block shows only after the search screen's first requests are answered;
        // clearing it sends clearSearch once and hides the block.
        idleUntil(() -> search.findViewById(R.id.search_his_layout).getVisibility() == View.VISIBLE);
        assertTrue(visibleTexts(search.findViewById(R.id.search_hot)).containsAll(asList("苹果", "大米", "牛奶")));
        assertTrue(rowTexts(search.findViewById(R.id.search_history)).containsAll(asList("香蕉", "酸奶")));
        tap(search.findViewById(R.id.search_history_clear));
        assertEquals(1, count("waysale.goodsHandler.clearSearch"));
        assertEquals(View.GONE, search.findViewById(R.id.search_his_layout).getVisibility());

        int searches = count(GOODS);
        // With nothing typed, the search button sends no goods request.
        tap(search.findViewById(R.id.search)); // nothing typed yet
        assertEquals(searches, count(GOODS));
        ((EditText) search.findViewById(R.id.search_edit)).setText("苹果");
        AdapterView<?> keys = (AdapterView<?>) search.findViewById(R.id.goods_keyword_list);
        idleUntil(() -> keys.getVisibility() == View.VISIBLE);
        assertTrue(rowTexts(keys).containsAll(asList("苹果", "苹果汁", "红富士苹果")));
        // Clicking the second suggestion searches for its word, so the request's keyword is 苹果汁
        // rather than the typed 苹果.
        keys.performItemClick(row(keys, 1), 1, 1);
        idleUntil(() -> count(search.findViewById(R.id.goods_list)) >= 3);
        assertTrue(sent(GOODS).contains("\"keyword\":\"苹果汁\""));

        // The first price tap sorts descending and the second toggles to ascending; sales sorts
        // descending. Tapping the chosen sales tab again sends nothing.
        String[] sorts = {"currentPrice\",\"sortType\":\"desc", "currentPrice\",\"sortType\":\"asc", "soldNum\",\"sortType\":\"desc"};
        int[] tabs = {R.id.sort_condition_price, R.id.sort_condition_price, R.id.sort_condition_sales};
        for (int i = 0; i < tabs.length; i++) {
            tap(search.findViewById(tabs[i]));
            assertTrue(sent(GOODS).contains("\"sortField\":\"" + sorts[i]));
        }
        searches = count(GOODS);
        tap(search.findViewById(R.id.sort_condition_sales)); // the tab already chosen
        assertEquals(searches, count(GOODS));

        // The next page is refused: pulling up again asks for that same page, so its goods are not skipped.
        server.refuse(GOODS, "服务繁忙");
        PullToRefreshView results = (PullToRefreshView) search.findViewById(R.id.goods_pulltorefresh);
        ListView list = (ListView) search.findViewById(R.id.goods_list);
        // Each refused pull adds exactly one goods request, and both ask for pageNo 2, because a
        // refused page does not move the page counter.
        for (int pull = 1; pull <= 2; pull++) {
            // Selecting the last row and idling lays the list out at its end, which the pull-up
            // needs.
            list.setSelection(count(list) - 1); // scrolled to the end of the results
            shadowOf(Looper.getMainLooper()).idle();
            pullUp(results);
            assertEquals(searches + pull, count(GOODS));
            assertTrue(sent(GOODS), sent(GOODS).contains("\"pageNo\":2"));
        }
    }

    @Test
    public void promotionsShowRemainingTime_cardOpensThePromotion() throws Exception {
        TabListActivity promotions = openMenu(home(), "活动", TabListActivity.class);
        AdapterView<?> list = (AdapterView<?>) promotions.findViewById(R.id.common_list);
        idleUntil(() -> count(list) == 2);
        // Rows show the time left on each promotion, and the cart badge reads 2; the request
        // arguments come from the second tab.
        assertTrue(rowTexts(list).containsAll(asList("水果满减周", "剩3天", "粮油特惠日", "剩6小时")));
        assertEquals("2", text(promotions.findViewById(R.id.cart_num)));
        assertEquals("[2,1,10]", sent("jiuhao.actHandler.getActivityPageMsg")); // the second tab's type
        // The first card opens ActionDetailActivity with p0 set to 41.
        assertEquals(41L, promotion(promotions).getIntent().getLongExtra("p0", 0));
    }

    @Test
    public void promotionPageShowsItsGoods_stepperAddsToCart_messagesNeedLogin() throws Exception {
        ActionDetailActivity promotion = promotion(openMenu(home(), "活动", TabListActivity.class));
        View list = promotion.findViewById(R.id.action_detail_goods_list);
        idleUntil(() -> count(list) == 2);
        assertTrue(seen(promotion).contains("水果满减周"));
        assertTrue(rowTexts(list).containsAll(asList("红富士苹果 500g", "海南香蕉 1kg")));
        tap(child(list, 1, R.id.goods_increase));
        // The plus stepper on the second goods row sends the add with arguments [104,1041,1]; the
        // messages button, logged out, leads to the login screen.
        assertEquals("[104,1041,1]", sent(ADD));
        tap(promotion.findViewById(R.id.user_message));
        follow(UserLoginActivity.class);
    }

    @Test
    public void flashSale_soldOutRowRefuses_openRowAsksToLogInThenBuys() throws Exception {
        SecondShotActivity sale = flashSale(home());
        // subList(1, 6) skips the first text of the slot bar and keeps the three slot states with
        // their two times.
        assertEquals(asList("已结束", "12:00", "抢购中", "20:00", "即将开始"), visibleTexts(sale.findViewById(R.id.second_shot_begin_layout)).subList(1, 6));
        // Row 0 of the running slot refuses the tap without a LoginDialog; row 1 asks to log in,
        // and no join check has been sent yet.
        tap(child(sale.goodsLists.get(1), 0, R.id.item_second_shot_list_to_buy_text));
        assertFalse(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        tap(child(sale.goodsLists.get(1), 1, R.id.item_second_shot_list_to_buy_text));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertEquals(0, count(JOIN));
        loggedIn(); // what the dialog's login leaves, and the event it posts
        EventBus.getDefault().post(new EventBusInfo("UserIsLogin"));
        // After the login event, the pending purchase goes ahead: the join check sends [802], and
        // ConfirmActivity is started with goods 101 in p0. started() reads that intent without
        // building the screen.
        Intent confirm = started();
        assertEquals("[802]", sent(JOIN));
        assertEquals(ConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertTrue(confirm.getStringExtra("p0").contains("\"goodsId\":101"));
        // Now logged in, a second tap sends the join check straight away, bringing the count to 2,
        // and starts ConfirmActivity again.
        tap(child(sale.goodsLists.get(1), 1, R.id.item_second_shot_list_to_buy_text)); // logged in now
        assertEquals(2, count(JOIN));
        assertEquals(ConfirmActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void topGoodsAndTopShops_shopRowOpensTheShop() throws Exception {
        MainActivity main = home();
        tap(homeView(main).findViewById(R.id.action_goods_layout));
        ImageListActivity goods = follow(ImageListActivity.class);
        // The same ImageListActivity serves both rankings. The titles 热门商品 and 热门店铺 tell them
        // apart, and the first is finished before the second tile is tapped.
        idleUntil(() -> count(goods.findViewById(R.id.nest_list)) >= 2);
        assertTrue(seen(goods).contains("热门商品"));
        assertTrue(rowTexts(goods.findViewById(R.id.nest_list)).containsAll(asList("红富士苹果 500g", "东北大米 5kg")));
        goods.finish();
        tap(homeView(main).findViewById(R.id.action_shop_layout));
        ImageListActivity shops = follow(ImageListActivity.class);
        View list = shops.findViewById(R.id.nest_list);
        idleUntil(() -> count(list) >= 2);
        assertTrue(seen(shops).contains("热门店铺"));
        // The second shop row opens its storefront with p3 set to 10002.
        tap(child(list, 1, R.id.shop_layout));
        assertEquals(10002L, follow(GoodsBuyActivity.class).getIntent().getLongExtra("p3", 0));
    }

    @Test
    public void newUserGoodsListedWithCartAndMenu() throws Exception {
        tap(homeView(home()).findViewById(R.id.action_new_layout));
        MessageActivity news = follow(MessageActivity.class);
        View list = news.findViewById(R.id.common_list);
        // The new-user list shows two goods and a cart count of 2; the messages button here shows
        // a popup window instead of opening a screen.
        idleUntil(() -> count(list) == 2);
        assertTrue(seen(news).containsAll(asList("新人专享", "2")));
        assertTrue(rowTexts(list).containsAll(asList("新人专享 鸡蛋10枚", "新人专享 食用油 1L")));
        tap(news.findViewById(R.id.user_message));
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    // ---- rules and error paths the jobs rest on ----

    @Test
    public void goodsFilter_multiChoiceCollects_defaultConditionKeepsItsValue_cleanUpDropsAll() throws Exception {
        GoodsBuyActivity goods = openMenu(home(), "国家", GoodsBuyActivity.class);
        View filters = goods.findViewById(R.id.filter_list);
        idleUntil(() -> count(filters) == 2);
        tap(goods.findViewById(R.id.sort_filter_layout));
        // Tapping 中国, which the menu already chose, keeps it chosen, so the sent filter still
        // holds 中国.
        tap(child(row(filters, 0).findViewById(R.id.filter_grid), 0, R.id.item_filter_layout)); // 中国, already chosen
        View packing = row(filters, 1).findViewById(R.id.filter_grid);
        // The cells at positions 1 and 2 of the packing group are both kept, in tap order, as 盒装
        // and 礼盒.
        tap(child(packing, 1, R.id.item_filter_layout));
        tap(child(packing, 2, R.id.item_filter_layout));
        tap(goods.findViewById(R.id.filter_confirm));
        assertTrue(sent(GOODS), sent(GOODS).contains("\"国家\":[\"中国\"]") && sent(GOODS).contains("\"包装\":[\"盒装\",\"礼盒\"]"));
        tap(goods.findViewById(R.id.sort_filter_layout));
        // Clean up drops every condition, including the default country, so the request carries no
        // filter key at all.
        tap(goods.findViewById(R.id.filter_clean_up));
        assertFalse(sent(GOODS).contains("\"filter\""));
    }

    @Test
    public void goodsListingRefused_showsEmptyViewAndMessage_newGoodsSortByUpTime() throws Exception {
        // The refusal is set before the 新品 menu is opened, so its very first listing fails: the
        // toast shows the server's message and the empty layout appears.
        server.refuse(GOODS, "服务繁忙");
        GoodsBuyActivity goods = openMenu(home(), "新品", GoodsBuyActivity.class);
        idleUntil(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, goods.findViewById(R.id.data_no_layout).getVisibility());
        // The 新品 entry presets the sort label 新品排序 and sorts by upTime even though the listing
        // failed.
        assertEquals("新品排序", text(goods.findViewById(R.id.sort_order_text)));
        assertTrue(sent(GOODS).contains("\"sortField\":\"upTime\""));
    }

    @Test
    public void homeFlashSaleTile_opensNothingOnceTheSaleEnded() throws Exception {
        String index = "jiuhao.siteHandler.getIndexData";
        // With finished set to true, the home tile reads 已结束, and tapping it queues no new screen
        // start.
        serve(index, read(index).replace("\"finished\": false", "\"finished\": true"));
        View home = homeView(home());
        assertEquals("已结束", text(home.findViewById(R.id.action_sale_state)));
        tap(home.findViewById(R.id.limit_buy_layout));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ---- helpers ----

    @Override
    protected MainActivity home() throws Exception {
        // The city check runs after the home screen is built, so each job waits for at least one
        // check and then settles before using home.
        MainActivity main = super.home();
        idleUntil(() -> count(CITY) > 0);
        settle();
        return main;
    }

    private View homeView(MainActivity main) {
        // The home tab is the fragment tagged "home"; its view holds the menu grid, the tiles and
        // the feed.
        return main.getSupportFragmentManager().findFragmentByTag("home").getView();
    }

    private <T extends Activity> T openMenu(MainActivity main, String label, Class<T> screen) throws Exception {
        // Cells are matched by the label text of a freshly bound row. performItemClick passes the
        // position to the grid's own item listener, and a label that is missing fails the test.
        AdapterView<?> grid = (AdapterView<?>) homeView(main).findViewById(R.id.home_menu_grid);
        for (int i = 0; i < count(grid); i++) {
            if (label.equals(text(child(grid, i, R.id.menu_text)))) {
                grid.performItemClick(row(grid, i), i, i);
                T next = follow(screen);
                settle();
                return next;
            }
        }
        throw new AssertionError("no menu " + label);
    }

    /** Home, 附近, the first shop's row: its storefront, loaded. */
    private GoodsBuyActivity storefront(MainActivity main) throws Exception {
        // The storefront is reached through the first shop row of 附近, and the helper returns only
        // once its name has loaded.
        GoodsBuyActivity shops = openMenu(main, "附近", GoodsBuyActivity.class);
        View list = shops.findViewById(R.id.goods_list);
        idleUntil(() -> count(list) == 2);
        tap(child(list, 0, R.id.shop_layout));
        GoodsBuyActivity shop = follow(GoodsBuyActivity.class);
        idleUntil(() -> "华景生鲜店".equals(text(shop.findViewById(R.id.shop_name))));
        settle();
        return shop;
    }

    private ActionDetailActivity promotion(TabListActivity promotions) throws Exception {
        // The first of the two promotion cards is opened through the list's item listener.
        AdapterView<?> cards = (AdapterView<?>) promotions.findViewById(R.id.common_list);
        idleUntil(() -> count(cards) == 2);
        cards.performItemClick(row(cards, 0), 0, 0);
        return follow(ActionDetailActivity.class);
    }

    private ShopDetailActivity shopInfo(MainActivity main) throws Exception {
        // Tapping the shop name opens ShopDetailActivity, which counts as loaded once the address
        // text arrives.
        tap(storefront(main).findViewById(R.id.shop_name_layout));
        ShopDetailActivity info = follow(ShopDetailActivity.class);
        idleUntil(() -> "深圳市福田区华景花园1栋".equals(text(info.findViewById(R.id.shop_address))));
        settle();
        return info;
    }

    /** The home flash-sale tile: the slots, with the running one (the second) chosen and loaded. */
    private SecondShotActivity flashSale(MainActivity main) throws Exception {
        // The tile passes p0 7. The helper waits for three slot lists, with two goods in the
        // second one, and checks that the pager opened on that slot.
        tap(homeView(main).findViewById(R.id.limit_buy_layout));
        SecondShotActivity sale = follow(SecondShotActivity.class);
        assertEquals(7L, sale.getIntent().getLongExtra("p0", 0));
        idleUntil(() -> sale.goodsLists.size() == 3 && count(sale.goodsLists.get(1)) == 2);
        settle();
        assertEquals(1, ((ViewPager) sale.findViewById(R.id.second_viewpager)).getCurrentItem());
        return sale;
    }

    /** Lets the answers in flight arrive and the screen settle. */
    private void settle() throws Exception {
        // settle() runs idleFor(600), which also waits for pending requests, then advances the
        // looper clock 500 ms so that delayed posts run. It then idles again for the requests
        // those posts made.
        idleFor(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idleFor(300);
    }

    /** A tap as a user makes it: past the screens' double-tap guard. */
    private void tap(View view) throws Exception {
        // Advancing the looper clock 900 ms keeps each click clear of the screens' double-tap
        // guard; assertTrue fails when the view has no click listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(view.performClick());
        settle();
    }

    /** Drags the content of a pull-to-refresh view up past its footer and lets go. */
    private void pullUp(PullToRefreshView view) throws Exception {
        // The finger goes down at y 600 and moves through 560, 200 and 100 at 10 ms steps before
        // lifting at t + 50. That is an upward drag of 500 px at x 100.
        long t = SystemClock.uptimeMillis();
        float[] ys = {600, 560, 200, 100};
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        settle();
    }

    /** Waits for the next screen the app starts, without building it. */
    private Intent started() throws Exception {
        // The one-slot array lets the lambda keep the first intent it sees; the screen is never
        // built, so it never enters screens.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private View popup(int id) {
        // Menu items live in the most recent popup window's content view, not in the screen.
        return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static int count(View list) {
        // Counts come from the adapter, so they include rows that are not laid out.
        return list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount() : ((AdapterView<?>) list).getAdapter().getCount();
    }

    /** Row of a list, grid or recycler, bound by its adapter as the list binds it. */
    @SuppressWarnings("unchecked")
    private static View row(View list, int position) {
        // Each call builds a new row from the adapter, which creates and binds a holder or calls
        // getView with no view to reuse. Clicks on its child views run the listeners the adapter
        // attached.
        if (list instanceof RecyclerView) {
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = ((RecyclerView) list).getAdapter();
            RecyclerView.ViewHolder holder = adapter.createViewHolder((ViewGroup) list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            return holder.itemView;
        }
        return ((AdapterView<?>) list).getAdapter().getView(position, null, (ViewGroup) list);
    }

    private static View child(View list, int position, int id) {
        return row(list, position).findViewById(id);
    }

    private static List<String> rowTexts(View list) {
        List<String> texts = new ArrayList<>();
        // Texts are gathered row by row in adapter order, each row bound afresh through row().
        for (int i = 0; i < count(list); i++) {
            texts.addAll(visibleTexts(row(list, i)));
        }
        return texts;
    }

    /** The texts a user sees on a screen or dialog. */
    private static List<String> seen(Object window) {
        // A Dialog uses its own window's decor view; any other object is taken as an Activity.
        return visibleTexts((window instanceof Dialog ? ((Dialog) window).getWindow() : ((Activity) window).getWindow()).getDecorView());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

}
