/*
 * Runs the one-time dependency injection for the bind-invite-code activity.
 * Hilt_BindInviteCodeActivity's constructor registers this listener, and it fires once the
 * activity has a context. It then sets the activity's injected flag, fetches the generated
 * component through get(), and calls inject() on that component.
 */
package com.zalmeza.sanaig.ui.invite;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class BindInviteCodeContextListener implements OnContextAvailableListener {
    public final Hilt_BindInviteCodeActivity activity;

    public BindInviteCodeContextListener(Hilt_BindInviteCodeActivity activity) {
        this.activity = activity;
    }

    @Override // androidx.activity.contextaware.OnContextAvailableListener
    public final void onContextAvailable(Context context) {
        Hilt_BindInviteCodeActivity activity = this.activity;
        // Inject only once, the first time a context becomes available.
        if (!activity.injected) {
            activity.injected = true;
            // This cast throws ClassCastException unless the object returned by get() implements
            // BindInviteCodeInjector.
            BindInviteCodeInjector injector = (BindInviteCodeInjector) activity.get();
            BindInviteCodeActivity bindInviteCodeActivity = (BindInviteCodeActivity) activity;
            injector.inject();
        }
    }
}
