package com.zalmeza.sanaig.ui.wechat;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Injects a Hilt_EditWechatActivity once, when its context first becomes available.
 */
public final class EditWechatContextListener implements OnContextAvailableListener {
    public final Hilt_EditWechatActivity activity;

    public EditWechatContextListener(EditWechatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // The flag is set before inject(), so later callbacks skip it.
        if (!activity.injected) {
            activity.injected = true;
            ((WechatInjector) activity.get()).inject();
        }
    }
}
