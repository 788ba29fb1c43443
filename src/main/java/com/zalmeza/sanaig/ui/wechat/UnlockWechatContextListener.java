/*
 * Injects the unlock WeChat screen once its context exists. The first callback sets the injected
 * flag, casts the activity's component to the unlock injector and calls inject.
 */
package com.zalmeza.sanaig.ui.wechat;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class UnlockWechatContextListener implements OnContextAvailableListener {
    public final Hilt_UnlockWechatActivity activity;

    public UnlockWechatContextListener(UnlockWechatActivity unlockWechatActivity) {
        activity = unlockWechatActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Inject only once, on the first available context.
        if (!activity.injected) {
            activity.injected = true;
            // The component must implement UnlockWechatInjector, or this cast throws
            // ClassCastException after the flag is set.
            UnlockWechatInjector injector = (UnlockWechatInjector) activity.get();
            UnlockWechatActivity unlockWechatActivity = (UnlockWechatActivity) activity;
            injector.inject();
        }
    }
}
