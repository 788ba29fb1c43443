/*
 * Injects the special WeChat affinity screen once its context exists. On the first callback it
 * sets the injected flag, casts the activity's component to the matching injector and calls
 * inject.
 */
package com.zalmeza.sanaig.ui.wechat;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class SetSpecialWechatAffinityContextListener implements OnContextAvailableListener {
    public final Hilt_SetSpecialWechatAffinityActivity activity;

    public SetSpecialWechatAffinityContextListener(SetSpecialWechatAffinityActivity setSpecialWechatAffinityActivity) {
        activity = setSpecialWechatAffinityActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Inject only once, on the first available context.
        if (!activity.injected) {
            // Setting the flag before injecting means any later callback skips injection, even if
            // inject throws.
            activity.injected = true;
            SetSpecialWechatAffinityInjector injector = (SetSpecialWechatAffinityInjector) activity.get();
            SetSpecialWechatAffinityActivity setSpecialWechatAffinityActivity = (SetSpecialWechatAffinityActivity) activity;
            injector.inject();
        }
    }
}
