/*
 * Injects the common web screen on the first context callback. It marks the activity as injected,
 * then casts its component to the web injector and calls inject.
 */
package com.zalmeza.sanaig.ui.setting;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class WebCommonActivityContextListener implements OnContextAvailableListener {
    public final Hilt_WebCommonActivity activity;

    public WebCommonActivityContextListener(WebCommonActivity webCommonActivity) {
        activity = webCommonActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Inject only once, on the first available context.
        if (!activity.injected) {
            activity.injected = true;
            // The component from get must implement WebCommonActivityInjector, or this cast throws
            // ClassCastException after the flag is already set.
            WebCommonActivityInjector injector = (WebCommonActivityInjector) activity.get();
            WebCommonActivity webCommonActivity = (WebCommonActivity) activity;
            injector.inject();
        }
    }
}
