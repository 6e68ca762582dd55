/*
 * Reply variant whose target has the generic type T.
 */
package com.dorrirel.library.bean;

public class AbsT<T> extends Abs {
    public T target;

    @Override
    public boolean isSuccess() {
        return super.isSuccess();
    }
}
