package com.zalmeza.sanaig.ui.main.task

import com.alibaba.android.arouter.facade.template.ISyringe

// Fills the @Autowired field of TaskActionActivity from the launching intent's extras.
class `TaskActionActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any) {
        val substitute = `object` as TaskActionActivity
        substitute.action = substitute.intent.getStringExtra("action") ?: substitute.action
    }
}
