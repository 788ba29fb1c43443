/*
 * Routes a click by the index given at construction. Indexes 0, 1 and 2 only read a static field.
 * Index 3 opens the "/app/youth/home" path through ARouter. Any other value shuts the app down
 * through the activity list from ActivityUtils.
 */
package com.zalmeza.sanaig.ui.income;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.zalmeza.sanaig.ui.setting.SettingActivity;
import com.zalmeza.sanaig.ui.splash.WelcomeDialog;

import java.util.LinkedList;

public final class NavigationClickListener implements View.OnClickListener {
   public final int index;

   public NavigationClickListener(int index) {
      this.index = index;
   }

   @Override
   public final void onClick(View view) {
      switch (this.index) {
         case 0: {
            // Reading the static field only makes sure the class is initialized.
            int initMarker = InComeHomeFragment.initMarker;
            return;
         }
         case 1: {
            int initMarker = WithDrawDetailFragment.initMarker;
            return;
         }
         case 2: {
            int initMarker = WithDrawDetailFragment.initMarker;
            return;
         }
         case 3: {
            int initMarker = SettingActivity.initMarker;
            ARouter.getInstance().getClass();
            ARouter.getInstance().build("/app/youth/home").navigation();
            return;
         }
         default: {
            int initMarker = WelcomeDialog.initMarker;
            // Finish every tracked activity without animation, then end the process.
            for (Activity activity : (LinkedList<Activity>) ActivityUtils.getActivityList()) {
               activity.finish();
               // overridePendingTransition(0, 0) comes right after finish() so that this finish
               // plays no exit animation.
               activity.overridePendingTransition(0, 0);
            }
            // System.exit(0) ends the process with status 0, so the return after it is never
            // reached.
            System.exit(0);
            return;
         }
      }
   }
}
