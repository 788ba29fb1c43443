/*
 * Saves the auto-play audio switch to the session store under kAutoPlayAudio each time it is
 * toggled.
 */
package com.zalmeza.sanaig.ui.setting;

import android.widget.CompoundButton;

import com.tencent.mmkv.MMKV;

import app.session.UserSession;

public final class AutoPlayAudioSwitchListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MMKV mmkv = UserSession.INSTANCE.getStore();
        // When the session has no store, the new state is not saved.
        if (mmkv != null) {
            mmkv.putBoolean("kAutoPlayAudio", isChecked);
        }
    }
}
