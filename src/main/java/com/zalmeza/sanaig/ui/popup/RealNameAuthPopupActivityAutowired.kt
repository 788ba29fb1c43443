/*
 * Router injector for RealNameAuthPopupActivity. The router calls inject with the activity
 * instance, and each of the two string fields is then overwritten from the intent extras.
 */
package com.zalmeza.sanaig.ui.popup

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter as Router

// Fills the @Autowired fields of RealNameAuthPopupActivity from the launching intent's extras.
class `RealNameAuthPopupActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = Router.getInstance().navigation(SerializationService::class.java)
        // Any argument that is not a RealNameAuthPopupActivity throws ClassCastException.
        val substitute = `object` as RealNameAuthPopupActivity
        // If extras exist but lack the key, getString returns the current field value, so an
        // earlier value survives. If there are no extras at all, the field is left untouched.
        substitute.content =
            if (substitute.intent.extras == null) substitute.content else substitute.intent.extras!!
                .getString("content", substitute.content)
        substitute.title =
            if (substitute.intent.extras == null) substitute.title else substitute.intent.extras!!
                .getString("title", substitute.title)
    }
}
