/*
 * Serves the call service's token, room-join and room-leave requests. Each one runs the matching
 * IMUseCase call on the io scheduler and delivers the outcome to the caller's RequestCallback on
 * the Android main thread. Each method subscribes once, and the class holds no state other than
 * the one IMUseCase instance it shares.
 */
package com.zalmeza.sanaig.im

import android.annotation.SuppressLint
import app.ui.callback.CallbackDispatcher
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType
import com.netease.yunxin.nertc.nertcvideocall.model.CallServerService
import com.netease.yunxin.nertc.usecase.IMUseCase
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class CallRoomServer : CallServerService {

    private val imUseCase = IMUseCase()

    /**
     * The Disposable returned by subscribe is dropped, so the request cannot be cancelled from
     * here. The annotation silences the lint check for that unused result.
     */
    @SuppressLint("CheckResult")
    override fun getToken(userId: Long, callback: RequestCallback<String>) {
        imUseCase.getG2Token(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                RoomSuccessCallback(callback, 0),
                RoomErrorCallback(callback, 0)
            )
    }

    @SuppressLint("CheckResult")
    override fun joinRoom(
        roomId: String,
        channelType: ChannelType,
        uid: Long,
        channelId: Long,
        liveEnable: Boolean,
        callback: RequestCallback<Void?>
    ) {
        imUseCase.joinG2Room(roomId, channelType, uid, channelId, liveEnable)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                CallbackDispatcher(5, callback),
                androidx.camera.core.impl.OooOO0_2(10, callback)
            )
    }

    /**
     * Here the callback may be null. It goes as is to RoomSuccessCallback and RoomErrorCallback,
     * with 1 where getToken passes 0.
     */
    override fun closeRoom(roomId: String, uid: Long, callback: RequestCallback<*>?) {
        imUseCase.quitG2Room(roomId, uid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                RoomSuccessCallback(callback, 1),
                RoomErrorCallback(callback, 1)
            )
    }
}
