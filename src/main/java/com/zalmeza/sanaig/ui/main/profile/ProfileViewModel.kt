package com.zalmeza.sanaig.ui.main.profile

import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import autodispose2.autoDispose
import com.zalmeza.sanaig.base.AutoDisposeViewModel
import com.zalmeza.sanaig.library.model.AuthSummary
import com.zalmeza.sanaig.usecase.UserRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import app.session.UserSession

class ProfileViewModel @Inject constructor(
    private val userUseCase: UserRepository
) : AutoDisposeViewModel() {
    /**
     * Stays subscribed to the session's user stream only while the LiveData has active observers.
     */
    val userLiveData by lazy {
        LiveDataReactiveStreams.fromPublisher(
            UserSession.userFlowable
        )
    }
    val flagLiveData by lazy { MutableLiveData<ProfileViewState?>() }
    val stateLiveData by lazy { MutableLiveData<AffinityState?>() }
    /**
     * Fed both by getAuthSummary and by loadAuthSummary.
     */
    val authSummaryLiveData = MutableLiveData<AuthSummary?>()

    fun getAuthSummary() {
        userUseCase.authSummary
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(this)
            .subscribe { authSummaryLiveData.value = it }
    }

    /**
     * doAfterNext runs after the subscriber's onNext, so Success is set before the summary is
     * posted. postValue delivers it on a later main-loop pass. A null summary posts nothing.
     */
    fun loadAuthSummary(userId: String) {
        userUseCase.getUserProfile(userId)
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterNext { user ->
                user?.authSummary?.let { authSummaryLiveData.postValue(it) }
            }
            .autoDispose(this)
            .subscribe(
                {
                    stateLiveData.value = AffinityState.Success
                },
                {
                    stateLiveData.value = AffinityState.Error
                }
            )
    }
}
