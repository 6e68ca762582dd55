/*
 * Runs one server call on an AsyncTask and reports the outcome through an OKHttpCallBack.
 * doInBackground joins baseUrl, an endpoint segment chosen by method, and params[0], then makes a
 * synchronous OkHttpManager request and turns the reply into an AbsS. onPostExecute stores any
 * returned userAttrId and sends the target to onSuccess or a message to onFailure. Transfer
 * progress reaches the callback through onProgress and onProgressUpdate.
 */
package com.dorrirel.library.okhttp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dorrirel.library.bean.AbsS;
import com.dorrirel.library.bean.UploadInfo;
import com.dorrirel.library.utils.Log;
import com.dorrirel.library.utils.NetUtils;
import com.dorrirel.library.utils.SharedUtils;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class OKHttpTask extends AsyncTask<Object, Long, AbsS> implements OkHttpManager.ProgressListener {
    private OKHttpCallBack mOKHttpCallBack;
    private Context context;
    private int method;
    private String baseUrl;

    public OKHttpTask(Context context, int method, String baseUrl, OKHttpCallBack OKHttpCallBack) {
        this.context = context;
        this.method = method;
        this.baseUrl = baseUrl;
        // A null callback is replaced by a raw no-op callback whose mType is null, so later code
        // needs no null check.
        if (OKHttpCallBack != null) {
            mOKHttpCallBack = OKHttpCallBack;
        } else {
            mOKHttpCallBack = new OKHttpCallBack() {
                @Override
                public void onSuccess(Object o, String userAttrId) {

                }
            };
        }
    }

    /**
     * Use this instead of execute. It skips the call for a null context or a finishing Activity,
     * and when offline it calls onFailure at once without starting the task. As with any
     * AsyncTask, an instance executes only once.
     */
    public void onExecute(Object... params) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }

        if (NetUtils.isConnected()) {
            execute(params);
        } else {
            mOKHttpCallBack.onFailure("网络异常,请开启网络后再试.");
        }
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected AbsS doInBackground(Object... params) {
        return doInBackground(0, null, params);
    }

    /**
     * Makes at most three attempts, and only thrown exceptions trigger a retry, by recursing with
     * cycleIndex+1. After the third throw the guard trips and that attempt's failure is returned.
     * An unsuccessful HTTP status returns immediately without a retry.
     */
    private AbsS doInBackground(int cycleIndex, AbsS absS, Object[] params) {
        AbsS mAbsS = absS;
        if (cycleIndex + 1 > 3) {
            Log.e("循环HTTP请求3次数仍然未获取到数据");
        } else {
            try {
                Response response = null;
                switch (method) {
                    case Method.GET:
                        // baseUrl is joined without a separator, so it must end with a slash;
                        // params[0] names the call and later params become form fields.
                        String url1 = baseUrl + "jsoncall/" + params[0].toString();
                        response = OkHttpManager.getInstance().syncGetRequest(url1, context.toString(), getParamMap(params));
                        break;
                    case Method.POST:
                        String url2 = baseUrl + "jsoncall/" + params[0].toString();
                        response = OkHttpManager.getInstance().syncPostRequest(url2, context.toString(), getParamMap(params));
                        break;
                    case Method.UPLOAD:
                        String url3 = baseUrl + "f-ul/" + params[0].toString();
                        Map<String, File> parmaMap = new HashMap<>();
                        // For uploads, params[1] is the local file path, sent under the field
                        // uploadfile.
                        parmaMap.put("uploadfile", new File(params[1].toString()));
                        response = OkHttpManager.getInstance().syncUpload(url3, context.toString(), null, parmaMap, this);
                        break;
                    case Method.DOWNLOAD:
                        String url4 = baseUrl + "dlfile/" + params[0].toString();
                        response = OkHttpManager.getInstance().syncDownload(url4, context.toString(), this);
                        break;
                }

                if (response != null && response.isSuccessful()) {
                    String data = "";
                    switch (method) {
                        case Method.UPLOAD:
                            data = response.body().string();
                            UploadInfo uploadInfo = JSON.parseObject(data, UploadInfo.class);
                            // Only the first FileInfo is kept, re-serialized to JSON as target; a
                            // null or empty list leaves target null. An exception here triggers
                            // another full upload attempt.
                            mAbsS = new AbsS(uploadInfo.success, uploadInfo.message, uploadInfo.returnTargets == null || uploadInfo.returnTargets.size() <= 0 ? null : JSON.toJSONString(uploadInfo.returnTargets.get(0)));
                            break;
                        case Method.DOWNLOAD:
                            // For downloads, params[1] is the destination path, and the string
                            // returned by helpResponseToFile becomes a successful target.
                            data = OkHttpManager.helpResponseToFile(response, params[1].toString());
                            mAbsS = new AbsS(data);
                            break;
                        default:
                            data = response.body().string();
                            // GET and POST bodies map straight onto AbsS, so the server JSON
                            // supplies success, message, errCode, userAttrId and target.
                            mAbsS = JSON.parseObject(data, AbsS.class);
                            break;
                    }
                    Log.e("Response Data:" + data);
                } else {
                    // A null response, which is also the outcome for an unknown method value, or a
                    // non-2xx status becomes a failure carrying the HTTP reason message. The body
                    // is closed to release the connection.
                    mAbsS = new AbsS(false, response == null ? "未获取到数据." : response.message());
                    if (response != null) {
                        try {
                            response.body().close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            } catch (Exception e) {
                AbsS absS1 = new AbsS(false, e.getMessage());
                mAbsS = doInBackground(cycleIndex + 1, absS1, params);
            }
        }
        return mAbsS;
    }

    @Override
    protected void onPostExecute(AbsS result) {
        // The lifecycle check is repeated because the Activity may have finished while the request
        // was running.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }

        if (result != null) {
            if (!TextUtils.isEmpty(result.userAttrId)) {
                // A non-empty userAttrId is persisted, and getParamMap later sends it with every
                // GET or POST.
                SharedUtils.put("UserAttrId", result.userAttrId);
            }
            if (result.isSuccess()) {
                // When there is no captured type, or the type is String, the raw target string is
                // passed. Otherwise the target is JSON-parsed into mType, for example into
                // FileInfo after an upload.
                if (mOKHttpCallBack.mType == null || mOKHttpCallBack.mType.equals(String.class)) {
                    mOKHttpCallBack.onSuccess(result.target, result.userAttrId);
                } else {
                    mOKHttpCallBack.onSuccess(JSON.parseObject(result.target, mOKHttpCallBack.mType), result.userAttrId);
                }
            } else {
                mOKHttpCallBack.onFailure(result.getMsg());
            }
        } else {
            mOKHttpCallBack.onFailure("网络异常,请稍后重试.");
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        if (mOKHttpCallBack != null) {
            mOKHttpCallBack.onLoading(values[0], values[1]);
        }
    }

    @Override
    public void onProgress(long transferredBytes, long totalSize) {
        // publishProgress forwards the pair to onProgressUpdate on the main thread as values[0]
        // (transferred bytes) and values[1] (total size).
        publishProgress(transferredBytes, totalSize);
    }

    /**
     * 获取Map请求参数
     */
    private Map<String, String> getParamMap(Object... params) throws UnsupportedEncodingException {
        Map<String, String> parmaMap = new HashMap<>();
        // UserAttrId is always sent, as an empty string until some reply has stored one.
        parmaMap.put("UserAttrId", SharedUtils.getString("UserAttrId", ""));
        if (params.length > 1) {
            // Param i becomes key p(i-1). A null becomes an empty string, a String, Integer,
            // Boolean, Double or Long uses toString, and anything else becomes JSON; the result is
            // then URL-encoded as UTF-8. For example, (call, "a b", 3) gives p0=a+b and p1=3.
            for (int i = 1; i < params.length; i++) {
                String temp = "";
                if (params[i] == null) {
                    temp = "";
                } else if (params[i] instanceof String) {
                    temp = params[i].toString();
                } else if (params[i] instanceof Integer) {
                    temp = params[i].toString();
                } else if (params[i] instanceof Boolean) {
                    temp = params[i].toString();
                } else if (params[i] instanceof Double) {
                    temp = params[i].toString();
                } else if (params[i] instanceof Long) {
                    temp = params[i].toString();
                } else {
                    temp = JSON.toJSONString(params[i]);
                }

                parmaMap.put("p" + (i - 1), URLEncoder.encode(temp, "UTF-8"));
            }
        }

        return parmaMap;
    }

    /**
     * Values for the method argument; any other value reports a no-data failure.
     */
    public interface Method {
        int GET = 0;
        int POST = 1;
        int UPLOAD = 2;
        int DOWNLOAD = 3;
    }
}
