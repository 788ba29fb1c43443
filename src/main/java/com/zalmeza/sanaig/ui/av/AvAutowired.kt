package com.zalmeza.sanaig.ui.av

import com.alibaba.android.arouter.facade.template.ISyringe

// Fill the @Autowired fields of the call screens from the launching intent's extras; a missing
// extra keeps the field's value.

class `AVBillActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any) {
        val substitute = `object` as AVBillActivity
        substitute.roomId = substitute.intent.getStringExtra("roomId") ?: substitute.roomId
    }
}

class `AVCallbackActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any) {
        val substitute = `object` as AVCallbackActivity
        substitute.imId = substitute.intent.getStringExtra("imId") ?: substitute.imId
    }
}

class `AVPopupActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any) {
        val substitute = `object` as AVPopupActivity
        substitute.user = substitute.intent.getParcelableExtra("user") ?: substitute.user
    }
}
