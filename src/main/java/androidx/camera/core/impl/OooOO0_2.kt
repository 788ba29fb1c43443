/*
 * Dispatches listener callbacks by the kind number in OooO0oO and casts the untyped OooO0oo to the
 * object that kind expects, so a kind paired with the wrong target fails with a
 * ClassCastException. accept serves the RxJava kinds, onClicked serves the title bars and
 * onConfirm serves the popup's confirm button. Nothing is kept beyond the two constructor values.
 */
package androidx.camera.core.impl

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.netease.nim.uikit.business.recent.RecentContactsFragment
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.MsgService
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.ui.charge.UnLockRechargeLimitViewModel
import com.zalmeza.sanaig.ui.income.BindAlipayViewModel
import com.zalmeza.sanaig.ui.income.BindAlipayViewState
import com.zalmeza.sanaig.ui.income.DiamondToCoinFragment
import com.zalmeza.sanaig.ui.income.InComeActivity
import com.zalmeza.sanaig.ui.income.InComeHistoryActivity
import io.reactivex.rxjava3.functions.Consumer
import kotlin.jvm.internal.Ref

/**
 * Callbacks picked by kind, acting on [OooO0oo]: 10 fails a call-room request to the call kit,
 * 16 shows the recharge-limit unlock as loading, 17 shows the Alipay account as bound; 19 and 20
 * are title bars whose back button leaves the screen; 28 confirms marking every conversation read.
 */
class OooOO0_2(@JvmField val OooO0oO: Int, @JvmField val OooO0oo: Any?) : Consumer<Any>,
    CommonTitleBar.OnTitleBarListener, OnConfirmListener {

    @Suppress("UNCHECKED_CAST")
    override fun accept(t: Any) {
        // Kind 17, and any kind other than 10 and 16, falls to the else branch and reports a bound
        // account.
        when (OooO0oO) {
            // A null callback turns this into a no-op through the safe call; the emitted item must
            // be a Throwable.
            10 -> (OooO0oo as RequestCallback<Void?>?)?.onException(t as Throwable)
            16 -> (OooO0oo as UnLockRechargeLimitViewModel).state.postValue(
                UnLockRechargeLimitViewModel.UnLockRechargeLimitViewState(loading = true)
            )
            else -> ((OooO0oo as BindAlipayViewModel).resultLiveData as MutableLiveData<BindAlipayViewState>)
                .postValue(BindAlipayViewState(bindSuccess = true))
        }
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        // Only the left (back) button acts; every other title-bar action is ignored.
        if (action != CommonTitleBar.ACTION_LEFT_BUTTON) return
        // If the fragment's host is not an InComeActivity, or the fragment is detached, the safe
        // cast gives null and nothing happens.
        if (OooO0oO == 19) ((OooO0oo as DiamondToCoinFragment).activity as? InComeActivity)?.popBackStackSafely()
        else (OooO0oo as InComeHistoryActivity).finish()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onConfirm() {
        NIMClient.getService(MsgService::class.java).clearAllUnreadCount()
        // The Ref is read at confirm time, so it passes whichever fragment was stored after this
        // listener was built.
        RecentContactsFragment.OooOo00((OooO0oo as Ref.ObjectRef<Fragment?>).element as RecentContactsFragment)
    }
}
