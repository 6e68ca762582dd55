package com.dorrirel.warehouse9.customer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.view.widget.pulltorefresh.PullToRefreshView;
import com.dorrirel.library.view.widget.pulltorefresh.PullableScrollView;
import com.dorrirel.stub.server.ShopServer;
import com.dorrirel.warehouse9.customer.view.activity.ActionDetailActivity;
import com.dorrirel.warehouse9.customer.view.activity.ConfirmActivity;
import com.dorrirel.warehouse9.customer.view.activity.GoodsBuyActivity;
import com.dorrirel.warehouse9.customer.view.activity.GoodsCategoryActivity;
import com.dorrirel.warehouse9.customer.view.activity.ImageListActivity;
import com.dorrirel.warehouse9.customer.view.activity.LocateActivity;
import com.dorrirel.warehouse9.customer.view.activity.MainActivity;
import com.dorrirel.warehouse9.customer.view.activity.MessageActivity;
import com.dorrirel.warehouse9.customer.view.activity.SearchActivity;
import com.dorrirel.warehouse9.customer.view.activity.SecondShotActivity;
import com.dorrirel.warehouse9.customer.view.activity.ShopDetailActivity;
import com.dorrirel.warehouse9.customer.view.activity.TabListActivity;
import com.dorrirel.warehouse9.customer.view.activity.UserLoginActivity;
import com.dorrirel.warehouse9.customer.view.widget.ContactDialog;
import com.dorrirel.warehouse9.customer.view.widget.LoginDialog;
import com.dorrirel.warehouse9.customer.view.widget.ShopShadeDialog;
import com.dorrirel.warehouse9.customer.view.widget.VoucherDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Area B, home and browsing (jobs B1 to B11), run from the launcher as a user runs them, against the
 * shop server stand-in's data files.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest extends AppTestBase {
    private File overlay;
    /** Calls the server got before this test began. */
    private int before;

    /** Each test starts with a server that refuses nothing. */
    @Before
    public void acceptAll() throws Exception {
        Field refusals = ShopServer.class.getDeclaredField("refusals");
        refusals.setAccessible(true);
        ((Map<?, ?>) refusals.get(server)).clear();
        before = server.calls().size();
    }

    @After
    public void leave() {
        System.clearProperty("shop.server.data");
        for (Activity screen : screens) {
            List<Object> subscribers = new ArrayList<>();
            subscribers.add(screen);
            if (screen instanceof FragmentActivity) {
                subscribers.addAll(((FragmentActivity) screen).getSupportFragmentManager().getFragments());
            }
            for (Object subscriber : subscribers) {
                if (EventBus.getDefault().isRegistered(subscriber)) {
                    EventBus.getDefault().unregister(subscriber);
                }
            }
        }
    }

    // ---- B1 home ----

    @Test
    public void b1_homeShowsFeed_loadMoreBringsFindTagsThatOpenGoods() throws Exception {
        answer("jiuhao.goodsCateHandler.getGoodsPageMsg", read("jiuhao.goodsCateHandler.getGoodsPageMsg")
                .replace("\"totalPageNo\": 1", "\"totalPageNo\": 3"));
        View home = homeView(home());
        List<String> texts = visibleTexts(home);
        assertTrue(texts.containsAll(java.util.Arrays.asList("附近", "分类", "活动", "新品", "距结束", "红富士苹果 500g", "东北大米 5kg")));

        int firstPage = ((AdapterView<?>) home.findViewById(R.id.goods_nearby_list)).getAdapter().getCount();
        PullableScrollView scroll = (PullableScrollView) home.findViewById(R.id.home_scroll_layout);
        scroll.scrollTo(0, 100000);
        pullUp((PullToRefreshView) home.findViewById(R.id.common_pulltorefresh));
        idleUntil(() -> home.findViewById(R.id.home_find_grid).getVisibility() == View.VISIBLE);
        assertEquals("2", last("jiuhao.goodsCateHandler.getGoodsPageMsg").form.get("p1").replaceAll(".*\"pageNo\":(\\d+).*", "$1"));
        assertEquals(2 * firstPage, ((AdapterView<?>) home.findViewById(R.id.goods_nearby_list)).getAdapter().getCount());
        tap(row(home.findViewById(R.id.home_find_grid), 1).findViewById(R.id.find_name));
        GoodsBuyActivity goods = follow(GoodsBuyActivity.class);
        assertEquals(2L, goods.getIntent().getLongExtra("p1", 0));
    }

    @Test
    public void b1_cityNotServed_showsEmptyViewWhoseButtonRelocates() throws Exception {
        server.refuse("waymem.locationHandler.checkOpendCity", "当前城市未开通");
        View home = homeView(home());
        idleUntil(() -> home.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals("当前城市暂未开通服务，请切换城市", ((TextView) home.findViewById(R.id.empty_text)).getText().toString());
        tap(home.findViewById(R.id.empty_button));
        assertEquals(1, follow(LocateActivity.class).getIntent().getIntExtra("p0", 0));
    }

    // ---- B2 categories ----

    @Test
    public void b2_categoriesListLeafOpensItsGoods_andUnservedCityButtonRelocates() throws Exception {
        GoodsCategoryActivity sort = openMenu(home(), "分类", GoodsCategoryActivity.class);
        idleUntil(() -> ((AdapterView<?>) sort.findViewById(R.id.sort_right_listview)).getAdapter().getCount() == 2);
        assertEquals(3, ((AdapterView<?>) sort.findViewById(R.id.sort_left_listview)).getAdapter().getCount());
        View sub = row(sort.findViewById(R.id.sort_right_listview), 0);
        assertEquals("新鲜水果", ((TextView) sub.findViewById(R.id.sort_text)).getText().toString());
        tap(row(sub.findViewById(R.id.sort_child), 1).findViewById(R.id.sort_layout));
        GoodsBuyActivity goods = follow(GoodsBuyActivity.class);
        assertEquals(112L, goods.getIntent().getLongExtra("p1", 0));
        assertEquals("分类", goods.getIntent().getStringExtra("p2"));

        // The user moves to a city the shop does not serve while the category screen is open.
        goods.finish();
        server.refuse("waymem.locationHandler.checkOpendCity", "当前城市未开通");
        EventBus.getDefault().post(new EventBusInfo("Location"));
        idleUntil(() -> sort.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        tap(sort.findViewById(R.id.empty_button));
        assertEquals(1, follow(LocateActivity.class).getIntent().getIntExtra("p0", 0));
    }


    // ---- B3 listings ----

    @Test
    public void b3_nearbyShops_sortAndFilterReachTheServer_rowOpensTheShop() throws Exception {
        GoodsBuyActivity shops = openMenu(home(), "附近", GoodsBuyActivity.class);
        View list = shops.findViewById(R.id.goods_list);
        idleUntil(() -> ((RecyclerView) list).getAdapter().getItemCount() == 2);
        assertTrue(rowTexts(list).containsAll(java.util.Arrays.asList("华景生鲜店", "福华粮油行")));
        assertEquals(2, ((RecyclerView) shops.findViewById(R.id.category_list)).getAdapter().getItemCount());

        tap(shops.findViewById(R.id.sort_category_layout));
        assertEquals(View.VISIBLE, shops.findViewById(R.id.sort_detail_layout).getVisibility());
        tap(row(shops.findViewById(R.id.category_child_list), 1).findViewById(R.id.category_child_layout));
        assertEquals(View.GONE, shops.findViewById(R.id.sort_detail_layout).getVisibility());
        assertEquals("菜市场", text(shops, R.id.sort_category_text));
        assertTrue(args("jiuhao.merchantHandler.getMerchantPageMsg").contains("\"tagId\":212"));

        tap(shops.findViewById(R.id.sort_order_layout));
        tap(row(shops.findViewById(R.id.layout_sort_asc), 3).findViewById(R.id.sort_layout));
        String filter = last("jiuhao.merchantHandler.getMerchantPageMsg").form.get("p1");
        assertTrue(filter, filter.contains("\"sortField\":\"favNum\""));

        tap(shops.findViewById(R.id.sort_filter_layout));
        View condition = row(shops.findViewById(R.id.filter_list), 0);
        tap(row(condition.findViewById(R.id.filter_grid), 0).findViewById(R.id.item_filter_layout));
        tap(shops.findViewById(R.id.filter_confirm));
        filter = last("jiuhao.merchantHandler.getMerchantPageMsg").form.get("p1");
        assertTrue(filter, filter.contains("\"filter\":{\"service\":[\"freePost\"]}"));

        tap(row(list, 0).findViewById(R.id.shop_layout));
        assertEquals(11L, follow(GoodsBuyActivity.class).getIntent().getLongExtra("p3", 0));
    }

    @Test
    public void b3_goodsByCountry_firstColumnFiltersAndSteppersChangeTheCart() throws Exception {
        answer("jiuhao.goodsCateHandler.getGoodsPageMsg", read("jiuhao.goodsCateHandler.getGoodsPageMsg")
                .replace("{\"distance\": \"1.2km\",", "{\"distance\": \"1.2km\", \"cartNum\": 5,"));
        GoodsBuyActivity goods = openMenu(home(), "国家", GoodsBuyActivity.class);
        View list = goods.findViewById(R.id.goods_list);
        idleUntil(() -> ((RecyclerView) list).getAdapter().getItemCount() >= 3);
        String request = last("jiuhao.goodsCateHandler.getGoodsPageMsg").form.get("p1");
        assertTrue(request, request.contains("\"filter\":{\"国家\":[\"中国\"]}") && request.contains("\"tagId\":111"));
        assertEquals("3", ((TextView) goods.findViewById(R.id.shopping_cart_number)).getText().toString());

        tap(row(goods.findViewById(R.id.country_list), 1).findViewById(R.id.country_layout));
        request = last("jiuhao.goodsCateHandler.getGoodsPageMsg").form.get("p1");
        assertTrue(request, request.contains("\"filter\":{\"国家\":[\"智利\"]}"));
        tap(goods.findViewById(R.id.sort_category_layout));
        tap(row(goods.findViewById(R.id.category_list), 1).findViewById(R.id.category_layout));
        assertTrue(args("jiuhao.goodsCateHandler.getGoodsSubCateWithGoodsNum").startsWith("[2,0,"));
        tap(row(goods.findViewById(R.id.category_child_list), 1).findViewById(R.id.category_child_layout));
        assertEquals("时令蔬菜", text(goods, R.id.sort_category_text));
        request = args("jiuhao.goodsCateHandler.getGoodsPageMsg");
        assertTrue(request, request.contains("\"filter\":{\"国家\":[\"中国\"]}") && request.contains("\"tagId\":12"));

        int pages = calls("jiuhao.goodsCateHandler.getGoodsPageMsg").size();
        tap(row(list, 0).findViewById(R.id.goods_increase));
        assertEquals("101", last("jiuhao.cartOrderHandler.addMemCart").form.get("p1").replaceAll("\\[(\\d+),.*", "$1"));
        idleUntil(() -> calls("jiuhao.goodsCateHandler.getGoodsPageMsg").size() > pages);
        int adds = calls("jiuhao.cartOrderHandler.addMemCart").size();
        tap(row(list, 2).findViewById(R.id.goods_increase)); // at its limit of 5
        assertEquals(adds, calls("jiuhao.cartOrderHandler.addMemCart").size());
        tap(row(list, 2).findViewById(R.id.goods_decrease));
        assertEquals(1, calls("jiuhao.cartOrderHandler.subMemCart").size());
    }

    // ---- B4 storefront, B5 shop info ----

    @Test
    public void b4_storefront_showsShopAndCoupons_menuSharesAndOpensShopInfo() throws Exception {
        GoodsBuyActivity shop = storefront(home());
        assertEquals("18人关注", text(shop, R.id.shop_fav_num));
        idleUntil(() -> ((RecyclerView) shop.findViewById(R.id.goods_list)).getAdapter().getItemCount() >= 3);
        assertTrue(args("jiuhao.goodsCateHandler.getGoodsPageMsg").contains("\"merchantId\":11"));
        tap(shop.findViewById(R.id.shop_vouchers_receive));
        assertTrue(ShadowDialog.getLatestDialog() instanceof VoucherDialog);
        ShadowDialog.getLatestDialog().dismiss();

        tap(shop.findViewById(R.id.actionbar_more));
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_share));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        tap(shop.findViewById(R.id.actionbar_more));
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_shop_info));
        assertEquals(11L, follow(ShopDetailActivity.class).getIntent().getLongExtra("p0", 0));
    }

    @Test
    public void b4_closedShop_showsTheShadeWhoseBackLeavesTheShop() throws Exception {
        answer("jiuhao.merchantHandler.getMerchantDataMsg", read("jiuhao.merchantHandler.getMerchantDataMsg").replace("\"businessState\": 1", "\"businessState\": 0"));
        GoodsBuyActivity shop = storefront(home());
        Dialog shade = ShadowDialog.getLatestDialog();
        assertTrue(shade instanceof ShopShadeDialog);
        assertTrue(visibleTexts(shade.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("华景生鲜店", "商家已打烊", "08:00~22:00", "满30元免配送费")));
        assertTrue(calls("jiuhao.goodsCateHandler.getGoodsTopCateWithGoodsNum").isEmpty());
        tap(shade.findViewById(R.id.back));
        assertTrue(shop.isFinishing());
    }

    @Test
    public void b5_shopInfo_showsDetails_navigationSaysNoMapApp_followNeedsLogin() throws Exception {
        ShopDetailActivity info = shopInfo(home());
        assertEquals("2016-05-01", text(info, R.id.shop_start_time));
        assertEquals("18人关注", text(info, R.id.shop_fav_num));
        tap(info.findViewById(R.id.shop_address_nav));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_right));
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您尚未安装百度地图app或app版本过低"));
        tap(info.findViewById(R.id.shop_call));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ContactDialog);
        tap(info.findViewById(R.id.shop_fav));
        follow(UserLoginActivity.class);
    }

    @Test
    public void b5_shopWithoutPhone_saysSo_andFollowWhenLoggedInIsSent() throws Exception {
        answer("jiuhao.merchantHandler.getMerchantDetailMsg", read("jiuhao.merchantHandler.getMerchantDetailMsg").replace("\"relaPhone\": \"075583001234\", ", ""));
        MainActivity main = home();
        loggedIn();
        ShopDetailActivity info = shopInfo(main);
        tap(info.findViewById(R.id.shop_call));
        assertEquals("商家暂未提供电话", ShadowToast.getTextOfLatestToast());
        int favs = calls("waysale.merchantHandler.getMerchantFav").size();
        tap(info.findViewById(R.id.shop_fav));
        assertEquals("[11]", last("waysale.merchantHandler.addMemFav").form.get("p1"));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(calls("waysale.merchantHandler.getMerchantFav").size() > favs);
    }

    // ---- B6 search ----

    @Test
    public void b6_homeSearch_historyHotWordsSuggestionsAndSorts() throws Exception {
        tap(homeView(home()).findViewById(R.id.home_hoverbar_search));
        SearchActivity search = follow(SearchActivity.class);
        idleUntil(() -> search.findViewById(R.id.search_his_layout).getVisibility() == View.VISIBLE);
        assertTrue(visibleTexts(search.findViewById(R.id.search_hot)).containsAll(java.util.Arrays.asList("苹果", "大米", "牛奶")));
        assertTrue(rowTexts(search.findViewById(R.id.search_history)).containsAll(java.util.Arrays.asList("香蕉", "酸奶")));
        tap(search.findViewById(R.id.search_history_clear));
        assertEquals(1, calls("waysale.goodsHandler.clearSearch").size());
        assertEquals(View.GONE, search.findViewById(R.id.search_his_layout).getVisibility());

        int searches = calls("jiuhao.goodsCateHandler.getGoodsPageMsg").size();
        tap(search.findViewById(R.id.search)); // nothing typed yet
        assertEquals(searches, calls("jiuhao.goodsCateHandler.getGoodsPageMsg").size());
        ((EditText) search.findViewById(R.id.search_edit)).setText("苹果");
        AdapterView<?> keys = (AdapterView<?>) search.findViewById(R.id.goods_keyword_list);
        idleUntil(() -> keys.getVisibility() == View.VISIBLE);
        assertTrue(rowTexts(keys).containsAll(java.util.Arrays.asList("苹果", "苹果汁", "红富士苹果")));
        keys.performItemClick(row(keys, 1), 1, 1);
        idleUntil(() -> ((AdapterView<?>) search.findViewById(R.id.goods_list)).getAdapter().getCount() >= 3);
        assertTrue(args("jiuhao.goodsCateHandler.getGoodsPageMsg").contains("\"keyword\":\"苹果汁\""));

        String[] sorts = {"currentPrice\",\"sortType\":\"desc", "currentPrice\",\"sortType\":\"asc", "soldNum\",\"sortType\":\"desc"};
        int[] tabs = {R.id.sort_condition_price, R.id.sort_condition_price, R.id.sort_condition_sales};
        for (int i = 0; i < tabs.length; i++) {
            tap(search.findViewById(tabs[i]));
            assertTrue(args("jiuhao.goodsCateHandler.getGoodsPageMsg").contains("\"sortField\":\"" + sorts[i]));
        }
        searches = calls("jiuhao.goodsCateHandler.getGoodsPageMsg").size();
        tap(search.findViewById(R.id.sort_condition_sales)); // the tab already chosen
        assertEquals(searches, calls("jiuhao.goodsCateHandler.getGoodsPageMsg").size());
    }

    @Test
    public void b6_shopSearch_fromTheStorefrontBox_listsThatShopsGoodsWithItsCart() throws Exception {
        GoodsBuyActivity shop = storefront(home());
        ((EditText) shop.findViewById(R.id.search_edit)).setText("奶");
        SearchActivity search = follow(SearchActivity.class);
        idleUntil(() -> search.findViewById(R.id.cart_num).getVisibility() == View.VISIBLE);
        assertEquals("3", text(search, R.id.cart_num));
        assertEquals("奶", text(search, R.id.search_edit));
        assertTrue(args("jiuhao.goodsCateHandler.getGoodsPageMsg").contains("\"merchantId\":11"));
        assertEquals("[\"奶\"]", last("jiuhao.goodsCateHandler.getFilterKeywords").form.get("p1"));
    }

    // ---- B7, B8 promotions ----

    @Test
    public void b7_promotions_showRemainingTime_andCardOpensThePromotion() throws Exception {
        TabListActivity promotions = openMenu(home(), "活动", TabListActivity.class);
        AdapterView<?> list = (AdapterView<?>) promotions.findViewById(R.id.common_list);
        idleUntil(() -> list.getAdapter().getCount() == 2);
        assertTrue(rowTexts(list).containsAll(java.util.Arrays.asList("水果满减周", "剩3天", "粮油特惠日", "剩6小时")));
        assertEquals("2", text(promotions, R.id.cart_num));
        assertEquals(2, calls("jiuhao.actHandler.getActivityPageMsg").size());
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals(41L, follow(ActionDetailActivity.class).getIntent().getLongExtra("p0", 0));
    }

    @Test
    public void b8_promotionPage_showsItsGoods_stepperAddsToCart_messagesNeedLogin() throws Exception {
        TabListActivity promotions = openMenu(home(), "活动", TabListActivity.class);
        AdapterView<?> cards = (AdapterView<?>) promotions.findViewById(R.id.common_list);
        idleUntil(() -> cards.getAdapter().getCount() == 2);
        cards.performItemClick(row(cards, 0), 0, 0);
        ActionDetailActivity promotion = follow(ActionDetailActivity.class);
        View list = promotion.findViewById(R.id.action_detail_goods_list);
        idleUntil(() -> ((AdapterView<?>) list).getAdapter().getCount() == 2);
        assertTrue(visibleTexts(promotion.getWindow().getDecorView()).contains("水果满减周"));
        assertTrue(rowTexts(list).containsAll(java.util.Arrays.asList("红富士苹果 500g", "海南香蕉 1kg")));
        tap(row(list, 1).findViewById(R.id.goods_increase));
        assertEquals("[104,1041,1]", last("jiuhao.cartOrderHandler.addMemCart").form.get("p1"));
        tap(promotion.findViewById(R.id.user_message));
        follow(UserLoginActivity.class);
    }

    // ---- B9 flash sale ----

    @Test
    public void b9_flashSale_buysAnOpenRowBesideASoldOutOne() throws Exception {
        MainActivity main = home();
        loggedIn();
        SecondShotActivity sale = flashSale(main);
        ListView running = sale.goodsLists.get(1);
        tap(row(running, 1).findViewById(R.id.item_second_shot_list_to_buy_text));
        assertEquals("[802]", last("jiuhao.actHandler.checkJoinLimitGoods").form.get("p1"));
        android.content.Intent confirm = shadowOf(app).getNextStartedActivity();
        assertEquals(ConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertTrue(confirm.getStringExtra("p0").contains("\"goodsId\":101"));
    }

    @Test
    public void b9_flashSale_soldOutRowRefuses_loggedOutBuyAsksToLogInThenResumes() throws Exception {
        SecondShotActivity sale = flashSale(home());
        ListView running = sale.goodsLists.get(1);
        assertEquals(java.util.Arrays.asList("已结束", "12:00", "抢购中", "20:00", "即将开始"), visibleTexts(sale.findViewById(R.id.second_shot_begin_layout)).subList(1, 6));
        tap(row(running, 0).findViewById(R.id.item_second_shot_list_to_buy_text));
        assertFalse(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        tap(row(running, 1).findViewById(R.id.item_second_shot_list_to_buy_text));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertTrue(calls("jiuhao.actHandler.checkJoinLimitGoods").isEmpty());
        // The login the dialog makes resumes the purchase.
        loggedIn();
        EventBus.getDefault().post(new EventBusInfo("UserIsLogin"));
        idleUntil(() -> !calls("jiuhao.actHandler.checkJoinLimitGoods").isEmpty());
        assertEquals("[802]", args("jiuhao.actHandler.checkJoinLimitGoods"));
    }

    // ---- B10, B11 ----

    @Test
    public void b10_topGoodsAndTopShops_shopRowOpensTheShop() throws Exception {
        MainActivity main = home();
        tap(homeView(main).findViewById(R.id.action_goods_layout));
        ImageListActivity goods = follow(ImageListActivity.class);
        idleUntil(() -> ((AdapterView<?>) goods.findViewById(R.id.nest_list)).getAdapter().getCount() >= 2);
        assertTrue(visibleTexts(goods.getWindow().getDecorView()).contains("热门商品"));
        assertTrue(rowTexts(goods.findViewById(R.id.nest_list)).containsAll(java.util.Arrays.asList("红富士苹果 500g", "东北大米 5kg")));
        goods.finish();
        tap(homeView(main).findViewById(R.id.action_shop_layout));
        ImageListActivity shops = follow(ImageListActivity.class);
        View list = shops.findViewById(R.id.nest_list);
        idleUntil(() -> ((AdapterView<?>) list).getAdapter().getCount() >= 2);
        assertTrue(visibleTexts(shops.getWindow().getDecorView()).contains("热门店铺"));
        tap(row(list, 1).findViewById(R.id.shop_layout));
        assertEquals(10002L, follow(GoodsBuyActivity.class).getIntent().getLongExtra("p3", 0));
    }

    @Test
    public void b11_newUserGoods_listedWithCartAndMenu() throws Exception {
        tap(homeView(home()).findViewById(R.id.action_new_layout));
        MessageActivity news = follow(MessageActivity.class);
        AdapterView<?> list = (AdapterView<?>) news.findViewById(R.id.common_list);
        idleUntil(() -> list.getAdapter().getCount() == 2);
        assertTrue(visibleTexts(news.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("新人专享", "2")));
        assertTrue(rowTexts(list).containsAll(java.util.Arrays.asList("新人专享 鸡蛋10枚", "新人专享 食用油 1L")));
        tap(news.findViewById(R.id.user_message));
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    // ---- rules and error paths the jobs rest on ----

    @Test
    public void goodsFilter_multiChoiceCollects_defaultConditionKeepsOneValue_cleanUpDropsAll() throws Exception {
        GoodsBuyActivity goods = openMenu(home(), "国家", GoodsBuyActivity.class);
        idleUntil(() -> ((RecyclerView) goods.findViewById(R.id.filter_list)).getAdapter().getItemCount() == 2);
        tap(goods.findViewById(R.id.sort_filter_layout));
        View country = row(goods.findViewById(R.id.filter_list), 0);
        tap(row(country.findViewById(R.id.filter_grid), 0).findViewById(R.id.item_filter_layout)); // 中国, already chosen
        View packing = row(goods.findViewById(R.id.filter_list), 1);
        tap(row(packing.findViewById(R.id.filter_grid), 1).findViewById(R.id.item_filter_layout));
        tap(row(packing.findViewById(R.id.filter_grid), 2).findViewById(R.id.item_filter_layout));
        tap(goods.findViewById(R.id.filter_confirm));
        String request = args("jiuhao.goodsCateHandler.getGoodsPageMsg");
        assertTrue(request, request.contains("\"国家\":[\"中国\"]") && request.contains("\"包装\":[\"盒装\",\"礼盒\"]"));
        tap(goods.findViewById(R.id.sort_filter_layout));
        tap(goods.findViewById(R.id.filter_clean_up));
        assertFalse(args("jiuhao.goodsCateHandler.getGoodsPageMsg").contains("\"filter\""));
    }

    @Test
    public void goodsListingRefused_showsEmptyViewAndMessage_newGoodsSortByUpTime() throws Exception {
        server.refuse("jiuhao.goodsCateHandler.getGoodsPageMsg", "服务繁忙");
        GoodsBuyActivity goods = openMenu(home(), "新品", GoodsBuyActivity.class);
        idleUntil(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, goods.findViewById(R.id.data_no_layout).getVisibility());
        assertEquals("新品排序", text(goods, R.id.sort_order_text));
        assertTrue(args("jiuhao.goodsCateHandler.getGoodsPageMsg").contains("\"sortField\":\"upTime\""));
    }

    @Test
    public void homeFlashSaleTile_opensNothingOnceTheSaleEnded() throws Exception {
        answer("jiuhao.siteHandler.getIndexData", read("jiuhao.siteHandler.getIndexData").replace("\"finished\": false", "\"finished\": true"));
        View home = homeView(home());
        assertEquals("已结束", ((TextView) home.findViewById(R.id.action_sale_state)).getText().toString());
        tap(home.findViewById(R.id.limit_buy_layout));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ---- helpers ----

    private MainActivity home() throws Exception {
        versionSeen();
        MainActivity main = launchTo(MainActivity.class);
        idleUntil(() -> !calls("jiuhao.goodsCateHandler.getGoodsPageMsg").isEmpty() || !calls("waymem.locationHandler.checkOpendCity").isEmpty());
        settle();
        return main;
    }

    private View homeView(MainActivity main) {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
        return home.getView();
    }

    private <T extends Activity> T openMenu(MainActivity main, String label, Class<T> screen) throws Exception {
        AdapterView<?> grid = (AdapterView<?>) homeView(main).findViewById(R.id.home_menu_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = row(grid, i);
            if (label.equals(((TextView) item.findViewById(R.id.menu_text)).getText().toString())) {
                grid.performItemClick(item, i, i);
                T next = follow(screen);
                settle();
                return next;
            }
        }
        throw new AssertionError("no menu " + label);
    }

    /** Lets the answers in flight arrive and the screen settle. */
    private void settle() throws Exception {
        idleFor(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idleFor(300);
    }

    /** A tap as a user makes it: past the screens' double-tap guard. */
    private void tap(View view) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(view.performClick());
        settle();
    }

    /** Row position of a list, grid or recycler, bound by its adapter as the list binds it. */
    private static View row(View list, int position) {
        if (list instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) list).getAdapter();
            RecyclerView.ViewHolder holder = adapter.createViewHolder((ViewGroup) list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            return holder.itemView;
        }
        Adapter adapter = ((AdapterView<?>) list).getAdapter();
        return adapter.getView(position, null, (ViewGroup) list);
    }

    private static List<String> rowTexts(View list) {
        List<String> texts = new ArrayList<>();
        int count = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount() : ((AdapterView<?>) list).getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            texts.addAll(visibleTexts(row(list, i)));
        }
        return texts;
    }

    /** Drags the content of a pull-to-refresh view up past its footer and lets go. */
    private void pullUp(PullToRefreshView view) throws Exception {
        long t = SystemClock.uptimeMillis();
        float[] ys = {600, 560, 200, 100};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 100, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        settle();
    }

    /** Home, 附近, the first shop's row: that shop's storefront, loaded. */
    private GoodsBuyActivity storefront(MainActivity main) throws Exception {
        GoodsBuyActivity shops = openMenu(main, "附近", GoodsBuyActivity.class);
        View list = shops.findViewById(R.id.goods_list);
        idleUntil(() -> ((RecyclerView) list).getAdapter().getItemCount() == 2);
        tap(row(list, 0).findViewById(R.id.shop_layout));
        GoodsBuyActivity shop = follow(GoodsBuyActivity.class);
        idleUntil(() -> "华景生鲜店".equals(text(shop, R.id.shop_name)));
        settle();
        return shop;
    }

    private ShopDetailActivity shopInfo(MainActivity main) throws Exception {
        tap(storefront(main).findViewById(R.id.shop_name_layout));
        ShopDetailActivity info = follow(ShopDetailActivity.class);
        idleUntil(() -> "深圳市福田区华景花园1栋".equals(text(info, R.id.shop_address)));
        settle();
        return info;
    }

    private SecondShotActivity flashSale(MainActivity main) throws Exception {
        tap(homeView(main).findViewById(R.id.limit_buy_layout));
        SecondShotActivity sale = follow(SecondShotActivity.class);
        assertEquals(7L, sale.getIntent().getLongExtra("p0", 0));
        idleUntil(() -> sale.goodsLists.size() == 3 && sale.goodsLists.get(1).getAdapter().getCount() == 2);
        settle();
        assertEquals(1, ((ViewPager) sale.findViewById(R.id.second_viewpager)).getCurrentItem());
        return sale;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The argument list the app sent with its last call of the service. */
    private String args(String service) {
        return last(service).form.get("p1");
    }

    private List<ShopServer.Call> calls(String service) {
        List<ShopServer.Call> found = new ArrayList<>();
        List<ShopServer.Call> all = server.calls();
        for (ShopServer.Call call : all.subList(before, all.size())) {
            if (call.service.equals(service)) {
                found.add(call);
            }
        }
        return found;
    }

    private ShopServer.Call last(String service) {
        List<ShopServer.Call> found = calls(service);
        return found.get(found.size() - 1);
    }

    private static String read(String service) throws Exception {
        return new String(Files.readAllBytes(new File("stubs/server/data", service + ".json").toPath()), StandardCharsets.UTF_8);
    }

    /** From now on the server answers the service with this target (a copy of the data folder holds it). */
    private void answer(String service, String target) throws Exception {
        if (overlay == null) {
            overlay = Files.createTempDirectory("a5-data").toFile();
            overlay.deleteOnExit();
            for (File file : new File("stubs/server/data").listFiles()) {
                Path to = new File(overlay, file.getName()).toPath();
                if (file.isDirectory()) {
                    Files.createSymbolicLink(to, file.getAbsoluteFile().toPath());
                } else {
                    Files.copy(file.toPath(), to);
                }
            }
            System.setProperty("shop.server.data", overlay.getPath());
        }
        Files.write(new File(overlay, service + ".json").toPath(), target.getBytes(StandardCharsets.UTF_8));
    }
}
