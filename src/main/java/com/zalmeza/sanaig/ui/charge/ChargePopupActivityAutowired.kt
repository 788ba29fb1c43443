package com.zalmeza.sanaig.ui.charge

import com.alibaba.android.arouter.facade.template.ISyringe

// Fills the @Autowired fields of ChargePopupActivity from the launching intent's extras.
class `ChargePopupActivity$$ARouter$$Autowired` : ISyringe {
    /**
     * A missing extra keeps the field's current value.
     */
    override fun inject(`object`: Any) {
        val substitute = `object` as ChargePopupActivity
        val extras = substitute.intent.extras ?: return
        substitute.imId = extras.getString("imId", substitute.imId)
        substitute.chargeSource = extras.getString("chargeSource", substitute.chargeSource)
        substitute.chargeTitle = extras.getString("chargeTitle", substitute.chargeTitle)
    }
}
