/*
 * Adapts one object to several callback roles: an RxJava Function, Consumer and Action, an XPopup
 * confirm and cancel listener, and a title bar listener. The integer passed at construction picks
 * what each method does. Since every role reads the same immutable type, one instance gives fixed
 * behaviour wherever it is registered. Most branches of apply cast their Any input to the exact
 * type the branch expects, so a mismatched input fails with ClassCastException.
 */
package com.zalmeza.sanaig.library.network

import android.view.View
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.library.model.AuthSummary
import com.zalmeza.sanaig.library.model.ChargeInfo
import com.zalmeza.sanaig.library.model.CoinSummary
import com.zalmeza.sanaig.library.model.InComeSummary
import com.zalmeza.sanaig.library.model.VipInfo
import com.zalmeza.sanaig.library.network.model.ContactResponse
import com.zalmeza.sanaig.library.network.model.ListResponse
import com.zalmeza.sanaig.ui.income.InComeHomeViewModel
import com.zalmeza.sanaig.ui.mycoin.CoinState
import io.reactivex.rxjava3.core.Observable
import java.util.regex.Pattern
import app.analytics2.AnalyticsTracker as EventTracker
import app.helper.MiscHelper
import app.helper.TextBuilder
import com.alibaba.android.arouter.launcher.ARouter as Router
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import io.reactivex.rxjava3.functions.Action as ActionRunner
import io.reactivex.rxjava3.functions.Consumer as ValueMapper
import io.reactivex.rxjava3.functions.Function as FuRenderer
import logging.Logger2 as ErrorReporter

/**
 * type is only read in the when blocks below; a value that no branch names falls to each block's
 * else case.
 */
class SwitchCallback(val type: Int) : FuRenderer<Any, Any>, ValueMapper<Any>, OnCancelListener, ActionRunner,
    CommonTitleBar.OnTitleBarListener, OnConfirmListener {
    override fun run() {
        // These callbacks have nothing to do.
        when (type) {
            16 -> Unit
            else -> Unit
        }
    }

    override fun onClicked(view: View?, action: Int, text: String?) {
        // Only action 3 reacts. It records the edit_profile event first, then navigates through
        // ARouter to the profile editor path.
        if (action == 3) {
            EventTracker.trackEvent("edit_profile", null)
            Router.getInstance()
            Router.getInstance().build("/app/user/profile_editor").navigation()
        }
    }

    /**
     * The argument is cast to Throwable in both branches, so a value that is not a Throwable
     * throws here instead of being reported.
     */
    override fun accept(throwable: Any) {
        when (type) {
            11 -> ErrorReporter.report(throwable as Throwable)
            else -> ErrorReporter.report(throwable as Throwable)
        }
    }

    /**
     * The result's type depends on type: an Observable, a view state, a Boolean, a list or a
     * status value.
     */
    override fun apply(params: Any): Any = result(params)

    private fun result(params: Any): Any {
        // Any type not listed, such as 12, returns Observable.empty, which completes without
        // emitting.
        when (type) {
            // A null list becomes an empty list, so downstream code always gets one emission,
            // never null.
            2 -> return Observable.just((params as ListResponse<*>).list ?: emptyList<Any>())
            0 -> {
                // Types 0 to 10 each pass ApiException and the throwable to a helper. Types 1 and
                // 5 use MiscHelper.errorToObservable, and the others use TextBuilder.errorSingle.
                return TextBuilder.errorSingle<Any>(ApiException, params as Throwable)
            }
            1 -> {
                return MiscHelper.errorToObservable<Any>(ApiException, params as Throwable)
            }
            3 -> {
                return TextBuilder.errorSingle<Any>(ApiException, params as Throwable)
            }
            4 -> {
                return TextBuilder.errorSingle<Any>(ApiException, params as Throwable)
            }
            5 -> {
                return MiscHelper.errorToObservable<Any>(ApiException, params as Throwable)
            }
            6 -> {
                return TextBuilder.errorSingle<Any>(ApiException, params as Throwable)
            }
            7 -> {
                return TextBuilder.errorSingle<Any>(ApiException, params as Throwable)
            }
            8 -> {
                return TextBuilder.errorSingle<Any>(ApiException, params as Throwable)
            }
            9 -> {
                return TextBuilder.errorSingle<Any>(ApiException, params as Throwable)
            }
            10 -> {
                return TextBuilder.errorSingle<Any>(ApiException, params as Throwable)
            }
            // Expects a Pair whose first is an InComeSummary and whose second is an AuthSummary.
            15 -> return InComeHomeViewModel.InComeHomeViewState(
                summary = (params as Pair<*, *>).first as InComeSummary,
                authSummary = params.second as AuthSummary
            )
            // Example: 13812345678 is 138 followed by eight digits, so it returns true;
            // 12012345678 has no allowed prefix and returns false; null or empty input returns
            // false.
            17 -> {
                // Checks for a mainland mobile phone number.
                val sequence = params as CharSequence?
                return !(sequence == null || sequence.length <= 0 ||
                    !Pattern.matches(
                        "^((13[0-9])|(14[579])|(15[0-35-9])|(16[2567])|(17[0-35-8])|(18[0-9])|(19[0-35-9]))\\d{8}$",
                        sequence
                    ))
            }
            // A null users list becomes an empty list.
            18 -> return (params as ContactResponse).users
                ?: listOf<Any>()
            // Expects a Pair of a CoinSummary and a List of ChargeInfo. The list cast is
            // unchecked, so its element type is not verified here.
            22 -> return CoinState(
                summary = (params as Pair<*, *>).first as CoinSummary,
                chargeInfos = params.second as List<ChargeInfo>
            )
            // Returns only the vipStatus field of the VipInfo.
            27 -> return (params as VipInfo).vipStatus
            else -> return Observable.empty<Any>()
        }
    }

    /** The under-age notice (21) only closes when its button is pressed. */
    override fun onConfirm() = Unit

    override fun onCancel() {
        // These cancel callbacks have nothing to do.
        when (type) {
            12 -> Unit
            13 -> Unit
            14 -> Unit
            23 -> Unit
            24 -> Unit
            25 -> Unit
            else -> Unit
        }
    }
}
