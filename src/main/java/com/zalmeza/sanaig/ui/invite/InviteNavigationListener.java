/*
 * Click handler whose behaviour depends on the index fixed at construction. Each branch builds an
 * ARouter route request and calls navigation() on it, so one class can serve several buttons.
 */
package com.zalmeza.sanaig.ui.invite;

import com.alibaba.android.arouter.launcher.ARouter;

import android.view.View;

import com.zalmeza.sanaig.ui.main.profile.ProfileFragment;
import com.zalmeza.sanaig.ui.setting.AboutActivity;

public final class InviteNavigationListener implements View.OnClickListener {
    public final int index;

    public InviteNavigationListener(int index) {
        this.index = index;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Indexes 0 and 1 both open the profile editor route, and 2 opens the own-invite-code
        // route. Any other value, for example 3 or -1, falls to default and opens the common web
        // route.
        switch (this.index) {
            case 0:
                int i = BindInviteCodeActivity.DEFAULT_VALUE2;
                ARouter.getInstance();
                ARouter.getInstance().build("/app/user/profile_editor").navigation();
                return;
            case 1:
                int i2 = MyInviteCodeActivity.DEFAULT_VALUE3;
                ARouter.getInstance();
                ARouter.getInstance().build("/app/user/profile_editor").navigation();
                return;
            case 2:
                int i3 = ProfileFragment.DEFAULT_VALUE;
                ARouter.getInstance();
                ARouter.getInstance().build("/app/user/invite/my").navigation();
                return;
            default:
                int i4 = AboutActivity.defaultCode;
                ARouter.getInstance();
                // The target page and its title go along as string extras on the route request;
                // the title is an empty string.
                ARouter.getInstance().build("/app/web/common").withString("url", "https://beian.miit.gov.cn/#/home")
                        .withString("title", "").navigation();
                return;
        }
    }
}
