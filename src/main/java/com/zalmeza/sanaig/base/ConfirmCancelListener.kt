/*
 * Listener that runs the same callback whether the user confirms or cancels, so both outcomes
 * share one action.
 */
package com.zalmeza.sanaig.base

import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener

class ConfirmCancelListener(val callback: () -> Unit) : OnConfirmListener,
    OnCancelListener {
    override fun onConfirm() {
        this.callback.invoke()
    }

    override fun onCancel() {
        this.callback.invoke()
    }
}
