/*
 * Base for request callbacks. The constructor captures the concrete subclass's type argument so
 * that OKHttpTask can JSON-parse the reply target into it. By default, failures are logged and
 * progress is ignored.
 */
package com.dorrirel.library.okhttp;

import com.dorrirel.library.utils.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class OKHttpCallBack<T> {
    public Type mType;

    public OKHttpCallBack() {
        mType = getSuperclassTypeParameter(this.getClass());
    }

    /**
     * Reads the first type argument of the direct generic superclass. A raw subclass gives null,
     * and new OKHttpCallBack<Location>(){} gives Location.class.
     */
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();

        if (superclass instanceof Class) {
            superclass = null;
        } else {
            ParameterizedType parameterized = (ParameterizedType) superclass;
            superclass = parameterized.getActualTypeArguments()[0];
        }
        return superclass;
    }

    public void onFailure(String strMsg) {
        Log.e(strMsg);
    }

    public void onLoading(long current, long total) {
    }

    public abstract void onSuccess(T target, String userAttrId);


}
