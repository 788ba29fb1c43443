/*
 * Handles the result of a blacklist removal. Only code 200 shows a toast and posts a task carrying
 * the removed position to the main thread; any other code is ignored.
 */
package com.zalmeza.sanaig.ui.main.message

import android.os.Handler
import android.os.Looper

import com.blankj.utilcode.util.ToastUtils
import com.netease.nimlib.sdk.RequestCallbackWrapper

class BlackListRemoveCallback(private val fragment: BlackListFragment, private val position: Int) : RequestCallbackWrapper<Void>() {
    override fun onResult(code: Int, result: Void?, exception: Throwable?) {
        if(code == 200) {
            ToastUtils.showShort("已从黑名单移出")
            Handler(Looper.getMainLooper()).post(
                com.netease.lava.nertc.impl.MultiTaskRunnable(position, 2, fragment)
            )
        }
    }

}
