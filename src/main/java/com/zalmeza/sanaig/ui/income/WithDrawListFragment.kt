/*
 * Shows the withdrawal options in a two-column grid for the amount passed in the arguments, and
 * opens the detail screen for the chosen item. onViewCreated reads the amount, then picks the
 * title from a white-list flag in UserSession.store, which may also show an explanation popup.
 * Next it sets up the list and its click handling, observes listLiveData, and requests the list
 * itself. The request uses the view model's repository and scope and posts its result into
 * listLiveData. The observer attached just before that request renders the posted state. For
 * female users it also sets FLAG_SECURE on the host window.
 */
package com.zalmeza.sanaig.ui.income

import app.analytics2.AnalyticsTracker
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.zalmeza.sanaig.R
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.databinding.FragmentWithdrawListBinding
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.ui.income.adapter.WithDrawItemDecoration
import com.zalmeza.sanaig.ui.income.adapter.WithDrawListAdapter
import com.zalmeza.sanaig.ui.income.adapter.setup
import dagger.hilt.android.AndroidEntryPoint
import autodispose2.autoDispose
import com.lxj.xpopup.core.PopupInfo as PopupConfig
import io.reactivex.rxjava3.core.Observable as Stream
import io.reactivex.rxjava3.schedulers.Schedulers as AppSchedulers
import app.session.UserSession
import app.model.HumeUtils as SpanUtils

@AndroidEntryPoint
class WithDrawListFragment :
    Hilt_WithDrawListFragment<FragmentWithdrawListBinding>(FragmentWithdrawListBinding::inflate) {
    companion object {
        @JvmField
        val DEFAULT_INDEX: Int = 0
    }

    /**
     * Cleared in clearCache; nothing here ever fills it.
     */
    private val viewCache = LinkedHashMap<Any, Any?>()

    /**
     * Created on first access with an empty mutable list, so the same adapter is reused if the
     * view is rebuilt.
     */
    val adapter: WithDrawListAdapter by lazy {
        WithDrawListAdapter(mutableListOf())
    }

    /**
     * A getter rather than a cached value, so each read looks up the view in the current binding.
     */
    private val titleView: TextView get() =
        binding.titleBar.centerCustomView.findViewById(com.netease.yunxin.nertc.ui.R.id.tv_nav_title)

    private val viewModel: WithDrawListViewModel by viewModels()
    /**
     * Kept when the arguments have no "amount" entry or it is null.
     */
    private var amount: String = "0.0"

    /**
     * 获取布局 id
     */
    override fun getLayoutId() = R.layout.fragment_withdraw_list

    /**
     * 资源回收
     */
    fun clearCache() {
        this.viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun onPause() {
        super.onPause()
        // reads the tracker instance; the value is not used
        AnalyticsTracker.eventTracker
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getString("amount")?.let {
            amount = it
        }
        // Shows the amount next to the diamond label; the same string is passed on to the detail
        // screen.
        binding.textView.text = SpanUtils.buildAmountSpan(amount, getString(R.string.diamond),42f)

        val store = UserSession.store
        // A null store, or an OooO0O0 result of false for "kWithdrawWhiteList", takes the else
        // branch and shows the standard title.
        if (store != null && store.OooO0O0("kWithdrawWhiteList")) {
            titleView.text = getString(R.string.wallet_withdraw_title_2)

            // A missing key reads as false, so the popup can show until something stores true
            // under "kShowWhiteListTip".
            val showTip = store.getBoolean("kShowWhiteListTip", false)
            if (!showTip) {
                if (UserSession.getGender() != Gender.MALE) {
                    val popupContext = context
                    // With touch-outside and back dismissal both off, the popup can only be closed
                    // by its own buttons.
                    val popupConfig = PopupConfig().apply {
                        dismissOnTouchOutside = false
                        dismissOnBackPressed = false
                    }
                    val title = context?.getString(R.string.whitelist_explain_title)
                    val okValue = context?.getString(R.string.whitelist_ok)
                    // Both listeners have empty bodies, so neither button starts any work from
                    // this fragment.
                    val confirmListener = OnConfirmListener { }
                    val cancelListener = OnCancelListener { }
                    val popupView = ConfirmPopupView(popupContext, com.netease.yunxin.nertc.ui.R.layout.popup_confirm)
                    popupView.OooOOo0(title,
                        "1）在平台取得的收入对公兑换，收款方必须是 公司 或者个体工商户（工作室），请联系客服提交工商营业执照和统一社会信用代码。\n" +
                                "2）申请兑换后，需要提交对应金额的增值税电子发票。\n" +
                                "3）收款方需要按照相关法律规定，自主申报纳税。",
                        null)
                    popupView.Oooo0O0 = ""
                    popupView.Oooo0OO = okValue
                    popupView.OooOoOO = cancelListener
                    popupView.OooOoo0 = confirmListener
                    popupView.Oooo0oo = true
                    popupView.OooO0oO_2 = popupConfig
                    popupView.OooOOO0()
                }
            }
        } else {
            titleView.text = getString(R.string.wallet_withdraw_title)
        }
        binding.recyclerView.apply {
            // The span count of 2 gives two items per row.
            layoutManager = GridLayoutManager(this@WithDrawListFragment.context, 2)
            addItemDecoration(WithDrawItemDecoration())
        }
        adapter.setup()
        binding.recyclerView.adapter = adapter
        // The back button works only when the host is InComeActivity; in any other host the safe
        // cast gives null and nothing happens.
        binding.titleBar.setListener { _, action, _ ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                (activity as? InComeActivity)?.popBackStackSafely()
            }
        }

        // getItemOrNull returns null for a position outside the current list, and the click is
        // then ignored.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItemOrNull(position)
            if (item ==null) return@setOnItemClickListener

            // The detail screen gets the item under "info" and the same amount string shown here.
            val bundle = bundleOf(
                "info" to item,
                "amount" to amount
            )
            (activity as? InComeActivity)
                ?.showFragment(WithDrawDetailFragment().apply { arguments = bundle }, "WithDrawDetail", true)
        }

        // Every state hides the loading indicator shown before the request starts.
        viewModel.listLiveData.observe(viewLifecycleOwner, CallbackDispatcher(3, this))

        //获取提现列表
        showLoading()
        // The request is tied to the view model through autoDispose, not to the view's lifecycle.
        val listViewModel = viewModel
        // subscribeOn(io) moves the withDrawList call off the main thread, which is why the
        // results use postValue.
        val observable = Stream.just(Unit)
            .subscribeOn(AppSchedulers.io())
            .flatMap {
                listViewModel.repository.withDrawList()
            }
        observable.autoDispose(listViewModel)
            .subscribe({ data ->
                listViewModel.listLiveData.postValue(WithDrawListViewState(list = data))
            }, { error ->
                listViewModel.listLiveData.postValue(WithDrawListViewState(error = error))
            })
        // FLAG_SECURE stops screenshots and screen recording of the whole activity window, and
        // this fragment never clears it.
        if (UserSession.getGender() == Gender.FEMALE) {
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // reads the tracker instance; the value is not used
        AnalyticsTracker.eventTracker
    }
}
