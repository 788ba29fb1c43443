/*
 * Serves as the loading popup's cancel listener, which dismisses loading, and as the title bar
 * listener. There only action 2 pops the back stack of a host InComeActivity.
 */
package com.zalmeza.sanaig.ui.income

import android.view.View
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.lxj.xpopup.interfaces.OnCancelListener as CancelListener

class WithDrawTitleBarListener(private val fragment: WithDrawDetailFragment) : CancelListener, CommonTitleBar.OooO_2 {

    override fun onCancel() {
        fragment.dismissLoading()
    }

    override fun OooO0Oo(view: View, action: Int, title: String?) {
        if (action == 2) {
            (fragment.activity as? InComeActivity)?.popBackStackSafely()
        }
    }
}
