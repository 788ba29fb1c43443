/*
 * Context-available callback that injects a Hilt_UnderAgePopupActivity at most once, casting its
 * component from get() to UnderAgeInjector and calling inject().
 */
package com.zalmeza.sanaig.ui.popup;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class UnderAgeContextListener implements OnContextAvailableListener {

    public final Hilt_UnderAgePopupActivity activity;

    public UnderAgeContextListener(Hilt_UnderAgePopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Setting the flag before injecting makes later callbacks on the same activity no-ops.
        if (!activity.injected) {
            activity.injected = true;
            ((UnderAgeInjector) activity.get()).inject();
        }
    }
}
