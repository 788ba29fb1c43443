package com.zalmeza.sanaig.ui.main.profile.presentation

import com.alibaba.android.arouter.facade.template.ISyringe

// Fills the @Autowired fields of ProfileActivity from the launching intent's extras.
class `ProfileActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any) {
        val substitute = `object` as ProfileActivity
        // A missing extra keeps the field's current value.
        substitute.userId = substitute.intent.getStringExtra("userId") ?: substitute.userId
    }
}
