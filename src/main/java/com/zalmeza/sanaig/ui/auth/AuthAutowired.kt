package com.zalmeza.sanaig.ui.auth

import com.alibaba.android.arouter.facade.template.ISyringe

// Fill the @Autowired fields of the auth screens from the launching intent's extras; a missing
// extra keeps the field's value.

class `RealNameAuthActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val activity = target as RealNameAuthActivity
        activity.realNameCorrect = activity.intent.getBooleanExtra("realNameCorrect", activity.realNameCorrect)
    }
}

class `TransContractActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val activity = target as TransContractActivity
        activity.isSigned = activity.intent.getBooleanExtra("isSigned", activity.isSigned)
    }
}
