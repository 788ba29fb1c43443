package com.zalmeza.sanaig.im

import com.netease.nimlib.sdk.RequestCallback
import com.zalmeza.sanaig.library.model.G2Token
import io.reactivex.rxjava3.functions.Consumer

/** Success of a call-room request for the call kit: kind 0 passes the room token, kind 1 (room closed) reports done. */
class RoomSuccessCallback(val callback: RequestCallback<*>?, val kind: Int) : Consumer<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any) {
        when (kind) {
            0 -> (callback as RequestCallback<String>).onSuccess((value as G2Token).token)
            else -> (callback as RequestCallback<Any?>?)?.onSuccess(null)
        }
    }
}

/** Failure of a call-room request (kind 0 token, 1 close): the kit gets the error; a close may have no callback. */
class RoomErrorCallback(val callback: RequestCallback<*>?, val kind: Int) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        callback?.onException(error)
    }
}
