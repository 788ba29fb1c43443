/*
 * Performs one-time injection for the my-invite-code activity. Hilt_MyInviteCodeActivity registers
 * this listener in its constructor. On the first context callback it marks the activity injected,
 * obtains the component via get(), and calls inject().
 */
package com.zalmeza.sanaig.ui.invite;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class MyInviteCodeContextListener implements OnContextAvailableListener {
    public final Hilt_MyInviteCodeActivity activity;

    public MyInviteCodeContextListener(Hilt_MyInviteCodeActivity activity) {
        this.activity = activity;
    }

    @Override // androidx.activity.contextaware.OnContextAvailableListener
    public final void onContextAvailable(Context context) {
        Hilt_MyInviteCodeActivity activity = this.activity;
        // Inject only once, the first time a context becomes available.
        if (!activity.injected) {
            activity.injected = true;
            // Throws ClassCastException if the component object does not implement
            // MyInviteCodeInjector.
            MyInviteCodeInjector injector = (MyInviteCodeInjector) activity.get();
            MyInviteCodeActivity myInviteCodeActivity = (MyInviteCodeActivity) activity;
            injector.inject();
        }
    }
}
