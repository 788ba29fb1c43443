/*
 * Injects the about screen once its context exists, by fetching the activity's component through
 * get, casting it to the about injector and calling inject.
 */
package com.zalmeza.sanaig.ui.setting;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class AboutActivityContextListener implements OnContextAvailableListener {
    public final Hilt_AboutActivity activity;

    public AboutActivityContextListener(AboutActivity aboutActivity) {
        activity = aboutActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Inject only once, on the first available context.
        if (!activity.injected) {
            // The flag is set before inject runs, so a later context callback skips injection even
            // if inject throws.
            activity.injected = true;
            AboutActivityInjector injector = (AboutActivityInjector) activity.get();
            AboutActivity aboutActivity = (AboutActivity) activity;
            injector.inject();
        }
    }
}
