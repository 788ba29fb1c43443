/*
 * Context-available callback that injects a Hilt_RealPeopleAuthPopupActivity at most once, casting
 * its component from get() to RealPeopleAuthInjector and calling inject().
 */
package com.zalmeza.sanaig.ui.popup;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class RealPeopleAuthContextListener implements OnContextAvailableListener {

    public final Hilt_RealPeopleAuthPopupActivity activity;

    public RealPeopleAuthContextListener(Hilt_RealPeopleAuthPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Setting the flag before injecting makes later callbacks on the same activity no-ops.
        if (!activity.injected) {
            activity.injected = true;
            ((RealPeopleAuthInjector) activity.get()).inject();
        }
    }
}
