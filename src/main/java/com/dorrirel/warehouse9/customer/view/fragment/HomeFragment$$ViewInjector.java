/*
 * Attaches HomeFragment's view fields and click handlers to the views under a root, and detaches
 * the fields again. inject looks up each id through the Finder, casts the view to the field's type
 * and stores it on the target. Eleven ids also get a debounced click listener that forwards to the
 * target's single onClick method. Two of those ids are also fields, and nine are looked up only
 * for their listener. reset nulls the same 25 fields that inject assigned and leaves the listeners
 * on the views.
 */
package com.dorrirel.warehouse9.customer.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.library.view.widget.CountdownView;
import com.dorrirel.library.view.widget.SlideView;
import com.dorrirel.library.view.widget.pulltorefresh.PullToRefreshView;
import com.dorrirel.library.view.widget.pulltorefresh.PullableGridView;
import com.dorrirel.library.view.widget.pulltorefresh.PullableScrollView;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.view.widget.NestGridView;

/**
 * The type parameter lets the same injector serve HomeFragment or any subclass of it. The fields
 * it writes are assigned directly, so in HomeFragment they must stay non-private.
 */
public class HomeFragment$$ViewInjector<T extends HomeFragment>
  implements ButterKnife.Injector<T>
{
  /**
   * source is the root view that HomeFragment passes to ButterKnife.inject. Every lookup here is
   * required: if an id is missing from the layout, Finder throws with the description string
   * naming the field or method. Injection then stops partway, and fields assigned before that
   * point keep their views.
   */
  public void inject(final ButterKnife.Finder finder, final T target, Object source)
  {
    // The view is held in a local so that one lookup serves both the field assignment and the
    // click listener below. The description mentions both, so an error message names each use.
    View topLocateView = (View)finder.findRequiredView(source, R.id.home_top_locate, "field 'homeTopLocate' and method 'onClick'");
    target.homeTopLocate = ((TextView)finder.castView(topLocateView, R.id.home_top_locate, "field 'homeTopLocate'"));
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so
    // rapid taps on this view do not reach onClick twice.
    topLocateView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        // Every listener in this method calls the same target.onClick. The fragment tells the
        // views apart only by view.getId().
        target.onClick(view);
      }
    });
    // castView checks the found view against the field type. If the layout declared a different
    // widget class for this id, injection fails here with the field named, rather than with a bare
    // ClassCastException later.
    target.homeTopHas = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.home_top_has, "field 'homeTopHas'"), R.id.home_top_has, "field 'homeTopHas'"));
    target.homeTopLayout = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.home_top_layout, "field 'homeTopLayout'"), R.id.home_top_layout, "field 'homeTopLayout'"));
    target.homeBanner = ((SlideView)finder.castView((View)finder.findRequiredView(source, R.id.home_banner, "field 'homeBanner'"), R.id.home_banner, "field 'homeBanner'"));
    target.homeMenuGrid = ((PullableGridView)finder.castView((View)finder.findRequiredView(source, R.id.home_menu_grid, "field 'homeMenuGrid'"), R.id.home_menu_grid, "field 'homeMenuGrid'"));
    target.actionSaleState = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.action_sale_state, "field 'actionSaleState'"), R.id.action_sale_state, "field 'actionSaleState'"));
    target.actionSaleTime = ((CountdownView)finder.castView((View)finder.findRequiredView(source, R.id.action_sale_time, "field 'actionSaleTime'"), R.id.action_sale_time, "field 'actionSaleTime'"));
    target.actionSaleImage = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.action_sale_image, "field 'actionSaleImage'"), R.id.action_sale_image, "field 'actionSaleImage'"));
    target.actionNewImage = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.action_new_image, "field 'actionNewImage'"), R.id.action_new_image, "field 'actionNewImage'"));
    target.actionShopImage = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.action_shop_image, "field 'actionShopImage'"), R.id.action_shop_image, "field 'actionShopImage'"));
    target.actionGoodsImage = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.action_goods_image, "field 'actionGoodsImage'"), R.id.action_goods_image, "field 'actionGoodsImage'"));
    target.actionLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.action_layout, "field 'actionLayout'"), R.id.action_layout, "field 'actionLayout'"));
    target.goodsNearbyList = ((ListView)finder.castView((View)finder.findRequiredView(source, R.id.goods_nearby_list, "field 'goodsNearbyList'"), R.id.goods_nearby_list, "field 'goodsNearbyList'"));
    target.findTextLayout = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.find_text_layout, "field 'findTextLayout'"), R.id.find_text_layout, "field 'findTextLayout'"));
    target.homeFindGrid = ((NestGridView)finder.castView((View)finder.findRequiredView(source, R.id.home_find_grid, "field 'homeFindGrid'"), R.id.home_find_grid, "field 'homeFindGrid'"));
    target.goodsFindList = ((ListView)finder.castView((View)finder.findRequiredView(source, R.id.goods_find_list, "field 'goodsFindList'"), R.id.goods_find_list, "field 'goodsFindList'"));
    // This scroll view and the pull-to-refresh container are the views HomeFragment wires for
    // scroll-driven fading and for paging.
    target.homeScrollLayout = ((PullableScrollView)finder.castView((View)finder.findRequiredView(source, R.id.home_scroll_layout, "field 'homeScrollLayout'"), R.id.home_scroll_layout, "field 'homeScrollLayout'"));
    target.commonPulltorefresh = ((PullToRefreshView)finder.castView((View)finder.findRequiredView(source, R.id.common_pulltorefresh, "field 'commonPulltorefresh'"), R.id.common_pulltorefresh, "field 'commonPulltorefresh'"));
    // The hoverbar locate view follows the same pattern as the top locate view: it is stored in a
    // field and also gets a click listener, so both locate texts open the same screen.
    View hoverbarLocateView = (View)finder.findRequiredView(source, R.id.home_hoverbar_locate, "field 'homeHoverbarLocate' and method 'onClick'");
    target.homeHoverbarLocate = ((TextView)finder.castView(hoverbarLocateView, R.id.home_hoverbar_locate, "field 'homeHoverbarLocate'"));
    hoverbarLocateView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    target.homeHoverbarHas = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.home_hoverbar_has, "field 'homeHoverbarHas'"), R.id.home_hoverbar_has, "field 'homeHoverbarHas'"));
    target.homeHoverbarLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.home_hoverbar_layout, "field 'homeHoverbarLayout'"), R.id.home_hoverbar_layout, "field 'homeHoverbarLayout'"));
    target.homeHoverbar = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.home_hoverbar, "field 'homeHoverbar'"), R.id.home_hoverbar, "field 'homeHoverbar'"));
    target.emptyText = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'"), R.id.empty_text, "field 'emptyText'"));
    target.emptyLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'"), R.id.empty_layout, "field 'emptyLayout'"));
    target.nearbyLoading = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.nearby_loading, "field 'nearbyLoading'"), R.id.nearby_loading, "field 'nearbyLoading'"));
    ((View)finder.findRequiredView(source, R.id.home_hoverbar_message, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      // This view and those below it have no field. They are looked up only to attach a click
      // listener, but each lookup is still required, so a missing id still aborts injection.
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    ((View)finder.findRequiredView(source, R.id.limit_buy_layout, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    ((View)finder.findRequiredView(source, R.id.action_new_layout, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    ((View)finder.findRequiredView(source, R.id.action_shop_layout, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    ((View)finder.findRequiredView(source, R.id.action_goods_layout, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    ((View)finder.findRequiredView(source, R.id.empty_button, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    ((View)finder.findRequiredView(source, R.id.home_hoverbar_search, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    ((View)finder.findRequiredView(source, R.id.home_top_message, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    ((View)finder.findRequiredView(source, R.id.home_top_search, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
  }
  
  /**
   * Called through ButterKnife.reset in HomeFragment.onDestroyView. It clears all 25 fields that
   * inject set, so the fragment stops holding views from a destroyed layout. The click listeners
   * stay attached to those views and are not removed here.
   */
  public void reset(T target)
  {
    target.homeTopLocate = null;
    target.homeTopHas = null;
    target.homeTopLayout = null;
    target.homeBanner = null;
    target.homeMenuGrid = null;
    target.actionSaleState = null;
    target.actionSaleTime = null;
    target.actionSaleImage = null;
    target.actionNewImage = null;
    target.actionShopImage = null;
    target.actionGoodsImage = null;
    target.actionLayout = null;
    target.goodsNearbyList = null;
    target.findTextLayout = null;
    target.homeFindGrid = null;
    target.goodsFindList = null;
    target.homeScrollLayout = null;
    target.commonPulltorefresh = null;
    target.homeHoverbarLocate = null;
    target.homeHoverbarHas = null;
    target.homeHoverbarLayout = null;
    target.homeHoverbar = null;
    target.emptyText = null;
    target.emptyLayout = null;
    target.nearbyLoading = null;
  }
}
