/*
 * Injects the settings screen on its first available context. It sets the injected flag, casts the
 * component from get to the settings injector and calls inject.
 */
package com.zalmeza.sanaig.ui.setting;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class SettingActivityContextListener implements OnContextAvailableListener {
    public final Hilt_SettingActivity activity;

    public SettingActivityContextListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Inject only once, on the first available context.
        if (!activity.injected) {
            activity.injected = true;
            // get builds the component manager on first use if it does not exist yet.
            SettingActivityInjector injector = (SettingActivityInjector) activity.get();
            SettingActivity settingActivity = (SettingActivity) activity;
            injector.inject();
        }
    }
}
