/*
 * Injects a ProfileActivity once, when androidx reports its context available, by casting the
 * activity's component to ProfileActivityInjector and calling inject().
 */
package com.zalmeza.sanaig.ui.main.profile.presentation;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class ProfileActivityContextListener implements OnContextAvailableListener {
    public final Hilt_ProfileActivity activity;

    public ProfileActivityContextListener(Hilt_ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        if (!activity.injected) {
            // Set before inject() so a second context-available callback on the same activity does
            // not inject again.
            activity.injected = true;
            ProfileActivityInjector injector = (ProfileActivityInjector) activity.get();
            // The cast fails fast if the activity is not a ProfileActivity.
            ProfileActivity profileActivity = (ProfileActivity) activity;
            injector.inject();
        }
    }
}
