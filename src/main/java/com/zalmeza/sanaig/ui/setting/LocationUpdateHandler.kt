/*
 * Applies the results of the location streams to the session stores and the view model. Kind 0
 * receives a RoamLocation and records whether it has a town. Any other kind receives Unit after a
 * delete and clears the flag, the city and the remote location. apply turns an error into an error
 * state and an empty Observable.
 */
package com.zalmeza.sanaig.ui.setting

import com.zalmeza.sanaig.library.model.RoamLocation
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer as o00Ooo_2
import io.reactivex.rxjava3.functions.Function as oo000o_2
import app.session.RemoteSettings
import app.session.UserSession

class LocationUpdateHandler(
    val viewModel: SettingViewModel,
    val kind: Int
) : o00Ooo_2<Any>, oo000o_2<Any, Observable<Any>> {

    override fun accept(o: Any) = when (kind) {
        0 -> {
            val location = o as RoamLocation
            val model = viewModel
            UserSession.store
                ?.putBoolean("kUseHomeTownLocation", location.location != null)
            val data = model.resultLiveData
            val town = location.location
            data.postValue(SettingViewState(loading = false, location = town, updated = true))
        }
        else -> {
            val ignored = o as Unit
            val model = viewModel
            UserSession.store
                ?.putBoolean("kUseHomeTownLocation", false)
            UserSession.setCity("")
            RemoteSettings.remoteStore
                ?.putString("kRemoteLocation", "")
            model.resultLiveData.postValue(SettingViewState(loading = false, updated = true, isDelete = true))
        }
    }

    override fun apply(o: Any): Observable<Any> {
        val e = o as Throwable
        val model = viewModel
        model.resultLiveData.postValue(SettingViewState(loading = false, error = e, updated = true))
        return Observable.empty()
    }
}
