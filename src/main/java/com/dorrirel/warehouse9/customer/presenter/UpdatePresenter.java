/*
 * Checks the server's latest release against the installed version and, when they differ, shows an
 * upgrade dialog that can start a download. getNewVersion runs the request, and its success
 * callback compares the dot-separated installed version with the server's major, minor and
 * revision strings. The callback sets isForceUpdate and tells MainActivity the result over
 * EventBus. The version info, the upgrade dialog and isForceUpdate are fields shared with the
 * dialog listeners, so a tap reads the values from the latest check. Cancelling a forced upgrade
 * goes through exitApp, whose dialog either starts the download or closes the screen.
 */
package com.dorrirel.warehouse9.customer.presenter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.dorrirel.library.App;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.bean.VersionInfo;
import com.dorrirel.warehouse9.customer.view.BaseView;
import com.dorrirel.warehouse9.customer.view.activity.MainActivity;
import com.dorrirel.warehouse9.customer.view.activity.SettingActivity;
import com.dorrirel.warehouse9.customer.view.widget.SWDialog;
import com.dorrirel.warehouse9.customer.view.widget.UpdateProgressDialog;

import de.greenrobot.event.EventBus;

public class UpdatePresenter extends BasePresenter{

    /**
     * Latest server version, kept for the dialog click handlers, which read it when the user taps
     * rather than when the dialog was built.
     */
    private VersionInfo newVersionInfo;
    /**
     * Each dialog is built once and kept; a later check shows updateDialog again only if it is not
     * already on screen.
     */
    private Dialog updateDialog, exitDialog;
    private BaseView view;
    /**
     * True unless both the major and minor numbers match the installed ones; it decides whether
     * cancelling the upgrade dialog leads to the exit prompt.
     */
    private boolean isForceUpdate = false;

    public UpdatePresenter(BaseView view) {
        super(view);
        this.view = view;
    }

    /**
     * 获取新版本信息
     */
    public void getNewVersion(){
        APIManager.getAndroidReleaseVersion(context, new OKHttpCallBack<VersionInfo>() {
            @Override
            public void onSuccess(VersionInfo versionInfo, String userAttrId) {
                // Starts as forced and is cleared only once both major and minor match. Example:
                // installed 2.3.1 against server 2.4.0 keeps it true and reports a new version;
                // against 2.3.5 it becomes false but a new version is still reported; against
                // 2.3.1 neither is set. Strings are only compared for equality, so any different
                // server version counts as new.
                isForceUpdate = true;
                boolean isHaveVersion = true;
                if(versionInfo != null){
                    isHaveVersion = true;

                    //1.获取当前安装的版本号
                    String now = App.getVersionName();
                    String[] nows = now.split("\\.");
                    if (nows.length >0) {
                        //主版本号和次版本号一致时不强制更新
                        if (!TextUtils.isEmpty(nows[0]) && nows[0].equals(versionInfo.version.major)
                                && nows.length >1) {
                            if (!TextUtils.isEmpty(nows[1]) && nows[1].equals(versionInfo.version.minor)) {
                                isForceUpdate = false;
                                // When the installed name has only two parts, such as 2.3 against
                                // a server 2.3, the revision is not checked and an optional update
                                // is still offered.
                                if (nows.length >2) {
                                    //不需要更新
                                    if (!TextUtils.isEmpty(nows[2]) && nows[2].equals(versionInfo.version.revision)) {
                                        isHaveVersion = false;
                                    }
                                }
                            }
                        }
                    }
                }else {
                    isHaveVersion = false;
                }
                // The result goes only to the main screen; the event key and a boolean tell it
                // whether an upgrade dialog is pending.
                if(context instanceof MainActivity){
                    EventBus.getDefault().post(new EventBusInfo("waymem.memLoginHandler.getAndroidReleaseVersion",isHaveVersion));
                }
                if(isHaveVersion){
                    if(view!=null){
                        view.hideProgress();
                    }
                    newVersionInfo = versionInfo;
                    if(updateDialog == null){
                        // setCancelable reads isForceUpdate as it is on this first build; later
                        // checks reuse the dialog as built.
                        updateDialog = new SWDialog.Builder(context, SWDialog.MESSAGE)
                                .setTitle("升级APP至版本" + newVersionInfo.versionNo)
                                .setMessageText(newVersionInfo.versionDesc)
                                .setMessageColor(Color.parseColor("#4A4A4A"))
                                .setButtomVisibility(false, true).setOnClickListener(
                                        new SWDialog.OnClickListener() {
                            @Override
                            public void onClick(SWDialog.Builder builder, View view, int which, Object data) {
                                if(newVersionInfo != null) {
                                    new UpdateProgressDialog(context, newVersionInfo.fileId, newVersionInfo.versionNo, isForceUpdate).show();
                                }
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if(context instanceof MainActivity){
                                    EventBus.getDefault().post(new EventBusInfo("waymem.memLoginHandler.getAndroidReleaseVersion",false));
                                }
                                // A forced upgrade is not simply dismissed: cancelling it opens
                                // the exit prompt instead.
                                if(isForceUpdate){
                                    exitApp("由于新版本兼容性问题,我们建议您更新后再使用.");
                                }else{
                                    updateDialog.dismiss();
                                }
                            }
                        }).setCancelable(!isForceUpdate).show();
                    }else if(!updateDialog.isShowing()){
                        updateDialog.show();
                    }
                }else if(context instanceof SettingActivity){
                    if(view!=null){
                        view.hideProgress();
                    }
                    ToastUtils.show(context, "当前已是最新版本了");
                }
            }
            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);

                if(context instanceof SettingActivity) {
                    onFail(strMsg);
                }
            }
        });
    }
    /**
     * Builds and shows the exit prompt; cancelling it closes the screen through the view, and its
     * button starts the mandatory download or, when the update is not forced, closes the screen.
     */
    private void exitApp(String str){
        if(view!=null){
            view.hideProgress();
        }
        if(exitDialog == null){
            exitDialog = new SWDialog.Builder(context, SWDialog.MESSAGE)
                    .setTitle("退出程序提示")
                    .setMessageText(str)
                    .setButtomVisibility(false, true)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (view != null) {
                                view.exitActivity();
                            }
                        }
                    })
                    .setOnClickListener(new SWDialog.OnClickListener() {
                        @Override
                        public void onClick(SWDialog.Builder builder, View v, int which, Object data) {
                            if (isForceUpdate) {
                                new UpdateProgressDialog(context, newVersionInfo.fileId, newVersionInfo.versionNo, true).show();
                            } else if (view != null) {
                                view.exitActivity();
                            }
                        }
                    }).show();


        }
    }
}
