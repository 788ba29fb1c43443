/*
 * Runs the one-time injection of a Hilt_BindAlipayActivity once its context becomes available. The
 * first callback sets the activity's injected flag, casts the component from get() to
 * BindAlipayActivityInjector and calls inject(). Later callbacks find the flag set and do nothing.
 */
package com.zalmeza.sanaig.ui.income;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class BindAlipayInjectionListener implements OnContextAvailableListener {
   public final Hilt_BindAlipayActivity activity;

   public BindAlipayInjectionListener(Hilt_BindAlipayActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onContextAvailable(Context context) {
      if (!this.activity.injected) {
         this.activity.injected = true;
         BindAlipayActivityInjector injector = (BindAlipayActivityInjector) this.activity.get();
         BindAlipayActivity bindAlipayActivity = (BindAlipayActivity) this.activity;
         injector.inject();
      }

   }
}
