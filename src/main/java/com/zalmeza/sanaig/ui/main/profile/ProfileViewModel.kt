package com.zalmeza.sanaig.ui.main.profile

import androidx.lifecycle.MutableLiveData
import autodispose2.autoDispose
import com.zalmeza.sanaig.base.AutoDisposeViewModel
import com.zalmeza.sanaig.library.model.AuthSummary
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.usecase.UserRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import app.session.UserSession

class ProfileViewModel @Inject constructor(
    private val userUseCase: UserRepository
) : AutoDisposeViewModel() {
    /**
     * Follows the session's user stream while this view model lives.
     */
    val userLiveData by lazy {
        MutableLiveData<User>().also { live ->
            UserSession.userFlowable.autoDispose(this).subscribe(live::postValue)
        }
    }
    val flagLiveData by lazy { MutableLiveData<ProfileViewState?>() }
    val stateLiveData by lazy { MutableLiveData<AffinityState?>() }
    /**
     * Fed both by getAuthSummary and by loadAuthSummary.
     */
    val authSummaryLiveData = MutableLiveData<AuthSummary?>()

    fun getAuthSummary() {
        userUseCase.getAuthSummary()
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(this)
            .subscribe(
                { authSummaryLiveData.value = it },
                { flagLiveData.value = ProfileViewState(error = it) }
            )
    }

    /**
     * doAfterNext runs after the subscriber's onNext, so the user state is set before the summary
     * is posted. postValue delivers it on a later main-loop pass. The summary is the user's own
     * auth flags.
     */
    fun loadAuthSummary(userId: String) {
        userUseCase.getUserProfile(userId)
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterNext { user ->
                authSummaryLiveData.postValue(AuthSummary(user.realNameAuth, user.realPeopleAuth))
            }
            .autoDispose(this)
            .subscribe(
                {
                    flagLiveData.value = ProfileViewState(user = it)
                },
                {
                    flagLiveData.value = ProfileViewState(error = it)
                }
            )
    }
}
