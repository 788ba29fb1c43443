/*
 * Bundles callbacks for several screens into one object. accept and onClicked branch on kind,
 * while onConfirm, onLoadMore, apply, onDismiss and test each cast target to one fixed type
 * whatever kind is, so pairing a method with the wrong target fails with a ClassCastException at
 * its first cast. The paging path runs through apply, which folds each page of bills into day
 * groups kept on MyCoinHistoryViewModel, and onLoadMore, which starts the next loadHistory.
 */
package com.zalmeza.sanaig.ui.main.profile.audio

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import billlist.BillGroup
import billlist.BillInfoItem
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.TimeUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.AffinityInfo
import com.zalmeza.sanaig.library.model.BillInfo
import com.zalmeza.sanaig.library.model.TaskAction
import com.zalmeza.sanaig.library.model.UserWechatInfo
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.SwitchCallback
import com.zalmeza.sanaig.ui.main.message.MessageCallbackDispatcher
import com.zalmeza.sanaig.ui.main.task.TaskActionState
import com.zalmeza.sanaig.ui.main.task.TaskActionViewModel
import com.zalmeza.sanaig.ui.mycoin.MyCoinHistoryFragment
import com.zalmeza.sanaig.ui.mycoin.MyCoinHistoryViewModel
import com.zalmeza.sanaig.ui.newuser.LocationHandler
import com.zalmeza.sanaig.ui.newuser.NewUserActivity
import com.zalmeza.sanaig.ui.newuser.NewUserClickListener
import com.zalmeza.sanaig.ui.newuser.NewUserViewModel
import com.zalmeza.sanaig.ui.setting.AboutActivity
import com.zalmeza.sanaig.ui.setting.LogoutActivity
import com.zalmeza.sanaig.ui.setting.LogoutTitleListener
import com.zalmeza.sanaig.ui.setting.WebCommonActivity
import com.zalmeza.sanaig.ui.wechat.SetSpecialWechatAffinityActivity
import com.zalmeza.sanaig.ui.wechat.SetSpecialWechatAffinityViewModel
import com.zalmeza.sanaig.usecase.SessionUseCase
import com.zalmeza.sanaig.usecase.UserRepository
import dialog.OnDismissListener as DismissListener
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import logging.Logger2
import com.lxj.xpopup.interfaces.OnConfirmListener as ConfirmListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import autodispose2.AutoDispose
import io.reactivex.rxjava3.core.Single
import kotlin.Pair as ValuePair
import java.util.Calendar
import java.util.Date

/**
 * Callback shared by several screens; [kind] selects the behaviour and [target] is the owner it acts on.
 */
class ProfileAudioMultiHandler(
    val kind: Int,
    val target: Any
) : Consumer<Any>, ConfirmListener, Predicate<Any>, Function<Any, Any>,
    CommonTitleBar.OnTitleBarListener, OnLoadMoreListener, DismissListener {

    /**
     * Shows loading, then calls cancelAccount; errors are routed through SwitchCallback(9), and
     * each emission passes through MessageCallbackDispatcher(13, repository) before reaching
     * LogoutTitleListener, with failures going to NewUserClickListener(3, activity).
     */
    override fun onConfirm() {
        val activity = target as LogoutActivity
        activity.showLoading()
        val repository = UserRepository()
        val single = ApiHolder.api.cancelAccount()
        val observable = single.onErrorResumeNext(SwitchCallback(9) as Function<Throwable, Single<Nothing>>).toObservable()
        val dispatcher = MessageCallbackDispatcher(13, repository)
        val chain = observable.doOnNext(dispatcher)
        // Binding to the activity's scope provider disposes the request with the activity, so the
        // listeners are not called on a finished screen.
        chain.to(AutoDispose.autoDisposable(activity.scopeProvider))
            .subscribe(LogoutTitleListener(activity) as Consumer<Any>, NewUserClickListener(3, activity) as Consumer<Throwable>)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val fragment = target as MyCoinHistoryFragment
        val viewModel = fragment.viewModel
        // paused is cleared before loading because apply copies it into every view state.
        viewModel.paused = false
        viewModel.loadHistory()
    }

    /**
     * kind 6 treats target as AboutActivity and every other kind as WebCommonActivity; in both
     * cases only action 2 finishes the activity and any other action is ignored.
     */
    override fun onClicked(v: View?, action: Int, extra: String?) {
        when (kind) {
            6 -> {
                val activity = target as AboutActivity
                if (action == 2) {
                    activity.finish()
                }
            }
            else -> {
                val activity = target as WebCommonActivity
                if (action == 2) {
                    activity.finish()
                }
            }
        }
    }

    /**
     * Only kinds 4 and 10 read t; the other branches ignore the emitted value.
     */
    override fun accept(t: Any) {
        when (kind) {
            0 -> {
                val model = target as ProfileAudioRecViewModel
                model.liveData.postValue(
                    ProfileAudioRecViewModel.ProfileAudioRecState(ProfileAudioRecViewModel.Status.FAILED, null)
                )
            }
            // The current time string is stored under signInKey before the SIGN_IN state is
            // posted.
            1 -> {
                val model = target as TaskActionViewModel
                val date = TimeUtils.getNowString()
                model.store.put(model.signInKey, date)
                val result = TaskActionState(action = TaskAction.SIGN_IN)
                model.taskState.postValue(result)
            }
            4 -> {
                val activity = target as NewUserActivity
                // t must be a Boolean here; the result is kept on the activity whether granted or
                // not.
                val granted = t as Boolean
                activity.permissionGranted = granted
                if (granted) {
                    val container = R.id.container
                    val view: View? = activity.findViewById<ConstraintLayout>(container)
                        .findViewWithTag(activity.tipViewTag)
                    // The tip view is removed and the card shown only when a view with tipViewTag
                    // is still in the container, so a repeated grant skips this step.
                    if (view != null) {
                        activity.findViewById<ConstraintLayout>(container).removeView(view)
                        activity.findViewById<ConstraintLayout>(R.id.layout_card).visibility = View.VISIBLE
                    }
                    activity.showLoading()
                    val useCase = SessionUseCase.instance
                    val location = useCase.location
                    // A location already cached in the session goes straight to the view model;
                    // only when none exists is a fresh request made, with LocationHandler
                    // receiving the result.
                    if (location == null) {
                        Logger2.d("start request location")
                        useCase.requestLocation(LocationHandler(activity))
                    } else {
                        activity.viewModel.value.updateLocation(location)
                    }
                } else {
                    // On denial the loading indicator is hidden before the denied view is shown.
                    activity.dismissLoading()
                    activity.showPermissionDeniedView()
                }
            }
            10 -> {
                val model = target as SetSpecialWechatAffinityViewModel
                // t must be a Pair whose first value is AffinityInfo and second is UserWechatInfo,
                // or the casts below throw.
                val pair = t as ValuePair<*, *>
                model.viewState.postValue(
                    SetSpecialWechatAffinityViewModel.UiState(
                        false, null,
                        pair.first as AffinityInfo, pair.second as UserWechatInfo, null
                    )
                )
            }
            else -> {
                // Every kind not listed above clears the saved token.
                UserRepository.saveToken(null)
            }
        }
    }

    /**
     * Besides returning the state, this mutates model.sections and model.lastId, so pages must be
     * applied in load order.
     */
    override fun apply(t: Any): Any {
        val model = target as MyCoinHistoryViewModel
        val list = t as List<*>
        val state: MyCoinHistoryViewModel.MyCoinHistoryViewState
        // An empty page leaves sections and lastId untouched and posts an empty list rather than
        // the sections gathered so far.
        if (list.isEmpty()) {
            state = MyCoinHistoryViewModel.MyCoinHistoryViewState(null, emptyList(), model.paused)
        } else {
            val groups = model.sections
            // Starting from the last existing group lets bills of the same day continue a group
            // begun on the previous page instead of opening a duplicate day.
            var group = groups.lastOrNull() as BillGroup?
            for (element in list) {
                val info = element as BillInfo
                val item = BillInfoItem(info)
                val bill = item.info
                val time = bill.timestamp
                // With no group yet the bill is compared against timestamp 0, so the first bill
                // normally opens a new group.
                val groupTime = group?.timestamp ?: 0L
                val calendar = Calendar.getInstance()
                calendar.time = Date(time)
                val groupCalendar = Calendar.getInstance()
                groupCalendar.time = Date(groupTime)
                // Bills of the same calendar day share one group
                if (calendar.get(Calendar.YEAR) == groupCalendar.get(Calendar.YEAR) &&
                    calendar.get(Calendar.ERA) == groupCalendar.get(Calendar.ERA) &&
                    calendar.get(Calendar.DAY_OF_YEAR) == groupCalendar.get(Calendar.DAY_OF_YEAR)
                ) {
                    (group?.items as MutableList?)?.add(item)
                } else {
                    // The new group takes this bill's timestamp, and later bills of the page are
                    // compared against that day.
                    group = BillGroup(CollectionUtils.newArrayList(item), bill.timestamp)
                    groups.add(group)
                }
                // The cursor follows the last bill in the list; timestamp 1700000000000 gives
                // 1699999999999.
                model.lastId = info.timestamp - 1L
            }
            // toList hands observers a copy, so groups added by later pages do not change a state
            // already posted.
            state = MyCoinHistoryViewModel.MyCoinHistoryViewState(null, groups.toList(), model.paused)
        }
        return state
    }

    override fun onDismiss() {
        // The activity finishes on dismiss only while isPicking is set; otherwise the dismissal
        // leaves it open.
        val activity = target as SetSpecialWechatAffinityActivity
        if (activity.isPicking) {
            activity.finish()
        }
    }

    /**
     * The value t is ignored; the check reads only the view model's coordinates.
     */
    override fun test(t: Any): Boolean {
        val model = target as NewUserViewModel
        // Passes only once both latitude and longitude are set.
        return model.latitude != null && model.longitude != null
    }
}
