/*
 * Injects the contact activity once. Hilt_ContactActivity adds this listener in its constructor.
 * When a context first becomes available, it flags the activity as injected, gets the component
 * through get(), and calls inject().
 */
package com.zalmeza.sanaig.ui.main.message;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class ContactContextListener implements OnContextAvailableListener {
    public final Hilt_ContactActivity activity;

    public ContactContextListener(Hilt_ContactActivity activity) {
        this.activity = activity;
    }

    @Override // androidx.activity.contextaware.OnContextAvailableListener
    public final void onContextAvailable(Context context) {
        Hilt_ContactActivity activity = this.activity;
        // Inject only once, the first time a context becomes available.
        if (!activity.injected) {
            activity.injected = true;
            // The component must implement ContactInjector, or this cast throws
            // ClassCastException.
            ContactInjector injector = (ContactInjector) activity.get();
            ContactActivity contactActivity = (ContactActivity) activity;
            injector.inject();
        }
    }
}
