/*
 * Full-screen dialog that fetches an update package and hands it to the installer. updateVersion
 * first asks APIManager to turn fileId into a download address. It then downloads to an apk named
 * after versionNo, showing the percentage on the progress bar and label. A failure opens a retry
 * prompt on the owner Activity. With isForceUpdate the dialog can't be cancelled, and backing out
 * of a failed attempt leads to an exit prompt. onCreate registers the dialog with EventBus, and
 * from then until dismiss unregisters it, connectivity events either rerun updateVersion or show a
 * network prompt.
 */
package com.dorrirel.warehouse9.customer.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorrirel.library.App;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.okhttp.OkHttpManager;
import com.dorrirel.library.utils.FileUtils;
import com.dorrirel.library.utils.Log;
import com.dorrirel.library.utils.NetUtils;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;

import de.greenrobot.event.EventBus;

import java.io.File;

public class UpdateProgressDialog extends Dialog {

    /**
     * Base name of the downloaded file, which is saved as
     * <FileUtils.getAppDefPath("File")>/<versionNo>.apk.
     */
    private String versionNo;

    /**
     * Id passed to APIManager.getFilePath to obtain the download address.
     */
    private long fileId;

    /**
     * When true, the dialog and its failure prompt can't be cancelled. A finished download leaves
     * the dialog showing, and backing out of a failure leads to exitApp.
     */
    private boolean isForceUpdate;

    @InjectView(R.id.launch_loading_text)
    TextView launchLoadingText;
    @InjectView(R.id.launch_update_progress)
    ProgressBar launchUpdateProgress;
    @InjectView(R.id.loading)
    ImageView loading;
    /**
     * Prompts shown on the owner Activity. netWorkDialog and exitDialog are built once and then
     * reused; updateErrorDialog is replaced on each failure.
     */
    private Dialog netWorkDialog;
    private Dialog updateErrorDialog;
    private Dialog exitDialog;

    /**
     * context must be an Activity because it is cast for setOwnerActivity; any other Context
     * throws ClassCastException. The isForeUpdate argument is stored as isForceUpdate.
     */
    public UpdateProgressDialog(Context context, long fileId, String versionNo, boolean isForeUpdate) {
        super(context, R.style.common_dialog);
        this.fileId = fileId;
        this.versionNo = versionNo;
        this.isForceUpdate = isForeUpdate;
        // SWDialog shows only on an Activity; this dialog's own context is a theme wrapper, so its prompts never showed
        setOwnerActivity((Activity) context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        ButterKnife.inject(this);

        if (getWindow() != null) {
            WindowManager.LayoutParams wl = getWindow().getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.MATCH_PARENT;
            wl.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(wl);
            getWindow().setWindowAnimations(R.style.dialogactivity_anim);  // 添加动画
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        }
        // Back presses and outside taps close the dialog only for an optional update.
        setCancelable(!isForceUpdate);

        // The first request is started before registration, so connectivity events reach the
        // dialog only after the download flow has begun.
        updateVersion();
        EventBus.getDefault().register(this);
    }


    /**
     * The loading image must hold an AnimationDrawable. Its animation is started for View.VISIBLE
     * and stopped for any other value before the visibility itself is applied.
     */
    private void hasProgress(int visible) {
        AnimationDrawable drawable = (AnimationDrawable) loading.getDrawable();
        if (visible == View.VISIBLE) {
            drawable.start();
        } else {
            drawable.stop();
        }
        loading.setVisibility(visible);
    }

    /**
     * Two chained requests: the first resolves fileId to a download address and the second
     * downloads from it. Both a retry prompt and a reconnection event rerun the whole chain.
     */
    private void updateVersion() {
        hasProgress(View.VISIBLE);
        launchLoadingText.setText("正在准备更新...");
        APIManager.getFilePath(getContext(), fileId, new OKHttpCallBack<String>() {
            @Override
            public void onSuccess(final String result, String url) {
                hasProgress(View.GONE);
                // A null address hides the spinner and ends the flow without a prompt.
                if (result != null) {
                    // For versionNo "3.2.0" the target is <app File folder>/3.2.0.apk. Any
                    // existing file with that name is deleted before the download.
                    final String filePath = FileUtils.getAppDefPath("File") + File.separator + versionNo + ".apk";
                    if (FileUtils.isFileExists(filePath)) {
                        FileUtils.deleteFile(filePath);
                    }
                    hasProgress(View.VISIBLE);
                    APIManager.download(getContext(), result, filePath, new OKHttpCallBack<String>() {
                        @Override
                        public void onSuccess(String path, String returnTime) {
                            // A forced update keeps the dialog on screen behind the installer. An
                            // optional one is dismissed first, which also unregisters it from
                            // EventBus.
                            if (!isForceUpdate) {
                                dismiss();
                            }
                            App.installAPK(path);
                        }

                        @Override
                        public void onLoading(long current, long total) {
                            super.onLoading(current, total);
                            // Whole-number percentage, computed in long before the int cast: 512
                            // of 2048 bytes gives 51200 / 2048 = 25. A total of zero or less shows
                            // 0.
                            int progress = total > 0 ? (int) (current * 100 / total) : 0;
                            // Reveals the bar on the first progress callback if it is not already
                            // visible.
                            if (launchUpdateProgress.getVisibility() != View.VISIBLE) {
                                launchUpdateProgress.setVisibility(View.VISIBLE);
                            }
                            launchLoadingText.setText("升级中...\t\t\t" + progress + "%");
                            launchUpdateProgress.setProgress(progress);
                        }

                        @Override
                        public void onFailure(String strMsg) {
                            super.onFailure(strMsg);
                            updateFailure("下载应用程序时出错啦,是否继续尝试?");
                        }
                    });
                }
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                updateFailure("准备应用程序时出错啦,是否继续尝试?");
            }

        });
    }

    /**
     * Closes any earlier error prompt so only one is on screen, hides the spinner and shows
     * mesage. The prompt's click listener reruns the whole updateVersion chain.
     */
    private void updateFailure(String mesage) {
        hasProgress(View.GONE);
        if (updateErrorDialog != null) {
            updateErrorDialog.dismiss();
        }
        updateErrorDialog = new SWDialog.Builder(getOwnerActivity(), SWDialog.MESSAGE)
                .setTitle("更新提示")
                .setMessageText(mesage)
                .setButtomVisibility(false, true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (isForceUpdate) {
                            exitApp("由于新版本兼容性问题,我们建议您更新后再使用.");
                        } else {
                            updateErrorDialog.dismiss();
                        }

                    }
                })
                .setCancelable(isForceUpdate ? false : true)
                .setOnClickListener(new SWDialog.OnClickListener() {
                    @Override
                    public void onClick(SWDialog.Builder dialogBuilder, View v, int which, Object extend) {
                        updateVersion();
                    }
                })
                .show();
    }


    /**
     * The prompt is built only on the first call. Later calls only hide the spinner and leave the
     * existing exitDialog as it is.
     */
    private void exitApp(String message) {
        hasProgress(View.GONE);
        if (exitDialog == null) {
            exitDialog = new SWDialog.Builder(getOwnerActivity(), SWDialog.MESSAGE)
                    .setTitle("退出程序提示")
                    .setMessageText(message)
                    .setButtomVisibility(false, true)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Posts an EventBusInfo keyed by this class's name for any subscriber
                            // matching it.
                            EventBus.getDefault().post(new EventBusInfo(UpdateProgressDialog.class.getName()));
                        }
                    })
                    .setOnClickListener(new SWDialog.OnClickListener() {
                        @Override
                        public void onClick(SWDialog.Builder dialogBuilder, View v, int which, Object extend) {
                            // A forced update offers another download attempt instead of the exit
                            // event.
                            if (isForceUpdate) {
                                updateVersion();
                            } else {
                                EventBus.getDefault().post(new EventBusInfo(UpdateProgressDialog.class.getName()));
                            }

                        }
                    })
                    .show();
        }
    }

    @Override
    public void dismiss() {
        // Runs on every close, including the automatic one after an optional download succeeds.
        OkHttpManager.getInstance().resetOkHttpClient();
        // A closed dialog left registered would re-run updateVersion on the next connectivity change
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    /**
     * greenrobot EventBus calls onEventMainThread methods on the main thread, so views are updated
     * directly. Only an event equal to the connectivity action is handled. On reconnection every
     * open prompt is closed and the flow restarts from the address request.
     */
    public void onEventMainThread(final EventBusInfo eventBusInfo) {
        if (eventBusInfo.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            Log.e("网络状态： " + NetUtils.isConnected());
            if (NetUtils.isConnected()) {
                if (netWorkDialog != null) {
                    netWorkDialog.dismiss();
                }
                if (exitDialog != null) {
                    exitDialog.dismiss();
                }
                if (updateErrorDialog != null) {
                    updateErrorDialog.dismiss();
                }
                updateVersion();
            } else {
                setOnNetwork();
            }
        }
    }

    /**
     * 网络异常
     */
    private void setOnNetwork() {
        // Keeps the spinner running and shows a single non-cancellable network prompt, reusing the
        // one built on the first call.
        hasProgress(View.VISIBLE);
        launchLoadingText.setText("网络异常,请检测当前网络状态....");
        if (netWorkDialog == null) {
            netWorkDialog = new SWDialog.Builder(getOwnerActivity(), SWDialog.MESSAGE)
                    .setTitle("网络提示")
                    .setMessageText("网络异常,正在检测当前网络状态.")
                    .setButtomVisibility(false, true)
                    .setCancelable(false)
                    .setOnClickListener(new SWDialog.OnClickListener() {
                        @Override
                        public void onClick(SWDialog.Builder dialogBuilder, View v, int which, Object extend) {
                            // The prompt is shown again before the settings screen opens; it is
                            // closed by a reconnection event.
                            netWorkDialog.show();

                            Intent intent;
                            // Above API 10 the public wireless settings action is used. Older
                            // systems get an explicit component for the settings app's wireless
                            // screen.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                                intent = new Intent(
                                        android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                            } else {
                                intent = new Intent();
                                ComponentName component = new ComponentName(
                                        "com.android.settings",
                                        "com.android.settings.WirelessSettings");
                                intent.setComponent(component);
                                intent.setAction("android.intent.action.VIEW");
                            }
                            getContext().startActivity(intent);
                        }
                    })
                    .show();
        } else {
            if (!netWorkDialog.isShowing()) {
                netWorkDialog.show();
            }
        }
    }

}
