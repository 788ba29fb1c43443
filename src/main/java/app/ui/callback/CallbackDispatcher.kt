/*
 * Routes many unrelated UI and Rx callbacks through one object. Each interface method casts target
 * to the screen, fragment or view model that owns the callback, and where several uses share a
 * method, kind picks the branch. The Rx methods accept and apply mostly turn network results or
 * errors into view states posted to LiveData, or build request chains with error fallbacks. The UI
 * listeners forward confirm, refresh, load-more, item-click and title-bar events to the owner's
 * methods, to navigation or to a popup. The object keeps no state beyond kind and target. Branches
 * cast target without checking, so a kind paired with the wrong target type throws
 * ClassCastException.
 */
package app.ui.callback

import app.analytics2.AnalyticsTracker as EventTracker
import app.bill.BillInfoItem as BillEntry
import app.bill.DateSection as BillGroup
import app.retry.RetryWithDelayFactory
import app.session.UserSession
import app.wechat.WxApiHolder as WeChatHelper
import com.alibaba.android.arouter.launcher.ARouter as Router
import com.chad.library.adapter.base.entity.node.BaseNode as ListItem
import com.chad.library.adapter.base.listener.OnItemClickListener as ItemClickListener
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.PictureSelectorPreviewWeChatStyleActivity
import com.luck.picture.lib.adapter.PictureSimpleFragmentAdapter
import com.luck.picture.lib.adapter.PictureWeChatPreviewGalleryAdapter
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.photoview.OnViewTapListener
import com.lxj.xpopup.impl.ConfirmPopupView
import com.netease.nim.uikit.business.recent.RecentContactsFragment
import com.netease.nim.uikit.business.session.helper.MessageHelper
import com.netease.nim.uikit.impl.NimUIKitImpl
import com.netease.nimlib.d.b.h.k
import com.netease.nimlib.push.packet.b.c
import com.netease.nimlib.r.e
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.yunxin.nertc.usecase.IMUseCase
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.im.ChargeSendCallback as MessageSendCallback
import com.zalmeza.sanaig.library.model.BillInfo
import com.zalmeza.sanaig.library.model.UserInvitationInfo
import com.zalmeza.sanaig.library.model.WithDrawInfo
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.NetworkCallbacks
import com.zalmeza.sanaig.library.network.model.AlipayResponse
import com.zalmeza.sanaig.library.network.model.UploadResponse
import com.zalmeza.sanaig.ui.auth.RealPeopleAuthActivity
import com.zalmeza.sanaig.ui.auth.RealPeopleAuthViewModel
import com.zalmeza.sanaig.ui.av.BillResultHandler as AVBillMapper
import com.zalmeza.sanaig.ui.av.AVBillViewModel
import com.zalmeza.sanaig.ui.charge.UnLockRechargeLimitAction
import com.zalmeza.sanaig.ui.charge.UnLockRechargeLimitSuccess
import com.zalmeza.sanaig.ui.charge.UnLockRechargeLimitViewModel
import com.zalmeza.sanaig.ui.charge.UnlockRechargeActivity
import com.zalmeza.sanaig.ui.income.BindAlipayViewState as BindAlipayState
import com.zalmeza.sanaig.ui.income.BindAlipayViewModel
import com.zalmeza.sanaig.ui.income.InComeActivity
import com.zalmeza.sanaig.ui.income.InComeHistoryFragment
import com.zalmeza.sanaig.ui.income.InComeHistoryViewState
import com.zalmeza.sanaig.ui.income.InComeHistoryViewModel
import com.zalmeza.sanaig.ui.income.InComeHomeViewModel
import com.zalmeza.sanaig.ui.income.InComeMonthlyViewModel
import com.zalmeza.sanaig.ui.income.InComeMonthlyEventHandler as MonthlyIncomeMapper
import com.zalmeza.sanaig.ui.income.WithDrawDetailFragment
import com.zalmeza.sanaig.ui.income.WithDrawDetailViewModel
import com.zalmeza.sanaig.ui.income.WithDrawListFragment
import com.zalmeza.sanaig.ui.income.WithDrawListViewState as WithDrawListState
import com.zalmeza.sanaig.ui.income.WithDrawListViewModel
import com.zalmeza.sanaig.ui.invite.InviteCodeState
import com.zalmeza.sanaig.ui.invite.MyInviteCodeViewModel
import com.zalmeza.sanaig.ui.login.LoginHomeFragment
import com.zalmeza.sanaig.ui.main.message.AffinityContactFragment
import com.zalmeza.sanaig.ui.main.message.FavContactFragment
import com.zalmeza.sanaig.ui.main.message.MessageFragment
import com.zalmeza.sanaig.ui.main.profile.ProfileViewState as ProfileState
import com.zalmeza.sanaig.ui.main.profile.ProfileViewModel
import com.zalmeza.sanaig.ui.main.profile.presentation.ProfileActivity
import com.zalmeza.sanaig.ui.main.task.TaskActionState
import com.zalmeza.sanaig.ui.main.task.TaskActionViewModel
import com.zalmeza.sanaig.ui.mycoin.MyCoinHistoryFragment
import com.zalmeza.sanaig.ui.mycoin.MyCoinHistoryViewModel
import com.zalmeza.sanaig.ui.mycoin.MyCoinHomeFragment
import com.zalmeza.sanaig.utils.PayHelper as AlipayHelper
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Single
import com.zalmeza.sanaig.library.model.IncomeMonthlySummary
import com.zalmeza.sanaig.library.network.model.AuthResultReponse
import com.zalmeza.sanaig.library.network.model.WithDrawResponse
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref
import com.lxj.xpopup.interfaces.OnConfirmListener as ConfirmListener
import com.lxj.xpopup.core.PopupInfo as PopupSettings
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshPanel
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as LoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener as RefreshListener
import io.reactivex.rxjava3.functions.Consumer as ValueConsumer
import io.reactivex.rxjava3.functions.Function as ValueMapper
import io.reactivex.rxjava3.functions.Predicate as ValuePredicate

/**
 * 按 kind 分发多种回调，target 为回调所用的对象
 */
class CallbackDispatcher(val kind: Int, val target: Any?) :
    ValueConsumer<Any>,
    PictureWeChatPreviewGalleryAdapter.OnItemClickListener,
    OnViewTapListener,
    e.a,
    ValueMapper<Any, Any>,
    CommonTitleBar.OnTitleBarListener,
    ValuePredicate<Any>,
    ConfirmListener,
    LoadMoreListener,
    ItemClickListener,
    RefreshListener
{

    // Kind 10 sends a fixed consent text to a fixed P2P account, and MessageSendCallback, wired to
    // the unlock view model, handles the send result. Every other kind treats target as a
    // WithDrawDetailFragment.
    override fun onConfirm() { // 弹窗确定按钮
        when(kind){
            10->{
               val activity = target as UnlockRechargeActivity
               // The flag is cleared before the message goes out; the send outcome is handled by
               // the observer and consumer passed to the callback below, not in this method.
               activity.finishOnDismiss = false
                 val viewModel = activity.viewModel as UnLockRechargeLimitViewModel
                 val observer =  UnLockRechargeLimitAction(viewModel)
                 val consumer = UnLockRechargeLimitSuccess(viewModel)
                 val mmkv = UserSession.store
                 //发送消息
                 val msg = MessageBuilder.createTextMessage(
                     "bnulm1",
                     SessionTypeEnum.P2P,
                     "确认。\n\n我已经完全理解并同意规则，确认我在平台的消费都属于自愿消费，消费决策本人完全自主负责。"
                 )
                 // When a custom push content provider is registered, its content and payload are
                 // copied onto the message; with no provider the message is sent without them.
                 val provider =
                     NimUIKitImpl.getCustomPushContentProvider()
                 if (provider != null) {
                     val content = provider.getPushContent(msg)
                     val payload = provider.getPushPayload(msg)
                     // TextUtils.isEmpty treats null and "" alike, so a blank push content never
                     // replaces the message's own.
                     if (!TextUtils.isEmpty(content)) {
                         msg.setPushContent(content)
                     }
                     if (payload != null) {
                         msg.setPushPayload(payload)
                     }
                 }
// send message to server and update ui
                 NIMClient.getService(MsgService::class.java).sendMessage(msg, false)
                     .setCallback(MessageSendCallback(msg,observer,consumer))
                 // Runs right after the send is issued, without waiting for the callback, so the
                 // message is added to the UI while the send is still in flight.
                 MessageHelper.getInstance().notifyAddMessage(msg)

            }
            else->{
                // requireActivity throws IllegalStateException if the fragment is not attached. A
                // host other than InComeActivity makes the tap do nothing.
                val withDrawDetailFragment = target as WithDrawDetailFragment
                val hostActivity = withDrawDetailFragment.requireActivity()
                if (hostActivity is InComeActivity) {
                    hostActivity.navigateToRealNameAuth(false, withDrawDetailFragment)
                }
            }
        }
    }

    // Ignores kind, so any dispatcher used as a load-more listener must hold an
    // InComeHistoryFragment.
    override fun onLoadMore(refreshLayout: RefreshPanel) {
      //账单加载更多
        val incomeHistoryFragment= target as InComeHistoryFragment
        // The next page loads before the current timestamp; the items so far are kept.
        incomeHistoryFragment.viewModel.loadHistory()
    }

    // Consumer used for both success values and errors, depending on kind. Kinds 11, 14, 19 and 25
    // expect a Throwable and post an error state. Kind 20 posts invitation info. Kinds 5, 21 and
    // 27 ignore the value. Every unlisted kind starts an Alipay payment.
    override fun accept(p0: Any) {
        when (kind) {
            4 -> {
                // The use case's own handler of this list has an R8 name no class here has;
                // nothing builds kind 4, so the list is only matched to its use case.
                target as IMUseCase
                p0 as List<*>
            }
            5->{
                // The nullable cast lets a null target skip the callback quietly. A non-null
                // target of another type still throws.
                val useCase = target as RequestCallback<Void>?
                useCase?.onSuccess(
                    null
                )
            }
            11->{
                val bindAlipayViewModel = target as BindAlipayViewModel
                // A success value arriving here fails the Throwable cast with ClassCastException
                // instead of posting a state.
                val errorContent = p0 as Throwable
                (bindAlipayViewModel.resultLiveData as MutableLiveData<BindAlipayState>).postValue(BindAlipayState(errorContent))
            }
            14->{
                val inComeHomeViewModel = target as InComeHomeViewModel
                val errorContent = p0 as Throwable
                inComeHomeViewModel.viewState.postValue(InComeHomeViewModel.InComeHomeViewState(errorContent))
            }
            19->{
                // The list view model's listLiveData receives the error state, despite the local
                // name.
                val withDrawDetailViewModel = target as WithDrawListViewModel
                val errorContent = p0 as Throwable
                withDrawDetailViewModel.listLiveData.postValue(WithDrawListState(errorContent))
            }

            20->{
                val myInviteCodeViewModel = target as MyInviteCodeViewModel
                val invitationInfo = p0 as UserInvitationInfo
                // Posting the info with loading false both ends any loading display and delivers
                // the data in one state.
                myInviteCodeViewModel.state.postValue(InviteCodeState(loading = false, info = invitationInfo))
            }
            21->{ //微信登录
                val loginHomeFragment= target as LoginHomeFragment
                // The event is tracked before the install check, so taps are counted even when
                // WeChat is missing.
                EventTracker.trackEvent("login_click_wechat", null)
                if (!WeChatHelper.wxApi.isWXAppInstalled) {
                    // Without WeChat installed, only a short toast from a string resource is shown
                    // and no auth request is sent.
                    ToastUtils.showShort(2131820936)
                }else{
                    val req = SendAuth.Req()
                    // The snsapi_userinfo scope asks for the user's profile info. WeChat echoes
                    // the state string back in its auth response.
                    req.scope = "snsapi_userinfo"
                    req.state = "sanaig"
                    WeChatHelper.wxApi.sendReq(req)
                }
            }
            25->{
                val proflieViewModel=  target as ProfileViewModel
                val errorContent = p0 as Throwable
                // Posts a failed profile state carrying the error.
                proflieViewModel.flagLiveData.postValue(ProfileState(false,errorContent))
            }

            27->{
                val taskActionViewModel = target as TaskActionViewModel
                // Posts a fixed TaskActionState(true) whatever value arrived.
                taskActionViewModel.taskState.postValue(TaskActionState(true))
            }
            else->{
                // Any kind not listed above lands here, so the target must be a MyCoinHomeFragment
                // and the value an AlipayResponse. A new Thread is started on each call, so the
                // payment work runs off the caller's thread.
                val myMyCoinHomeFragment= target as MyCoinHomeFragment
                val ali_pay = p0 as AlipayResponse
                val payHelper = AlipayHelper
                val payTask =
                    Thread(com.luck.picture.lib.compress.OooO00o_2(myMyCoinHomeFragment.requireActivity(), ali_pay, 4,payHelper))
                payTask.start()
            }
        }
    }

    // Ignores kind and returns true only when the value equals target; for example, with target 5,
    // test(5) is true and test(6) is false. A null target always gives false, since the value is
    // non-null.
    override fun test(p0: Any): Boolean {

        return p0==target
    }


    // The return type depends on kind. Kinds 7, 8, 15 and the default return request Observables
    // with error fallbacks. Kind 9 posts an error state and returns an empty Observable. Kind 13
    // returns an InComeHistoryViewState, not a stream.
    override fun apply(p0: Any): Any {
        when(kind){
            7->{
                val realPeopleAuthViewModel =  target as RealPeopleAuthViewModel
                val uploadResponse = p0 as UploadResponse
                val fileName: String = uploadResponse.fileName
                val request = ApiHolder.api.submitRealPeopleAuth(fileName)
                // Errors from the auth request are replaced by the Single the fallback mapper
                // returns, and the result is converted to an Observable.
                return request.onErrorResumeNext(
                    androidx.constraintlayout.core.state.OooO0OO_2(20) as ValueMapper<Throwable, Single<AuthResultReponse>>
                ).toObservable()
            }
            8->{
                val aVBillViewModel = target as AVBillViewModel
                 val orderId: String = p0 as String
                 // The order id passed in selects the bill to fetch, and each result goes through
                 // the mapper before the retry logic below.
                 val bills = aVBillViewModel.imUseCase
                     .getG2Bill(orderId)
                     .map(
                     NetworkCallbacks(4)
                 )
                 // Each apply call gets a fresh IntRef, so retry counting starts over for every
                 // order id. The 10 and false are passed to the factory as given.
                 val composed = bills.retryWhen(RetryWithDelayFactory(Ref.IntRef(), 10, false))
                 // An error still present after the retry policy gives up is turned into a result
                 // by AVBillMapper, bound to the same view model.
                 return composed.onErrorResumeNext(AVBillMapper(aVBillViewModel))
            }
            9->{
                val viewModel = target as UnLockRechargeLimitViewModel
                val errorContent = p0 as Throwable
                // Posts a failed state carrying the error, with both flags false.
                viewModel.state.postValue(
                    UnLockRechargeLimitViewModel.UnLockRechargeLimitViewState(
                        false,
                        errorContent,
                        false
                    )
                )
              // The empty Observable completes without emitting, so downstream sees neither a
              // value nor the error.
              return Observable.empty<Any>()
            }

            // Groups a page of bills into day sections. A bill joins the last section when it
            // falls on the same calendar day in the default time zone; otherwise it opens a new
            // one. For example, bills at 22:00, 10:00 and then 23:50 the previous day give two
            // sections. Only the last section is compared, so same-day bills must arrive adjacent.
            13->{
                val inComeHistoryViewModel = target as InComeHistoryViewModel
                val bill_list =  p0 as List<BillInfo>
                // An empty page returns an empty list, not the groups gathered so far, and leaves
                // the cursor unchanged.
                return if (bill_list.isEmpty()) {
                    InComeHistoryViewState(null, emptyList(), inComeHistoryViewModel.isRefresh)
                } else {
                    val dayGroups = inComeHistoryViewModel.billGroups
                    // Starting from the last existing group lets a page that continues the
                    // previous day append to that day's section.
                    var lastGroup = dayGroups.lastOrNull() as BillGroup?
                    for (billInfo in bill_list) {
                        val billEntry = BillEntry(billInfo)
                        val entryInfo = billEntry.billInfo
                        val entryTime = entryInfo.timestamp
                        // With no group yet, 0L makes the comparison against the epoch's day in
                        // the default time zone.
                        val groupTime = if (lastGroup != null) lastGroup.time else 0L
                        val entryCalendar = Calendar.getInstance()
                        entryCalendar.time = Date(entryTime)
                        val groupCalendar = Calendar.getInstance()
                        groupCalendar.time = Date(groupTime)
                        // 与上一组同一天的账单并入该组，否则新建一组
                        if (entryCalendar.get(Calendar.YEAR) == groupCalendar.get(Calendar.YEAR)
                            && entryCalendar.get(Calendar.ERA) == groupCalendar.get(Calendar.ERA)
                            && entryCalendar.get(Calendar.DAY_OF_YEAR) == groupCalendar.get(Calendar.DAY_OF_YEAR)
                        ) {
                            (lastGroup?.items as ArrayList<ListItem>?)?.add(
                                billEntry
                            )
                        } else {
                            // The new group's time is this bill's timestamp, and lastGroup moves
                            // to it so the following bills compare against this day.
                            lastGroup = BillGroup(
                                arrayListOf<ListItem>(billEntry),
                                entryInfo.timestamp
                            )
                            dayGroups.add(lastGroup)
                        }
                        // Set on every bill, so only the last bill's value remains. For example, a
                        // last timestamp of 5000 leaves the cursor at 4999.
                        inComeHistoryViewModel.cursor = billInfo.timestamp - 1L
                    }
                    // toList gives the state its own list of groups, but the group objects and
                    // their item lists stay shared with the view model, so a later page appending
                    // to the last group also changes them.
                    InComeHistoryViewState(null, dayGroups.toList(), inComeHistoryViewModel.isRefresh)
                }
            }
            // Ignores the incoming value and fetches the monthly summary. The first fallback
            // handles errors, and any error that still passes it goes to MonthlyIncomeMapper,
            // bound to the view model.
            15->{
                val inComeMonthlyViewModel = target as InComeMonthlyViewModel
                val monthlyIncome = ApiHolder.api.getMonthlySummary()
                val mapped = monthlyIncome.onErrorResumeNext(androidx.constraintlayout.core.state.OooO0o_2(24) as ValueMapper<Throwable, Observable<IncomeMonthlySummary>>)
                // The cast to ObservableSource<Nothing> is unchecked; generic types are erased at
                // runtime, so no check happens here.
                return mapped.onErrorResumeNext { MonthlyIncomeMapper(inComeMonthlyViewModel).apply(it) as ObservableSource<Nothing> }
            }
            else->{
                // The incoming value is ignored. A null withDrawId throws NullPointerException
                // before any request is made.
                val withDrawDetailViewModel = target as WithDrawDetailViewModel
                val orderId: String = withDrawDetailViewModel.withDrawId!!
                val detail = ApiHolder.api.getWithdrawOrder(orderId)
                return detail.onErrorResumeNext(androidx.constraintlayout.core.state.OooO0O0_2(19) as ValueMapper<Throwable, Observable<WithDrawResponse>>)
            }
        }
    }

    // Ignores kind. The target must be an ArrayList, and the called helper produces the result,
    // which is returned unchanged.
    override fun transform(p0: Any): Any {
        return k.OooO00o(target as ArrayList<*>, p0 as c)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val withDrawListFragment = target as WithDrawListFragment
        // The clicked item is read from the adapter's data by position and passed to the detail
        // fragment as a Parcelable under the key "info".
        val withDrawInfo =adapter.data[position] as WithDrawInfo
        val fragment =WithDrawDetailFragment()
        val bundle = Bundle()
        bundle.putParcelable("info", withDrawInfo)
        fragment.arguments = bundle
        // activity is null once the fragment is detached. Only an InComeActivity host shows the
        // detail, under the tag "WithDrawDetail".
        val inComeActivity = withDrawListFragment.activity
        if (inComeActivity != null && inComeActivity is InComeActivity) {
            inComeActivity.showFragment(fragment, "WithDrawDetail", true)
        }
    }

    // Kinds 22 and 23 reload a contact list. Any other kind resets and reloads the coin history.
    override fun onRefresh(layout: RefreshPanel) {
        when (kind) {
            22 -> {
                val affinityContactFragment= target as AffinityContactFragment
                affinityContactFragment.refreshContacts()
            }
            23 -> {
                val affinityContactFragment= target as FavContactFragment
                affinityContactFragment.refreshContacts()
            }
            else -> {
                val myMyCoinHistoryFragment= target as MyCoinHistoryFragment
                val inComeHistoryViewModel= myMyCoinHistoryFragment.viewModel
                // A refresh clears the sections and resets the cursor to 0 before reloading.
                // Without this, old records would stay in front of the new first page.
                inComeHistoryViewModel.sections.clear()
                inComeHistoryViewModel.lastId = 0L
                // Reloads only after the sections are cleared and lastId is back to 0, so the
                // first page starts from scratch.
                inComeHistoryViewModel.loadHistory()
            }
        }
    }

    // Title bar clicks. Kind 6 and the default case finish their activity only when action is 2.
    // Kind 24 acts on actions 1 and 3 and ignores the rest.
    override fun onClicked(view: View, action: Int, id: String?) {
        when (kind) {
            6 -> {
                val realPeopleAuthActivity = target as RealPeopleAuthActivity
                if (action == 2) {
                    realPeopleAuthActivity.finish()
                }
            }

            24 -> {
                val messageFragment = target as MessageFragment
                if (action != 1) {
                    if (action == 3) {
                        Router.getInstance()
                        // Action 3 navigates to the route "/app/contact/home".
                        Router.getInstance().build("/app/contact/home").navigation()
                    }
                } else {
                    // The fragment is held in an ObjectRef so that the confirm listener built
                    // below receives the same holder.
                    val contactFragment = Ref.ObjectRef<Fragment?>()
                    contactFragment.element = messageFragment.childFragmentManager.findFragmentByTag("Contact")
                    // The popup appears only when the child fragment tagged "Contact" is a
                    // RecentContactsFragment. A null or other fragment does nothing.
                    if (contactFragment.element is RecentContactsFragment) {
                        val context: Context? = messageFragment.context
                        val popupSettings = PopupSettings()
                        // Title, content and both button texts come from string resources of the
                        // message fragment.
                        val title = messageFragment.getString(2131820559)
                        val content = messageFragment.getString(2131820825)
                        val cancelText = messageFragment.getString(2131820546)
                        val confirmText = messageFragment.getString(2131820548)
                        val confirmListener = androidx.camera.core.impl.OooOO0_2(28, contactFragment)
                        val cancelListener = NetworkCallbacks(9)
                        val popupView = ConfirmPopupView(context, 0)
                        // The view is configured field by field with the texts, the two listeners
                        // and a fresh PopupSettings before the last call on it.
                        popupView.OooOOo0(title, content, null)
                        popupView.Oooo0O0 = cancelText
                        popupView.Oooo0OO = confirmText
                        popupView.OooOoOO = cancelListener
                        popupView.OooOoo0 = confirmListener
                        popupView.Oooo0oo = false
                        popupView.OooO0oO_2 = popupSettings
                        popupView.OooOOO0()
                    }
                }
            }
            else -> {
                // Any kind other than 6 and 24 treats target as a ProfileActivity.
                val profileActivity = target as ProfileActivity
                if (action == 2) {
                    profileActivity.finish()
                }
            }
        }
    }

    // PictureSelector's gallery click is private to the library; nothing sets this listener, so
    // the click is only matched to its screen.
    override fun onItemClick(position: Int, media: LocalMedia?, v: View?) {
        // The body only casts, so a wrong target throws ClassCastException and nothing else
        // happens.
        target as PictureSelectorPreviewWeChatStyleActivity
    }
    // The cast only enforces target's type. The back press goes to the Activity behind the tapped
    // view's context; a null view or a context that is not an Activity does nothing.
    override fun onViewTap(view: View?, x: Float, y: Float) {

        // The preview's image tap goes back, as its activity's back press does.
        target as PictureSimpleFragmentAdapter
        (view?.context as? Activity)?.onBackPressed()
    }

}
