/*
 * Runs the one-time injection of a Hilt_InComeHistoryActivity when its context becomes available.
 * The first callback sets the activity's injected flag, casts the component from get() to
 * InComeHistoryActivityInjector and calls inject(). Any later callback sees the flag already set
 * and skips all of this.
 */
package com.zalmeza.sanaig.ui.income;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class InComeHistoryInjectionListener implements OnContextAvailableListener {
   public final Hilt_InComeHistoryActivity activity;

   public InComeHistoryInjectionListener(Hilt_InComeHistoryActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onContextAvailable(Context context) {
      if (!this.activity.injected) {
         this.activity.injected = true;
         InComeHistoryActivityInjector injector = (InComeHistoryActivityInjector) this.activity.get();
         InComeHistoryActivity inComeHistoryActivity = (InComeHistoryActivity) this.activity;
         injector.inject();
      }

   }
}
