/*
 * Saves the notification switch to the session store under kNotification, then updates the IM
 * client's notification setting.
 */
package com.zalmeza.sanaig.ui.setting;

import android.widget.CompoundButton;

import com.netease.nimlib.sdk.NIMClient;
import com.tencent.mmkv.MMKV;

import app.session.UserSession;

public final class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MMKV mmkv = UserSession.INSTANCE.getStore();
        if (mmkv != null) {
            mmkv.putBoolean("kNotification", isChecked);
        }
        // This uses the session's value, not isChecked, so the client follows whatever the session
        // reports.
        NIMClient.toggleNotification(UserSession.INSTANCE.isNotificationOn());
    }
}
