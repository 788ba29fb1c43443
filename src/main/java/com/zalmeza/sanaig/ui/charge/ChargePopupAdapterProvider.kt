/*
 * Builds a new ChargePopupAdapter over the view's current chargeList on every invoke.
 */
package com.zalmeza.sanaig.ui.charge

class ChargePopupAdapterProvider(private val view: ChargePopupView) :
    () -> ChargePopupAdapter {
    override fun invoke(): ChargePopupAdapter {
        return ChargePopupAdapter(view.chargeList)
    }
}
