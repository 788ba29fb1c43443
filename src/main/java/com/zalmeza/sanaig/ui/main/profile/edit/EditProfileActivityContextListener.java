package com.zalmeza.sanaig.ui.main.profile.edit;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Injects a Hilt_EditProfileActivity once, when its context first becomes available.
 */
public final class EditProfileActivityContextListener implements OnContextAvailableListener {
    public final Hilt_EditProfileActivity activity;

    public EditProfileActivityContextListener(Hilt_EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // The flag is set before inject(), so later callbacks skip it.
        if (!activity.injected) {
            activity.injected = true;
            ((UserSetting) activity.get()).inject();
        }
    }
}
