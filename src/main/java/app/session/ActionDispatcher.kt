/*
 * Implements unrelated callback interfaces in one class: an under-age confirm action, a task-list
 * click handler, an RxJava consumer, a bi-function and a function, and a tab titler. actionType is
 * fixed at construction and decides which casts accept and the one-argument apply perform; the
 * other callbacks ignore it. The two-argument apply pairs a coin summary with a list, the same
 * Pair that the actionType 2 branch of apply unpacks into a charge popup state. An input of the
 * wrong type for the chosen branch throws ClassCastException.
 */
package app.session

import android.net.Uri
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zalmeza.sanaig.library.model.CoinSummary
import com.zalmeza.sanaig.library.model.RemoteUserConfig
import com.zalmeza.sanaig.library.model.TaskStatus
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.model.UserInfo
import com.zalmeza.sanaig.library.network.model.WeChatPayResponse
import com.zalmeza.sanaig.ui.charge.ChargePopUiState
import com.zalmeza.sanaig.ui.login.LoginVerifyViewState
import com.zalmeza.sanaig.utils.PayHelper
import app.analytics2.AnalyticsTracker
import com.alibaba.android.arouter.launcher.ARouter as Router
import com.chad.library.adapter.base.listener.OnItemClickListener as ItemClickCallback
import com.lxj.xpopup.interfaces.OnCancelListener as CancelAction
import com.lxj.xpopup.interfaces.OnConfirmListener as UnderAgeAction
import io.reactivex.rxjava3.core.Observable as UiStateMapper
import io.reactivex.rxjava3.functions.BiFunction as BiMapper
import io.reactivex.rxjava3.functions.Consumer as ValueConsumer
import io.reactivex.rxjava3.functions.Function as Mapper
import ui.adapter.TaskItem
import logging.Logger2

// One class serving several callbacks; actionType selects what accept, apply and onCancel do.
class ActionDispatcher(val actionType: Int) : UnderAgeAction, ValueConsumer<Any>, CancelAction,
    ItemClickCallback, TabLayoutMediator.TabConfigurationStrategy, BiMapper<Any, Any, Any>, Mapper<Any, Any> {
    /**
     * Sets kUnderAge to true; if UserSession.store is null nothing is saved.
     */
    override fun onConfirm() {
        val store = UserSession.store
        store?.putBoolean("kUnderAge", true)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        try {
            // Rows that are not TaskItem are ignored; an out-of-range position throws and is
            // reported below.
            val item = adapter.data[position] as? TaskItem ?: return
            val task = item.taskInfo
            // In-progress tasks log task_click_item with their id before routing to the task url;
            // disabled tasks route only when their id is male_sign_in and otherwise show a toast;
            // other statuses do nothing.
            if (task.status == TaskStatus.IN_PROGRESS) {
                val params = mapOf("task_id" to task.taskId)
                AnalyticsTracker.trackEvent("task_click_item", params)
                val url = Uri.parse(task.url)
                Router.getInstance().build(url).navigation()
            } else if (task.status == TaskStatus.DISABLED) {
                if (task.taskId == "male_sign_in") {
                    val url = Uri.parse(task.url)
                    Router.getInstance().build(url).navigation()
                } else {
                    ToastUtils.showShort("此任务在注册后在三天内有效，您不符合签到条件")
                }
            }
        } catch (e: Throwable) {
            // Any throwable from parsing, tracking or routing is reported here rather than passed
            // to the click dispatcher.
            Logger2.report(e)
        }
    }

    override fun accept(o: Any) {
        when (actionType) {
            0 -> {
                val response = o as RemoteUserConfig
                val isHidden = response.hideLocation
                val store = RemoteSettings.remoteStore
                store?.putBoolean("kHiddenLocation", isHidden)
                // A blank location keeps any earlier kRemoteLocation, while kHiddenLocation is
                // overwritten on every call.
                if (!response.location.isNullOrBlank()) {
                    store?.putString("kRemoteLocation", response.location)
                }
            }

            else -> {
                // Every actionType other than 0 treats the value as a pay response.
                val response = o as WeChatPayResponse
                PayHelper.pay(response)
            }
        }
    }

    override fun apply(o: Any, o1: Any): Any {
        val coins = o as CoinSummary
        val list = o1 as List<*>
        return coins to list
    }

    override fun onCancel() {
        // Cancelling needs no action in either use.
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Positions 0 and 1 get their own titles; every later position falls back to the third.
        when (position) {
            0 -> tab.setText("亲密度")
            1 -> tab.setText("好友")
            else -> tab.setText("黑名单")
        }
    }

    override fun apply(o: Any): Any {
        return when (actionType) {
            10 -> UiStateMapper.just(o as User)
            // The input is ignored, so each call yields the same fixed state.
            4 -> LoginVerifyViewState(null, false, true)

            2 -> {
                val (summary, list) = o as Pair<*, *>
                ChargePopUiState(
                    false,
                    coins = summary as CoinSummary,
                    products = list as List<*>
                )
            }

            else -> {
                val userInfo = o as UserInfo
                UiStateMapper.just(userInfo.user)
            }
        }
    }
}
