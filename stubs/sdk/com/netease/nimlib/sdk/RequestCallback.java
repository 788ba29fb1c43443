// Stand-in for the NetEase IM SDK (not served): result callback of an asynchronous call.
package com.netease.nimlib.sdk;

/** Java interface so that Kotlin implementers may declare the parameters nullable or not. */
public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
