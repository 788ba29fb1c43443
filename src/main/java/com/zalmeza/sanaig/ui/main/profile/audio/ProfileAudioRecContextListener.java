package com.zalmeza.sanaig.ui.main.profile.audio;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Injects a Hilt_ProfileAudioRecActivity once, when its context first becomes available.
 */
public final class ProfileAudioRecContextListener implements OnContextAvailableListener {
    public final Hilt_ProfileAudioRecActivity activity;

    public ProfileAudioRecContextListener(Hilt_ProfileAudioRecActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // The flag is set before inject(), so later callbacks skip it.
        if (!activity.injected) {
            activity.injected = true;
            ((AudioInjector) activity.get()).inject();
        }
    }
}
