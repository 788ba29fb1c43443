package com.zalmeza.sanaig.ui.setting

import com.zalmeza.sanaig.library.model.RoamLocation
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.PageRequest
import io.reactivex.rxjava3.internal.operators.observable.o0OO00O_2
import io.reactivex.rxjava3.internal.operators.single.OooO0o_2
import o00Ooo00.Oooo000_2
import o00Ooo0o.oo000o_2

class ClearLocationMapper(
    val viewModel: SettingViewModel,
    val kind: Int
) : oo000o_2 {

    /**
     * Kind 0 fetches the user's roam location and routes errors to ViewModelCallback kind 0. Any
     * other kind deletes the stored location through ApiHolder and uses kind 2.
     */
    override fun apply(o: Any?): Any? = when (kind) {
        0 -> {
            val ignored = o as Unit
            val model = viewModel
            val roamLocation: Oooo000_2<RoamLocation> =
                model.userUseCase.getUserRoamLocation()
            val callback = ViewModelCallback(model, 0)
            o0OO00O_2(roamLocation, callback)
        }
        else -> {
            val ignored = o as Unit
            val model = viewModel
            val apiProvider =
                ApiHolder.provider().deleteUserLocation()
            // The delete call always carries PageRequest(1). The incoming value is only checked to
            // be Unit.
            val pageRequest = PageRequest(1)
            val deleteObservable =
                OooO0o_2(apiProvider, pageRequest).OooO0o0()
            val callback = ViewModelCallback(model, 2)
            o0OO00O_2(deleteObservable, callback)
        }
    }
}
