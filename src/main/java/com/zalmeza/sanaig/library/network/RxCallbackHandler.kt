/*
 * Bundles many RxJava callbacks and popup listeners into one class, where the constructor's type
 * code chooses what each call does. Every branch casts its input without checking, so a caller
 * must pair each type with the interface and value it was written for; a mismatch throws
 * ClassCastException. As a Consumer it reports or toasts throwables. As a Function it converts
 * errors into error streams and turns responses into lists, scores, URLs, grouped tasks or coin
 * state. As a Predicate it screens ids, and as a BiFunction it pairs affinity with WeChat info.
 */
package com.zalmeza.sanaig.library.network

import com.blankj.utilcode.util.ToastUtils
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.AffinityInfo
import com.zalmeza.sanaig.library.model.ChargeInfo
import com.zalmeza.sanaig.library.model.CoinSummary
import com.zalmeza.sanaig.library.model.G2Bill
import com.zalmeza.sanaig.library.model.TaskResponse
import com.zalmeza.sanaig.library.model.TaskStatus
import com.zalmeza.sanaig.library.model.UserWechatInfo
import com.zalmeza.sanaig.library.network.model.ContactResponse
import com.zalmeza.sanaig.library.network.model.UploadResponse
import com.zalmeza.sanaig.ui.mycoin.CoinState
import com.zalmeza.sanaig.usecase.SessionUseCase
import kotlin.Pair as ValuePair
import app.helper.MiscHelper as ErrorMapper
import app.helper.TextBuilder
import logging.Logger2 as ErrorReporter
import io.reactivex.rxjava3.core.Observable as Oooo000_2
import io.reactivex.rxjava3.functions.Function as oo000o_2
import io.reactivex.rxjava3.functions.Consumer as o00Ooo_2
import io.reactivex.rxjava3.functions.BiFunction as o00Oo0
import io.reactivex.rxjava3.functions.Predicate as o00oO0o_2
import app.session.RemoteSettings
import com.blankj.utilcode.util.StringUtils as StringRes
import ui.adapter.GroupItem
import ui.adapter.TaskItem

class RxCallbackHandler(val type: Int) : oo000o_2<Any, Any>, o00Ooo_2<Any>, com.lxj.xpopup.interfaces.OnCancelListener, com.lxj.xpopup.interfaces.OnConfirmListener, o00Oo0<Any, Any, Any>, o00oO0o_2<Any> {

    override fun onConfirm() = Unit

    /**
     * Types 2 and 3 send the throwable to ErrorReporter; every other type shows its message in a
     * short toast.
     */
    override fun accept(t: Any) {
        when (type) {
            2 -> {
                val error = t as Throwable
                val remote = RemoteSettings.networkClient
                ErrorReporter.report(error)
            }
            3 -> {
                val it = t as Throwable
                val repo = RemoteSettings.networkClient
                ErrorReporter.report(it)
            }
            else -> {
                val throwable = t as Throwable
                ToastUtils.showShort(throwable.message)
            }
        }
    }

    /**
     * The single-argument Function sends all its type codes through result.
     */
    override fun apply(t: Any): Any = result(t)

    private fun result(t: Any): Any {
        when (type) {
            0 -> {
                val error = t as Throwable
                // Types 0 and 1 hand the throwable, together with ApiException.Companion, to
                // helpers named for a Single and an Observable.
                return TextBuilder.errorSingle<Any>(ApiException.Companion, error)
            }
            1 -> {
                val error = t as Throwable
                return ErrorMapper.errorToObservable<Any>(ApiException.Companion, error)
            }
            4 -> {
                val bill = t as G2Bill
                // Type 4 emits only settled bills and fails unsettled ones with
                // BillCalculationPending.
                return if (bill.isSettled) Oooo000_2.just(bill)
                else Oooo000_2.error(ApiException.BillCalculationPending)
            }
            8 -> {
                val favContactResponse = t as ContactResponse
                // A null users list becomes an empty list, so this mapping never returns null,
                // which RxJava would reject.
                return favContactResponse.users ?: emptyList<Any>()
            }
            10 -> {
                val affinityInfo = t as AffinityInfo
                return affinityInfo.score
            }
            11 -> {
                val response = t as UploadResponse
                // Types 11 and 12 behave identically; a null url throws here, and inside an
                // operator that surfaces as a stream error.
                return response.url!!
            }
            13 -> {
                val taskResponse = t as TaskResponse
                val items = ArrayList<Any>()
                // The flags record whether any progress or normal task is IN_PROGRESS, and they
                // decide where the activity group goes.
                var progressInProgress = false
                var normalInProgress = false

                // takeIf drops both null and empty lists, so no empty group is added.
                taskResponse.progressTasks?.takeIf { it.isNotEmpty() }?.let { tasks ->
                    val progressTasks = tasks.map {
                        if (it.status == TaskStatus.IN_PROGRESS) progressInProgress = true
                        TaskItem(it)
                    }
                    items.add(GroupItem(ArrayList(progressTasks), StringRes.getString(R.string.task_merge_in_progress)))
                }

                taskResponse.normalTasks?.takeIf { it.isNotEmpty() }?.let { tasks ->
                    val normalTasks = tasks.map {
                        if (it.status == TaskStatus.IN_PROGRESS) normalInProgress = true
                        TaskItem(it)
                    }
                    items.add(GroupItem(ArrayList(normalTasks), StringRes.getString(R.string.task_merge_general)))
                }

                taskResponse.activityTasks?.takeIf { it.isNotEmpty() }?.let { activityTasks ->
                    val taskList = activityTasks.map { TaskItem(it) }
                    val group = GroupItem(ArrayList(taskList), StringRes.getString(R.string.task_merge_activity))
                    // 活动任务放在含进行中任务的分组之后，否则置顶
                    if (normalInProgress) {
                        items.add(group)
                    } else {
                        // For example, if the progress group has an in-progress task and the
                        // normal group has none, the list [progress, normal] becomes [progress,
                        // activity, normal]. If neither flag is set, activity goes to index 0. If
                        // a normal task is in progress, activity is appended last.
                        items.add(if (progressInProgress) 1 else 0, group)
                    }
                }

                // Pairs the grouped rows with the server's total count.
                return ValuePair(items, taskResponse.total)
            }
            12 -> {
                val response = t as UploadResponse
                return response.url!!
            }
            else -> {
                val (summary, details) = t as ValuePair<*, *>
                // The remaining types expect a Pair of CoinSummary and List<ChargeInfo>. The list
                // cast is unchecked, so a wrong element type fails only when the list is read.
                return CoinState(null, summary as CoinSummary, details as List<ChargeInfo>)
            }
        }
    }

    override fun onCancel() {
        when (type) {
            // Cancel buttons that only close their notice.
            5 -> Unit
            9 -> Unit
            15 -> Unit
            else -> Unit
        }
    }

    override fun test(t: Any): Boolean {
        val tmpId = t as Long?
        val session = SessionUseCase
        // Null or any id except -1 passes: 42 gives true, -1 gives false.
        return tmpId == null || tmpId != -1L
    }

    override fun apply(t1: Any, t2: Any): Any {
        val affinity = t1 as AffinityInfo
        val wxInfo = t2 as UserWechatInfo
        // The arguments must arrive with affinity first and WeChat info second, or the casts
        // throw.
        return ValuePair(affinity, wxInfo)
    }
}
