/*
 * Reply whose target is a String, which OKHttpTask later passes on raw or JSON-parses. The
 * one-argument constructor marks success and leaves message null.
 */
package com.dorrirel.library.bean;

public class AbsS extends Abs {
    public String target;

    public AbsS() {
    }

    public AbsS(String target) {
        this(true, null, target);
    }

    public AbsS(boolean success, String message) {
        this(success, message, null);
    }

    public AbsS(boolean success, String message, String target) {
        this.success = success;
        this.message = message;
        this.target = target;
    }

    @Override
    public boolean isSuccess() {
        return super.isSuccess();
    }
}
