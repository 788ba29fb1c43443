/*
 * Holds the latest coordinates as strings and starts the nearby-user request. updateLocation
 * stores the coordinates, then runs a single-emission chain on the io scheduler, filtered and
 * flat-mapped by handlers that receive this view model, and delivered to a MessageActionHandler.
 * NewUserActivity observes resultLiveData for the outcome.
 */
package com.zalmeza.sanaig.ui.newuser

import androidx.lifecycle.MutableLiveData
import com.zalmeza.sanaig.base.BaseViewModel
import com.zalmeza.sanaig.library.model.SLocation
import com.zalmeza.sanaig.ui.main.message.MessageActionHandler
import com.zalmeza.sanaig.ui.main.profile.ProfileActionHandler
import com.zalmeza.sanaig.ui.main.profile.audio.ProfileAudioMultiHandler
import autodispose2.autoDispose
import com.zalmeza.sanaig.library.network.ApiRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

class NewUserViewModel @Inject constructor(
    val repository: ApiRepository
) : BaseViewModel() {

    var latitude: String? = null
    var longitude: String? = null
    val resultLiveData = MutableLiveData<NewUserListState>()

    fun updateLocation(it: SLocation) {
        latitude = it.latitude.toString()
        longitude = it.longitude.toString()
        val request = Observable.just(Unit)
            .filter(ProfileAudioMultiHandler(5, this))
            .subscribeOn(Schedulers.io())
            .flatMap(ProfileActionHandler(7, this))
        // autoDispose(this) binds the subscription to this view model's scope.
        request.autoDispose(this)
            .subscribe(MessageActionHandler(6, this))
    }

}
