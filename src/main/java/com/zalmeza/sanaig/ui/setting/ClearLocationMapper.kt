/*
 * Maps a Unit trigger to a network Observable. Kind 0 fetches the user's roam location and any
 * other kind deletes the stored location. Both branches send errors to a ViewModelCallback, which
 * posts an error state and ends the stream empty, so subscribers get either a value or completion,
 * never onError.
 */
package com.zalmeza.sanaig.ui.setting

import com.zalmeza.sanaig.library.model.RoamLocation
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.PageRequest
import io.reactivex.rxjava3.core.Observable as Oooo000_2
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function as oo000o_2

class ClearLocationMapper(
    val viewModel: SettingViewModel,
    val kind: Int
) : oo000o_2<Any, Oooo000_2<Any>> {

    /**
     * Both branches cast the input to Unit, so any other input throws ClassCastException before a
     * request is made.
     */
    override fun apply(o: Any): Oooo000_2<Any> = when (kind) {
        0 -> {
            val ignored = o as Unit
            val model = viewModel
            val roamLocation: Oooo000_2<RoamLocation> =
                model.userUseCase.getUserRoamLocation()
            val callback = ViewModelCallback(model, 0)
            (roamLocation as Oooo000_2<Any>).onErrorResumeNext(callback)
        }
        else -> {
            val ignored = o as Unit
            val model = viewModel
            val apiProvider =
                ApiHolder.api.deleteLocation()
            val pageRequest = PageRequest(1)
            val deleteObservable =
                apiProvider.onErrorResumeNext(pageRequest as oo000o_2<Throwable, SingleSource<Unit>>).toObservable()
            // Kind 2 takes the same error branch of ViewModelCallback as kind 0.
            val callback = ViewModelCallback(model, 2)
            (deleteObservable as Oooo000_2<Any>).onErrorResumeNext(callback)
        }
    }
}
