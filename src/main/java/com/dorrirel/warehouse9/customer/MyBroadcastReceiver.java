/*
 * Reacts to three broadcasts: boot completion, connectivity changes and the custom
 * "ActionBringToFront" action. Boot and connectivity start MQTTService when it is not running, and
 * connectivity changes are also posted on EventBus so a running service's onEvent can reconnect.
 * "ActionBringToFront" reopens this app's top activity, or LaunchActivity when none of the scanned
 * tasks belongs to this package.
 */
package com.dorrirel.warehouse9.customer;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dorrirel.library.App;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.utils.Log;
import com.dorrirel.library.utils.NetUtils;
import com.dorrirel.warehouse9.customer.view.activity.LaunchActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MyBroadcastReceiver extends BroadcastReceiver {
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("收到广播："+intent.getAction());
		//系统启动完成
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			startServer(context);
		}else if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){//网络监听
			// The event is posted even when the network is down, so a running service always hears
			// about the change.
			EventBus.getDefault().post(new EventBusInfo(ConnectivityManager.CONNECTIVITY_ACTION));
			if (NetUtils.isConnected()) {
				startServer(context);
			}
		}else if(intent.getAction().equals("ActionBringToFront")){
			//获取ActivityManager
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			//获得当前运行的task
			List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
			// Checks up to 100 running tasks and acts on the first one whose top activity is in
			// this package. FLAG_ACTIVITY_NEW_TASK is needed because a receiver context is not an
			// activity.
			for (ActivityManager.RunningTaskInfo rti : taskList) {
				//找到当前应用的task，并启动task的栈顶activity，达到程序切换到前台
				if(rti.topActivity.getPackageName().equals(context.getPackageName())){
					try {
						Intent startIntent = new Intent(context,Class.forName(rti.topActivity.getClassName()));
						startIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(startIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}
			}
            //若没有找到运行的task，则重新启动LaunchActivity
            Intent resultIntent = new Intent(context, LaunchActivity.class);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(resultIntent);
		}
	}
	
	/**
	 * Skips starting the service when it already runs, so no extra onStartCommand connect request
	 * is sent.
	 */
	private void startServer(Context context){
		if(!App.isServiceRunning(MQTTService.class.getName())){
			context.startService(new Intent(context, MQTTService.class));
		}
	}
}
