/*
 * Context-available callback that injects a Hilt_RealNameAuthPopupActivity at most once, casting
 * its component from get() to RealNameAuthInjector and calling inject().
 */
package com.zalmeza.sanaig.ui.popup;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class RealNameAuthContextListener implements OnContextAvailableListener {

    public final Hilt_RealNameAuthPopupActivity activity;

    public RealNameAuthContextListener(Hilt_RealNameAuthPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Setting the flag before injecting makes later callbacks on the same activity no-ops.
        if (!activity.injected) {
            activity.injected = true;
            ((RealNameAuthInjector) activity.get()).inject();
        }
    }
}
