package com.zalmeza.sanaig.ui.setting

import com.alibaba.android.arouter.facade.template.ISyringe

// Fills the @Autowired fields of WebCommonActivity from the launching intent's extras.
class `WebCommonActivity$$ARouter$$Autowired` : ISyringe {
    /**
     * A missing extra keeps the field's current value.
     */
    override fun inject(`object`: Any) {
        val substitute = `object` as WebCommonActivity
        val extras = substitute.intent.extras ?: return
        substitute.url = extras.getString("url", substitute.url)
        substitute.title = extras.getString("title", substitute.title)
    }
}
