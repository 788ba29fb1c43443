package com.zalmeza.sanaig.ui.login

import androidx.lifecycle.MutableLiveData
import com.zalmeza.sanaig.base.BaseViewModel
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.model.UserStage
import com.zalmeza.sanaig.library.network.SwitchCallback
import com.zalmeza.sanaig.library.network.model.request.UpdateProfileRequest
import com.zalmeza.sanaig.usecase.UserRepository
import common.CommonCallback
import app.session.UserSession
import io.reactivex.rxjava3.internal.operators.observable.OooOOO0_2
import io.reactivex.rxjava3.internal.operators.observable.OooOOO_2
import io.reactivex.rxjava3.internal.operators.observable.Oooo000_2
import io.reactivex.rxjava3.internal.operators.observable.o0ooOOo_2
import io.reactivex.rxjava3.subjects.OooO0O0_2

/**
 * Routes once on creation from the stored session, then wires each form subject into its own
 * processing chain.
 */
class LoginViewModel(val userUseCase: UserRepository) : BaseViewModel() {
    var profileRequired = false
    var phoneRequired = false
    var profileRequest: UpdateProfileRequest? = null
    var stageName: String? = null
    var currentUser: User? = null
    val routeEvent = MutableLiveData<LoginViewState>()
    val messageEvent = MutableLiveData<LoginActionViewState>()
    var resultEvent = MutableLiveData<LoginVerifyViewState>()
    val errorEvent = MutableLiveData<LoginActionViewState>()
    val nicknameSubject = OooO0O0_2<String>()
    val birthdaySubject = OooO0O0_2<String>()
    val provinceSubject = OooO0O0_2<String>()
    val avatarSubject = OooO0O0_2<Unit>()
    val districtSubject = OooO0O0_2<String>()
    val genderSubject = OooO0O0_2<String>()
    val citySubject = OooO0O0_2<Unit>()

    /**
     * postValue may be called from any thread. If several posts land before the main thread runs,
     * only the last is delivered.
     */
    fun postResult(resultState: LoginVerifyViewState) {
        this.resultEvent.postValue(resultState)
    }

    init {
        val user = UserSession.userInfo?.user
        val stage = user?.stage?.toString() ?: ""
        val parsedStage = UserStage.parse(stage)
        // An empty access token forces NONE, whatever stage the stored user carries, so the first
        // route is LoginHome.
        val userStage = if (UserSession.accessToken.isEmpty()) UserStage.NONE else parsedStage
        // postValue delivers on the main thread later. LiveData keeps the latest value, so an
        // observer attached after construction still gets this route.
        postRoute(routeForStage(userStage))

        //绑定输入事件
        val scheduler = o00o0000.OooO0O0_2.OooO0O0

        // Every index 0–8 of LoginFormCallback, LoginInputCallback and LoginEventCallback, and 0–6
        // of LoginStageCallback, is used exactly once across these chains. Keep that pairing when
        // moving or adding a step.
        val nicknameFiltered = OooOOO_2(nicknameSubject.OooOOO(scheduler), LoginFormCallback(this, 0))
            .OooO0oO(LoginInputCallback(this, 2))
        val nicknameStream = OooOOO_2(nicknameFiltered, LoginStageCallback(this, 4))
        o000OOo.OooO0OO_2.OooO0o0(this).OooO00o(o0ooOOo_2(nicknameStream, SwitchCallback(18)))
            .OooO0OO(LoginInputCallback(this, 7))

        val birthdayFiltered = OooOOO_2(birthdaySubject.OooOOO(scheduler), LoginFormCallback(this, 7))
            .OooO0oO(LoginEventCallback(this, 8))
        val birthdayStream = OooOOO_2(birthdayFiltered, LoginStageCallback(this, 6))
        val birthdayMapped = OooOOO0_2(birthdayStream, LoginInputCallback(this, 8))
        o000OOo.OooO0OO_2.OooO0o0(this).OooO00o(o0ooOOo_2(birthdayMapped, LoginFormCallback(this, 8)))
            .OooO0OO(LoginEventCallback(this, 0))

        val provinceFiltered = OooOOO_2(provinceSubject.OooOOO(scheduler), LoginStageCallback(this, 0))
            .OooO0oO(LoginInputCallback(this, 0))
        o000OOo.OooO0OO_2.OooO0o0(this).OooO00o(o0ooOOo_2(provinceFiltered, CommonCallback(4)))
            .OooO0OO(LoginEventCallback(this, 1))

        // Unlike the other subjects, avatarSubject is not passed through OooOOO(scheduler).
        o000OOo.OooO0OO_2.OooO0o0(this).OooO00o(o0ooOOo_2(avatarSubject, SwitchCallback(17)))
            .OooO0OO(LoginInputCallback(this, 1))

        // The district chain alone starts with Oooo000_2, followed by an extra o0ooOOo_2 step
        // before filtering.
        val districtStart = Oooo000_2(districtSubject.OooOOO(scheduler), LoginFormCallback(this, 1))
        val districtMapped = o0ooOOo_2(districtStart, LoginEventCallback(this, 2))
        val districtFiltered = OooOOO_2(districtMapped, LoginStageCallback(this, 1))
            .OooO0oO(LoginFormCallback(this, 2))
        val districtStream = OooOOO_2(districtFiltered, LoginEventCallback(this, 3))
        val districtSwitched = OooOOO0_2(districtStream, LoginStageCallback(this, 2))
        o000OOo.OooO0OO_2.OooO0o0(this).OooO00o(o0ooOOo_2(districtSwitched, LoginInputCallback(this, 3)))
            .OooO0OO(LoginFormCallback(this, 3))

        val genderFiltered = OooOOO_2(genderSubject.OooOOO(scheduler), LoginEventCallback(this, 4))
            .OooO0oO(LoginStageCallback(this, 3))
        val genderSwitched = OooOOO0_2(genderFiltered, LoginInputCallback(this, 4))
        val genderStream = OooOOO_2(genderSwitched, LoginFormCallback(this, 4))
        o000OOo.OooO0OO_2.OooO0o0(this).OooO00o(o0ooOOo_2(genderStream, LoginEventCallback(this, 5)))
            .OooO0OO(LoginInputCallback(this, 5))

        val cityFiltered = OooOOO_2(citySubject.OooOOO(scheduler), LoginFormCallback(this, 5))
            .OooO0oO(LoginEventCallback(this, 6))
        val citySwitched = OooOOO0_2(cityFiltered, LoginStageCallback(this, 5))
        val cityStream = OooOOO_2(citySwitched, LoginInputCallback(this, 6))
        o000OOo.OooO0OO_2.OooO0o0(this).OooO00o(o0ooOOo_2(cityStream, LoginFormCallback(this, 6)))
            .OooO0OO(LoginEventCallback(this, 7))
    }

    /**
     * Has side effects. The flags are only ever set to true here and never reset.
     * PHONE_NUMBER_REQUIRED sets both flags, and INITIALIZED yields an empty route name.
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

}
