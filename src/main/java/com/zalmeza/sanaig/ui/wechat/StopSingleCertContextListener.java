/*
 * Injects the stop single cert screen on the first available context. It flags the activity as
 * injected, casts the component from get to its injector and calls inject.
 */
package com.zalmeza.sanaig.ui.wechat;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class StopSingleCertContextListener implements OnContextAvailableListener {
    public final Hilt_StopSingleCertActivity activity;

    public StopSingleCertContextListener(StopSingleCertActivity stopSingleCertActivity) {
        activity = stopSingleCertActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Inject only once, on the first available context.
        if (!activity.injected) {
            activity.injected = true;
            // get creates the component manager if none exists yet.
            StopSingleCertInjector injector = (StopSingleCertInjector) activity.get();
            StopSingleCertActivity stopSingleCertActivity = (StopSingleCertActivity) activity;
            injector.inject();
        }
    }
}
