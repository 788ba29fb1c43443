/*
 * Bridges the profile ViewModel to RxJava: as a Consumer it posts a received AuthSummary to
 * authSummaryLiveData, and as a Function it turns the Unit that starts updateProfile's chain into
 * the user's roam-location request.
 */
package com.zalmeza.sanaig.ui.main.profile.edit

import com.zalmeza.sanaig.library.model.AuthSummary
import com.zalmeza.sanaig.library.model.RoamLocation
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

class AuthSummaryDispatcher(val model: ProfileEditViewModel) : Consumer<AuthSummary>, Function<Any, Observable<RoamLocation>> {

    @Throws(Throwable::class)
    override fun accept(t: AuthSummary) {
        model.authSummaryLiveData.postValue(t)
    }

    @Throws(Throwable::class)
    override fun apply(u: Any): Observable<RoamLocation> {
        u as Unit
        return model.userUseCase.getUserRoamLocation()
    }
}
