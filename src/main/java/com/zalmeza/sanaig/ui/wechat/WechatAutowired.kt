/*
 * Each injector is called with its own activity as target; any other object makes the cast throw
 * ClassCastException. It reads the launching intent's extras bundle once and copies each string
 * extra into the field of the same name.
 */
package com.zalmeza.sanaig.ui.wechat

import com.alibaba.android.arouter.facade.template.ISyringe

// Fill the @Autowired fields of the WeChat screens from the launching intent's extras; a missing
// extra keeps the field's value.

class `UnlockWechatActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val activity = target as UnlockWechatActivity
        // With no extras bundle at all, every field stays as it was.
        val extras = activity.intent.extras ?: return
        // Bundle.getString(key, default) returns the default when the key is absent, holds null,
        // or holds a non-String. So an intent without "userId" leaves activity.userId unchanged.
        activity.userId = extras.getString("userId", activity.userId)
        activity.imId = extras.getString("imId", activity.imId)
        activity.requestSource = extras.getString("requestSource", activity.requestSource)
    }
}

class `SetSpecialWechatAffinityActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val activity = target as SetSpecialWechatAffinityActivity
        val extras = activity.intent.extras ?: return
        activity.userId = extras.getString("userId", activity.userId)
    }
}

class `StopSingleCertActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val activity = target as StopSingleCertActivity
        val extras = activity.intent.extras ?: return
        activity.userId = extras.getString("userId", activity.userId)
        activity.imId = extras.getString("imId", activity.imId)
    }
}
