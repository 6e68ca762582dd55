// Stand-in for the Baidu map SDK: thrown when no map app that can navigate is installed (always, here).
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends RuntimeException {
    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
