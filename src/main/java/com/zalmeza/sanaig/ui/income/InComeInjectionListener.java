/*
 * Runs the one-time injection of a Hilt_InComeActivity when its context becomes available. The
 * first callback sets the activity's injected flag, casts the component from get() to
 * InComeActivityInjector and calls inject(). Later callbacks see the flag and do nothing.
 */
package com.zalmeza.sanaig.ui.income;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class InComeInjectionListener implements OnContextAvailableListener {
   public final Hilt_InComeActivity activity;

   public InComeInjectionListener(Hilt_InComeActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onContextAvailable(Context context) {
      if (!this.activity.injected) {
         this.activity.injected = true;
         InComeActivityInjector injector = (InComeActivityInjector) this.activity.get();
         InComeActivity inComeActivity = (InComeActivity) this.activity;
         injector.inject();
      }

   }
}
