/*
 * Injects the logout screen once its context exists. On the first callback it sets the injected
 * flag, casts the activity's component to the logout injector and calls inject.
 */
package com.zalmeza.sanaig.ui.setting;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class LogoutActivityContextListener implements OnContextAvailableListener {
    public final Hilt_LogoutActivity activity;

    /**
     * This accepts the base type. The cast to LogoutActivity happens only inside the callback.
     */
    public LogoutActivityContextListener(Hilt_LogoutActivity logoutActivity) {
        activity = logoutActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Inject only once, on the first available context.
        if (!activity.injected) {
            activity.injected = true;
            LogoutActivityInjector injector = (LogoutActivityInjector) activity.get();
            LogoutActivity logoutActivity = (LogoutActivity) activity;
            injector.inject();
        }
    }
}
