/*
 * Routes RxJava results, pull-to-refresh and list clicks by the kind in OooO0oO to the target held
 * in OooO0oo, cast on each call to the type that kind needs. State changes go out through
 * LiveData.postValue, which may be called from a background thread and is delivered on the main
 * thread.
 */
package androidx.camera.core.impl

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.netease.nim.uikit.api.NimUIKit
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.network.model.AlipayAuthReponse
import com.zalmeza.sanaig.ui.charge.UnLockRechargeLimitViewModel
import com.zalmeza.sanaig.ui.income.BindAlipayViewModel
import com.zalmeza.sanaig.ui.income.BindAlipayViewState
import com.zalmeza.sanaig.ui.income.InComeHistoryFragment
import com.zalmeza.sanaig.ui.main.message.FavContactFragment
import io.reactivex.rxjava3.functions.Consumer

/**
 * Callbacks picked by kind, acting on [OooO0oo]: 16 ends the recharge-limit unlock, 17 hands the
 * Alipay auth info to the bind screen; 19 reloads the income history from its first page; 29
 * opens the chat with a favourite contact.
 */
class o00O0O_2(@JvmField val OooO0oO: Int, @JvmField val OooO0oo: Any) : Consumer<Any>, OnRefreshListener,
    OnItemClickListener {

    @Suppress("UNCHECKED_CAST")
    override fun accept(t: Any) {
        // Any kind other than 16 takes the Alipay path and expects the emitted item to be an
        // AlipayAuthReponse.
        if (OooO0oO == 16) (OooO0oo as UnLockRechargeLimitViewModel).state.postValue(
            UnLockRechargeLimitViewModel.UnLockRechargeLimitViewState(finish = true)
        )
        else ((OooO0oo as BindAlipayViewModel).resultLiveData as MutableLiveData<BindAlipayViewState>)
            .postValue(BindAlipayViewState(authInfo = t as AlipayAuthReponse))
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        val model = (OooO0oo as InComeHistoryFragment).viewModel
        // The paging fields are reset before loadHistory runs, so the reload starts from timestamp
        // 0 with an empty list instead of appending to the old pages.
        model.hasMore = true
        model.historyItems.clear()
        model.timestamp = 0L
        model.loadHistory()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The tapped row's item must be a User; its imId names the chat peer.
        NimUIKit.startP2PSession((OooO0oo as FavContactFragment).requireContext(), (adapter.data[position] as User).imId)
    }
}
