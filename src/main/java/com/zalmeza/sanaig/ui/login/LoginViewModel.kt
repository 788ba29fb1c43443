/*
 * Holds the state of the login and basic-info flow. On creation it derives a starting route from
 * the stored user's stage and posts it to routeEvent, then subscribes one Rx chain to each input
 * subject. Callers drive a chain by calling onNext on its subject, as submit does for citySubject.
 * Each chain runs side-effect steps, turns the item into a request with flatMap, maps the result
 * and hands it to a final consumer, all supplied as numbered callback objects that receive this
 * view model.
 */
package com.zalmeza.sanaig.ui.login

import androidx.lifecycle.MutableLiveData
import autodispose2.autoDispose
import com.zalmeza.sanaig.base.BaseViewModel
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.model.UserStage
import com.zalmeza.sanaig.library.network.model.request.UpdateProfileRequest
import com.zalmeza.sanaig.usecase.UserRepository
import common.CommonCallback
import app.session.UserSession
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import com.zalmeza.sanaig.ui.login.LoginActionHandler as LoginFormCallback
import com.zalmeza.sanaig.ui.login.LoginFlowCallback as LoginInputCallback
import com.zalmeza.sanaig.ui.login.LoginFlowHandler as LoginStageCallback

class LoginViewModel(val userUseCase: UserRepository) : BaseViewModel() {
    var profileRequired = false
    var phoneRequired = false
    /**
     * Created on first use by ProfileFormListener with source WIZARD, then overwritten field by
     * field on each of its accept calls.
     */
    var profileRequest: UpdateProfileRequest? = null
    var stageName: String? = null
    var currentUser: User? = null
    /**
     * postValue delivers on the main thread, and if several values are posted before delivery only
     * the last one reaches observers.
     */
    val routeEvent = MutableLiveData<LoginViewState>()
    val messageEvent = MutableLiveData<LoginActionViewState>()
    var resultEvent = MutableLiveData<LoginVerifyViewState>()
    val errorEvent = MutableLiveData<LoginActionViewState>()
    /**
     * A PublishSubject keeps no value: each item goes only to the chain subscribed in init and is
     * not replayed later.
     */
    val nicknameSubject = PublishSubject.create<String>()
    val birthdaySubject = PublishSubject.create<String>()
    val provinceSubject = PublishSubject.create<String>()
    val avatarSubject = PublishSubject.create<Unit>()
    val districtSubject = PublishSubject.create<String>()
    val genderSubject = PublishSubject.create<String>()
    val citySubject = PublishSubject.create<Unit>()

    fun postResult(resultState: LoginVerifyViewState) {
        this.resultEvent.postValue(resultState)
    }

    init {
        val user = UserSession.getUserInfo()?.user
        val stage = user?.stage?.toString() ?: ""
        val parsedStage = UserStage.fromString(stage)
        // An empty access token forces NONE whatever stage the stored user has, so the route
        // becomes "LoginHome".
        val userStage = if (UserSession.getAccessToken().isEmpty()) UserStage.NONE else parsedStage
        postRoute(routeForStage(userStage))

        //绑定输入事件
        val scheduler = Schedulers.io()

        // Every index 0–8 of LoginFormCallback, LoginInputCallback and LoginEventCallback, and 0–6
        // of LoginStageCallback, is used exactly once across these chains (plus LoginInputCallback 9,
        // the avatar step). Keep that pairing when moving or adding a step.
        val nicknameFiltered = nicknameSubject.subscribeOn(scheduler).doOnNext(LoginFormCallback(this, 0))
            .flatMap(next(LoginInputCallback(this, 2)))
        // flatMap does not wait for one request to finish before starting the next, so quickly
        // repeated items can run requests at the same time and their results may arrive in any
        // order.
        val nicknameStream = nicknameFiltered.doOnNext(LoginStageCallback(this, 4))
        // autoDispose(this) ends the subscription with this view model's scope; an error from any
        // step also ends the chain, after which items sent to nicknameSubject reach nothing.
        nicknameStream.map(CommonCallback(18)).autoDispose(this)
            .subscribe(LoginInputCallback(this, 7))

        val birthdayFiltered = birthdaySubject.subscribeOn(scheduler).doOnNext(LoginFormCallback(this, 7))
            .flatMap(next(LoginEventCallback(this, 8)))
        val birthdayStream = birthdayFiltered.doOnNext(LoginStageCallback(this, 6))
        // doAfterNext runs after the map and the final consumer have handled the item, so
        // LoginInputCallback 8 sees the state they leave.
        val birthdayMapped = birthdayStream.doAfterNext(LoginInputCallback(this, 8))
        birthdayMapped.map(LoginFormCallback(this, 8)).autoDispose(this)
            .subscribe(LoginEventCallback(this, 0))

        val provinceFiltered = provinceSubject.subscribeOn(scheduler).doOnNext(LoginStageCallback(this, 0))
            .flatMap(next(LoginInputCallback(this, 0)))
        provinceFiltered.map(CommonCallback(4)).autoDispose(this)
            .subscribe(LoginEventCallback(this, 1))

        // Unlike the other subjects, avatarSubject is not subscribed on the io scheduler.
        avatarSubject.map(CommonCallback(17)).autoDispose(this)
            .subscribe(LoginInputCallback(this, 1))

        // The district chain alone starts with a filter, followed by an extra map step before
        // the request.
        val districtStart = districtSubject.subscribeOn(scheduler).filter(LoginFormCallback(this, 1))
        // Only items that pass the filter reach the map, so a rejected district value sends no
        // request.
        val districtMapped = districtStart.map(LoginEventCallback(this, 2))
        val districtFiltered = districtMapped.doOnNext(LoginStageCallback(this, 1))
            .flatMap(next(LoginFormCallback(this, 2)))
        val districtStream = districtFiltered.doOnNext(LoginEventCallback(this, 3))
        val districtSwitched = districtStream.doAfterNext(LoginStageCallback(this, 2))
        districtSwitched.map(LoginInputCallback(this, 3)).autoDispose(this)
            .subscribe(LoginFormCallback(this, 3))

        // The avatar is uploaded, then sent with the profile (LoginInputCallback 9).
        val genderFiltered = genderSubject.subscribeOn(scheduler).doOnNext(LoginEventCallback(this, 4))
            .flatMap(next(LoginStageCallback(this, 3))).flatMap(next(LoginInputCallback(this, 9)))
        // Although written first, LoginInputCallback 4 runs only after LoginFormCallback 4, the
        // map and the final consumer have handled the item.
        val genderSwitched = genderFiltered.doAfterNext(LoginInputCallback(this, 4))
        val genderStream = genderSwitched.doOnNext(LoginFormCallback(this, 4))
        genderStream.map(LoginEventCallback(this, 5)).autoDispose(this)
            .subscribe(LoginInputCallback(this, 5))

        val cityFiltered = citySubject.subscribeOn(scheduler).doOnNext(LoginFormCallback(this, 5))
            .flatMap(next(LoginEventCallback(this, 6)))
        // LoginStageCallback 5 likewise runs after LoginInputCallback 6, the map and the final
        // consumer.
        val citySwitched = cityFiltered.doAfterNext(LoginStageCallback(this, 5))
        val cityStream = citySwitched.doOnNext(LoginInputCallback(this, 6))
        cityStream.map(LoginFormCallback(this, 6)).autoDispose(this)
            .subscribe(LoginEventCallback(this, 7))
    }

    /**
     * Choosing the route also sets flags: PHONE_NUMBER_REQUIRED sets both and gives "BindPhone",
     * PROFILE_REQUIRED sets only profileRequired, and NONE and INITIALIZED leave both unchanged.
     */
    fun routeForStage(value: UserStage): LoginViewState = when (value) {
        UserStage.NONE -> LoginViewState("LoginHome")
        UserStage.PROFILE_REQUIRED -> {
            profileRequired = true
            LoginViewState("BasicInfo")
        }
        UserStage.PHONE_NUMBER_REQUIRED -> {
            profileRequired = true
            phoneRequired = true
            LoginViewState("BindPhone")
        }
        UserStage.INITIALIZED -> LoginViewState("")
    }

    fun postRoute(loginViewState: LoginViewState) {
        routeEvent.postValue(loginViewState)
    }

    /** Sends the filled basic info (profileRequest) without an avatar. */
    fun submit() = citySubject.onNext(Unit)

    /** The callbacks' apply gives the next request as Any; flatMap takes it as a stream. */
    @Suppress("UNCHECKED_CAST")
    private fun next(step: Function<Any, Any>) = step as Function<Any, ObservableSource<Any>>

}
