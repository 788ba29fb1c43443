package com.zalmeza.sanaig.ui.main.message

import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.SwitchCallback

import io.reactivex.rxjava3.internal.operators.observable.o0OO00O_2

import o00Ooo0o.oo000o_2

// Mode 0 loads the favourite list, any other mode deletes the favourite with the given user id
class FavUserFunction(private val model: FavContactViewModel, private val mode: Int) :oo000o_2<Any, Any> {
    /**
     * In mode 0 value is ignored. In any other mode value must be a String user id, or the cast
     * throws.
     */
    override fun apply(value: Any): Any {
        when(mode) {
            0 ->{
                val favUsers = io.reactivex.rxjava3.internal.operators.single.OooO0o_2(
                    ApiHolder.provider().getFavUserList(),
                    SwitchCallback(0)
                ).OooO0o0()
                return o0OO00O_2(favUsers, FavContactResultHandler(model))
            }
            else -> {
                val userId = value as String
                return io.reactivex.rxjava3.internal.operators.single.OooO0o_2(
                    ApiHolder.provider().deleteFavUser(userId),
                    androidx.constraintlayout.core.state.OooO0o_2(29)
                ).OooO0o0()
            }
        }
    }
}
