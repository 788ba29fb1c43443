/*
 * Context-available callback that injects its Hilt_NewUserActivity at most once, casting the
 * activity's component from get() to NewUserInjector and calling inject().
 */
package com.zalmeza.sanaig.ui.newuser;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class NewUserContextListener implements OnContextAvailableListener {

    public final Hilt_NewUserActivity activity;

    public NewUserContextListener(Hilt_NewUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // The flag is set before injecting, so later callbacks on the same activity do nothing.
        if (!activity.injected) {
            activity.injected = true;
            ((NewUserInjector) activity.get()).inject();
        }
    }
}
