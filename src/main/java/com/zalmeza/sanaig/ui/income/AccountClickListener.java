/*
 * Routes a click by the index fixed at construction. Index 0 only reads a static field. Index 1
 * opens the "/app/user/invite/bind" path through ARouter. Index 2 opens the app-details settings
 * or the location settings. Any other value sends a logout event and then logs the user out.
 */
package com.zalmeza.sanaig.ui.income;

import android.view.View;

import app.analytics2.AnalyticsTracker;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.zalmeza.sanaig.ui.main.profile.ProfileFragment;
import com.zalmeza.sanaig.ui.newuser.NewUserActivity;
import com.zalmeza.sanaig.ui.setting.SettingActivity;
import com.zalmeza.sanaig.usecase.UserRepository;
import com.zalmeza.sanaig.utils.LocationUtils;

public final class AccountClickListener implements View.OnClickListener {
   public final int index;

   /**
    * The index picks the onClick branch and is final, so each instance always takes the same
    * branch.
    */
   public AccountClickListener(int index) {
      this.index = index;
   }

   @Override
   public final void onClick(View view) {
      switch (this.index) {
         case 0: {
            // Reading the static field only makes sure the class is initialized.
            int initMarker = WithDrawDetailFragment.initMarker;
            return;
         }
         case 1: {
            int initMarker = ProfileFragment.initMarker;
            ARouter.getInstance().getClass();
            ARouter.getInstance().build("/app/user/invite/bind").navigation();
            return;
         }
         case 2: {
            int initMarker = NewUserActivity.initMarker;
            // The app settings open only while location is on; otherwise the location settings
            // open.
            if (LocationUtils.isLocationEnabled()) {
               PermissionUtils.launchAppDetailsSettings();
            } else {
               LocationUtils.openLocationSettings();
            }
            return;
         }
         default: {
            int initMarker = SettingActivity.initMarker;
            // Indexes below 0 or above 2 all land here; the logout event is sent before
            // UserRepository.logout runs.
            AnalyticsTracker.INSTANCE.trackEvent("logout", null);
            new UserRepository();
            UserRepository.logout();
            return;
         }
      }
   }
}
