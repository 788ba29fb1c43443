/*
 * Packs several unrelated Rx steps into one class: the invoker number picks a branch, and F and
 * payment are cast inside that branch to the types it needs, so each invoker value must come with
 * matching argument types or the cast throws ClassCastException. As a Consumer, accept handles
 * invoker 0 by seeding recent contacts from a contact list, and every other value by switching the
 * user to their hometown location. As a Function, apply handles invoker 1 and its fallback branch
 * by checking a recharge order and logging a purchase, 2 by requesting a withdrawal, and 3 by
 * updating the roam location.
 */
package com.zalmeza.sanaig.im

import app.analytics2.AnalyticsTracker
import app.session.ActionDispatcher
import app.session.RemoteSettings
import app.session.UserSession
import com.netease.nimlib.sdk.friend.FriendService
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.HomeTown
import com.zalmeza.sanaig.library.model.OrderInfo
import com.zalmeza.sanaig.library.model.OrderStatus
import com.zalmeza.sanaig.library.model.RoamLocation
import com.zalmeza.sanaig.library.model.WalletPlatform
import com.zalmeza.sanaig.library.network.ApiException
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.ApiRepository
import com.zalmeza.sanaig.library.network.model.ContactResponse
import com.zalmeza.sanaig.ui.charge.ChargePopUiState
import com.zalmeza.sanaig.ui.charge.ChargePopViewModel
import com.zalmeza.sanaig.ui.income.WithDrawDetailViewModel
import com.zalmeza.sanaig.ui.main.profile.edit.ProfileEditViewModel
import com.zalmeza.sanaig.ui.mycoin.MyCoinViewModel
import com.zalmeza.sanaig.ui.mycoin.PayResultHandler
import com.zalmeza.sanaig.ui.setting.SettingViewModel
import com.zalmeza.sanaig.ui.setting.SettingViewState
import com.zalmeza.sanaig.utils.CityLocationRepository
import com.blankj.utilcode.util.StringUtils as StringRes
import io.reactivex.rxjava3.functions.Consumer as o00Ooo_2
import io.reactivex.rxjava3.functions.Function as oo000o_2
import io.reactivex.rxjava3.core.Observable as Oooo000_2
import kotlin.jvm.internal.Ref
import com.zalmeza.sanaig.library.model.ChargeInfo
import com.zalmeza.sanaig.library.model.CoinSummary
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.BiFunction
import androidx.constraintlayout.core.state.OooO0OO_2
import androidx.constraintlayout.core.state.OooO0o_2

/**
 * Rx callback shared by several screens; [invoker] selects which callback runs
 * and [F] / [payment] hold the values it captured.
 */
class MultiTaskCallback(
    @JvmField val invoker: Int,
    @JvmField val F: Any,
    @JvmField val payment: Any
) : o00Ooo_2<Any>, oo000o_2<Any, Oooo000_2<*>> {

    /**
     * Runs for each item the stream emits; the response is cast only in invoker 0, so other
     * invokers ignore its value.
     */
    override fun accept(response: Any) {
        when (invoker) {
            0 -> {
                val friendService = F as FriendService
                val msgService = payment as MsgService
                val contactResponse = response as ContactResponse
                val users = contactResponse.users
                // A null or empty user list leaves recent contacts untouched.
                if (!users.isNullOrEmpty()) {
                    // Add an empty recent contact for every user that is not blacklisted
                    for (user in users) {
                        if (!friendService.isInBlackList(user.imId)) {
                            // The current time is read separately for each user, so contacts added
                            // in one pass get slightly different timestamps.
                            msgService.createEmptyRecentContact(user.imId, SessionTypeEnum.P2P, 0, System.currentTimeMillis(), true)
                        }
                    }
                }
            }

            else -> {
                val viewModel = F as SettingViewModel
                val homeTown = payment as HomeTown
                // The ?. calls skip a write when their store is null; otherwise hometown becomes
                // the location source, the city label is rebuilt as 家乡： plus the region name, and
                // the remote location is overwritten with an empty string.
                UserSession.store?.putBoolean("kUseHomeTownLocation", true)
                UserSession.setCity("家乡：" + CityLocationRepository.getRegionName(homeTown))
                RemoteSettings.remoteStore?.putString("kRemoteLocation", "")
                // postValue lets this run off the main thread; updated = true tells observers the
                // change is finished.
                viewModel.resultLiveData.postValue(SettingViewState(false, updated = true))
            }
        }
    }

    /**
     * Declares the thrown error for Java callers; in Rx the throw becomes an onError on the
     * stream.
     */
    @Throws(ApiException.NetworkServerError::class)
    override fun apply(input: Any): Oooo000_2<*> {
        when (invoker) {
            1 -> {
                val transactionId = F as String
                val viewModel = payment as ChargePopViewModel
                val orderInfo2 = input as OrderInfo
                // Any status other than RECHARGED ends the stream with the localized charge error,
                // so no purchase event is logged for that order.
                if (orderInfo2.status != OrderStatus.RECHARGED) {
                    throw ApiException.NetworkServerError(StringRes.getString(R.string.error_charge_coin))
                }
                // Example: an order with amount 100 and price 6 logs virtual_value 100 and value
                // 6.0, because price is converted to Double.
                val pairs = arrayOf<Pair<String, Any>>(
                    Pair("transaction_id", transactionId),
                    Pair("virtual_value", orderInfo2.amount),
                    Pair("value", orderInfo2.price.toDouble()),
                    Pair("item_id", orderInfo2.productId)
                )
                val mutableMap = mutableMapOf(*pairs)
                val payMethod = viewModel.payMethod
                // The method key is added only when the view model has a pay method, so the event
                // carries four or five keys.
                if (payMethod != null) {
                    mutableMap["method"] = payMethod
                }
                AnalyticsTracker.trackEvent("purchase", mutableMap)
                return Oooo000_2.just(ChargePopUiState(isSuccess = true))
            }

            2 -> {
                val viewModel = F as WithDrawDetailViewModel
                val itemId = payment as String
                // Withdrawals always go to WECHAT.
                return ApiRepository.withdraw(itemId, WalletPlatform.WECHAT)
            }

            3 -> {
                // The BooleanRef is shared with the caller, so the value read is whatever it holds
                // when the stream reaches this step.
                val hasEditHomeTown = F as Ref.BooleanRef
                val viewModel = payment as ProfileEditViewModel
                val roamLocation = input as RoamLocation
                return if (hasEditHomeTown.element) {
                    // A null location from the server sets unlock to true.
                    val unlock = roamLocation.location == null
                    // The !! throws NullPointerException and fails the stream if hometown is unset
                    // while the edit flag is on.
                    val city = viewModel.updateRequest.hometown!!
                    viewModel.userUseCase.setUserRoamLocation(unlock, city)
                } else {
                    // Emits Unit so later steps still run when the hometown was not edited.
                    Oooo000_2.just(Unit)
                }
            }

            else -> {
                val transactionId = F as String
                val viewModel = payment as MyCoinViewModel
                val orderInfo3 = input as OrderInfo
                // Same check as invoker 1: any status other than RECHARGED stops the stream before
                // analytics or reloading.
                if (orderInfo3.status != OrderStatus.RECHARGED) {
                    throw ApiException.NetworkServerError(StringRes.getString(R.string.error_charge_coin))
                }
                val pairs = arrayOf<Pair<String, Any>>(
                    Pair("transaction_id", transactionId),
                    Pair("virtual_value", orderInfo3.amount),
                    Pair("value", orderInfo3.price.toDouble()),
                    Pair("item_id", orderInfo3.productId)
                )
                val mutableMap = mutableMapOf(*pairs)
                val payMethod = viewModel.payMethod
                if (payMethod != null) {
                    mutableMap["method"] = payMethod
                }
                AnalyticsTracker.trackEvent("purchase", mutableMap)
                // Loads the coin summary and charge list together and combines them; each source
                // has its own error fallback, and any error left after zip goes to
                // PayResultHandler with this view model.
                return Oooo000_2.zip(
                    ApiHolder.api.getGoldSummary().onErrorResumeNext(OooO0OO_2(13) as oo000o_2<Throwable, ObservableSource<CoinSummary>>),
                    ApiHolder.api.getChargeList(false, false).onErrorResumeNext(OooO0o_2(22) as oo000o_2<Throwable, ObservableSource<List<ChargeInfo>>>),
                    ActionDispatcher(7) as BiFunction<CoinSummary, List<ChargeInfo>, Any>
                ).onErrorResumeNext(PayResultHandler(viewModel, 3) as oo000o_2<Throwable, ObservableSource<Any>>)
            }
        }
    }
}
