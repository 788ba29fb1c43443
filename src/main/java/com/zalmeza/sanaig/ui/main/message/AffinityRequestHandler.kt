package com.zalmeza.sanaig.ui.main.message

import android.os.Handler
import android.os.Looper

import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.ResponseMapper
import com.zalmeza.sanaig.library.network.model.request.AffinityRequest
import com.zalmeza.sanaig.ui.wechat.SetSpecialWechatAffinityViewModel
import com.zalmeza.sanaig.ui.wechat.WechatAffinityResultHandler

import io.reactivex.rxjava3.internal.operators.observable.o0OO00O_2

import o00Ooo0o.o00Ooo_2
import o00Ooo0o.oo000o_2

// accept serves FavContactFragment, apply serves SetSpecialWechatAffinityViewModel
class AffinityRequestHandler(private val mode: Int, private val target: Any) : o00Ooo_2<Unit>, oo000o_2<String, Any> {
    /**
     * target must be a FavContactFragment here, or the cast throws ClassCastException. The work is
     * posted to the main looper.
     */
    override fun accept(unit: Unit) {
        (target as FavContactFragment).run {
            Handler(Looper.getMainLooper()).post(
                com.netease.lava.nertc.impl.OooOOO_2(mode, 2, this)
            )
        }
    }

    /**
     * target must be a SetSpecialWechatAffinityViewModel. mode is sent as its decimal text, so
     * mode 2 becomes "2", for the user contactId.
     */
    override fun apply(contactId: String): Any {
        (target as SetSpecialWechatAffinityViewModel).run {
            val request = AffinityRequest(mode.toString())
            val affinity = io.reactivex.rxjava3.internal.operators.single.OooO0o_2(
                ApiHolder.provider().setUserAffinity(contactId, request),
                ResponseMapper(5)
            ).OooO0o0()
            return o0OO00O_2(affinity, WechatAffinityResultHandler(this, 2))
        }
    }
}
