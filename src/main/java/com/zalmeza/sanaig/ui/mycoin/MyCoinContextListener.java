package com.zalmeza.sanaig.ui.mycoin;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Injects a Hilt_MyCoinActivity once, when its context first becomes available.
 */
public final class MyCoinContextListener implements OnContextAvailableListener {
    public final Hilt_MyCoinActivity activity;

    public MyCoinContextListener(Hilt_MyCoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // The flag is set before inject(), so later callbacks skip it.
        if (!activity.injected) {
            activity.injected = true;
            ((MyCoinInjector) activity.get()).inject();
        }
    }
}
