/*
 * OnConfirmListener that invokes its callback on confirm; type never changes the outcome.
 */
package com.zalmeza.sanaig.base

import com.lxj.xpopup.interfaces.OnConfirmListener

class ConfirmAction(val callback: () -> Unit, val type: Int = BaseFragment.DEFAULT_TYPE) :
    OnConfirmListener {

    override fun onConfirm() {
        when (this.type) {
            else -> this.callback.invoke()
        }
    }
}
