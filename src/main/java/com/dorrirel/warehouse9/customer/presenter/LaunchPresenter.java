/*
 * Runs the startup flow. With a network connection and location permission granted, it obtains a
 * position through the Baidu location client, writes city, address and coordinates to SharedUtils
 * and then opens either the guide or the home screen. The choice compares the stored app version
 * with the current one; home comes after a login check. Without a network it shows a
 * non-cancelable network dialog, and connectivity events passed to handleEvent dismiss the dialogs
 * and start location again. Each dialog is built once and shown again later, and onDestroy only
 * clears the view.
 */
package com.dorrirel.warehouse9.customer.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.dorrirel.library.App;
import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.Log;
import com.dorrirel.library.utils.NetUtils;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.utils.LocationUtils;
import com.dorrirel.warehouse9.customer.view.LaunchView;
import com.dorrirel.warehouse9.customer.view.widget.SWDialog;

import java.util.List;

public class LaunchPresenter {

	private LaunchView view;
	private Dialog netWorkDialog;
	private Dialog exitDialog;
	/**
	 * Cleared after the first connectivity event, which by itself does not start location.
	 */
	private boolean isFirst = true;
	protected Context context;
	public LaunchPresenter(LaunchView launchView) {
		this.view = launchView;
		// The context is taken once here and is still used after onDestroy clears the view.
		context = view.getContext();
	}

	/***
	 * @description 异步百度地图获取当前位置信息
	 */
	public void location() {
		// Offline, only the network dialog is shown. Online, both fine and coarse permission must
		// already be granted. Otherwise both are requested with request code 1, and this method
		// starts no location.
		if (!NetUtils.isConnected()) {
			setOnNetwork();
		} else {
			if (view != null) {
				view.showProgress();
				view.setProgressText("定位中...");
			}
			if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
					&& ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				LocationUtils.newInstance().locationStart(
						new BDLocationListener() {
							@Override
							public void onReceiveLocation(BDLocation bdLocation) {
								// Only GPS, network and offline fixes count as success; any other
								// type leads to exitApp.
								boolean isSuccess = bdLocation.getLocType() == BDLocation.TypeGpsLocation
										|| bdLocation.getLocType() == BDLocation.TypeNetWorkLocation
										|| bdLocation.getLocType() == BDLocation.TypeOffLineLocation;
								if (isSuccess) {
									Log.e("定位成功 LocType:" + bdLocation.getLocType() + " Code:" + bdLocation.getCityCode());
									String address;
									List<Poi> poiLists = bdLocation.getPoiList();
									// Prefers the name of the first nearby POI and falls back to
									// the address string.
									if (poiLists != null && !poiLists.isEmpty()) {
										address = poiLists.get(0).getName();
									} else {
										address = bdLocation.getAddrStr();
									}

									// The plain keys and the Temp keys get the same values here.
									SharedUtils.put("LocationCity", bdLocation.getCity());
									SharedUtils.put("LocationCityTemp", bdLocation.getCity());
									SharedUtils.put("LocationCityCode", bdLocation.getCityCode());
									SharedUtils.put("LocationCityCodeTemp", bdLocation.getCityCode());
									SharedUtils.put("LocationAddress", address);
									SharedUtils.put("LocationDetailAddress", bdLocation.getAddress().address);
									SharedUtils.put("LocationLong", Double.toString(bdLocation.getLongitude())); // text, as LocateActivity stores it and every reader reads it
									SharedUtils.put("LocationLat", Double.toString(bdLocation.getLatitude()));

									// Stops updates after a successful fix, before leaving the
									// screen.
									LocationUtils.newInstance().locationStop();
									goNextView();
								} else {
									Log.e("定位失败:" + bdLocation.getLocType());
									exitApp("定位出错啦,9号仓库需要获取您的位置信息以提供更好的服务.");
								}
							}
						});
			} else {
                ActivityCompat.requestPermissions((Activity) context, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
			}
		}
	}

	/***
	 * @description 跳转下一页面
	 */
	private void goNextView() {
		if (view != null) {
			view.hideProgress();
		}
		// A missing stored version reads as 0. For example, with current version 5 and none
		// stored, it saves 5 and opens the guide; on the next launch 5 equals 5, so the login
		// check runs and home follows.
		int nowVersion = App.getVersionCode();
		int useVersion = SharedUtils.getInt("AppVersion", 0);
		if (useVersion == nowVersion) {
			APIManager.isLogined(context, new OKHttpCallBack<Abs>() {
				@Override
				public void onSuccess(Abs abs, String userAttrId) {
					// Stores the server's login result; a failed request stores false, and both
					// paths still go home.
					SharedUtils.put("UserIsLogin", abs.isSuccess());
					SharedUtils.put("UserIsDefaultLogin", true);
					if (view != null)
						view.goHome();
				}

				@Override
				public void onFailure(String strMsg) {
					super.onFailure(strMsg);
					SharedUtils.put("UserIsLogin", false);
					if (view != null)
						view.goHome();
				}
			});
		} else {
			SharedUtils.put("AppVersion", nowVersion);
			view.goGuide();
		}
	}

	/***
	 * @param msg 提示信息
	 * @description 退出应用
	 */
	public void exitApp(String msg) {
		if (view != null) {
			view.hideProgress();
		}
		// The dialog is built only on the first call, so a message passed in a later call is not
		// shown; that call only shows the existing dialog again if it is hidden.
		if (exitDialog == null) {
			exitDialog = new SWDialog.Builder(context, SWDialog.MESSAGE)
					.setTitle("退出程序提示")
					.setMessageText(msg)
					.setButtomVisibility(false, true)
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancel and button click both close the activity.
							if (view != null)
								view.exitActivity();
						}
					})
					.setOnClickListener(new SWDialog.OnClickListener() {
						@Override
						public void onClick(SWDialog.Builder dialog, View v, int which, Object data) {
							if (view != null)
								view.exitActivity();
						}
					})
					.show();
		} else if (!exitDialog.isShowing()) {
			exitDialog.show();
		}

	}

	/***
	 * @description 销毁
	 */
	public void onDestroy() {
		view = null;
	}

	/***
	 * @param eventBusInfo
	 * @description 监听网络状态
	 */
	public void handleEvent(EventBusInfo eventBusInfo) {
		// Reacts only to connectivity-change events. Online, it dismisses both dialogs and
		// relocates unless this is the first event and no network dialog exists. Offline, it shows
		// the network dialog.
		if (eventBusInfo.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			Log.e("网络状态：" + NetUtils.isConnected());
			if (NetUtils.isConnected()) {
				if (netWorkDialog != null)
					netWorkDialog.dismiss();
				if (exitDialog != null)
					exitDialog.dismiss();
				if (!isFirst || netWorkDialog != null) { // launched offline: the first change is the network's return
					location();
				}
			} else {
				setOnNetwork();
			}
			// Cleared after every connectivity event, whichever way the state went.
			isFirst = false;
		}
	}

	/***
	 * @description 网路异常
	 */
	private void setOnNetwork() {
		// The dialog cannot be cancelled. Every button click shows it again and calls setNetWork
		// on the view, so it stays up until a connectivity event dismisses it.
		if (view != null) {
			view.showProgress();
			view.setProgressText("网络异常,请检测当前网络状态....");
		}
		if (netWorkDialog == null) {

			netWorkDialog = new SWDialog.Builder(context, SWDialog.MESSAGE)
					.setTitle("网络提示")
					.setMessageText("网络异常,正在检测当前网络状态.")
					.setButtomVisibility(false, true)
					.setCancelable(false)
					.setOnClickListener(new SWDialog.OnClickListener() {
						@Override
						public void onClick(SWDialog.Builder dialog, View view, int which, Object data) {
							netWorkDialog.show();
							if (LaunchPresenter.this.view != null)
								LaunchPresenter.this.view.setNetWork();
						}
					})
					.show();
		} else if (!netWorkDialog.isShowing()) {
			netWorkDialog.show();
		}
	}

}
