/*
 * Base reply shape holding a success flag, message, error code and user id. getMsg returns message
 * when it is non-null, and otherwise maps errCode through a small static table.
 */
package com.dorrirel.library.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Abs implements Serializable {
    public String userAttrId;
    public String invokeId;
    public boolean success;
    public String message;
    public String errCode;

    private static final Map<String, String> sErrorCode = new HashMap<>();

    static {
        sErrorCode.put("-1", "访问出现异常");
        sErrorCode.put("InvalidService", "请求失败,未找到方法");
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return message != null ? message : getErrorMeg(errCode);
    }

    public String getErrorMeg(String code) {
        // Empty and unknown codes both fall back to the -1 entry: "InvalidService" maps to its own
        // text, while "X" gets the -1 text.
        return TextUtils.isEmpty(code) ? sErrorCode.get("-1") : sErrorCode.get(code) != null ? sErrorCode.get(code) : sErrorCode.get("-1");
    }
}
