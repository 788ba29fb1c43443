/*
 * Runs the one-time injection of a Hilt_BindWechatActivity once its context becomes available. The
 * first callback sets the activity's injected flag, casts the component from get() to
 * BindWechatActivityInjector and calls inject(). Later callbacks find the flag set and return
 * without effect.
 */
package com.zalmeza.sanaig.ui.income;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class BindWechatInjectionListener implements OnContextAvailableListener {
   public final Hilt_BindWechatActivity activity;

   public BindWechatInjectionListener(Hilt_BindWechatActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onContextAvailable(Context context) {
      if (!this.activity.injected) {
         this.activity.injected = true;
         BindWechatActivityInjector injector = (BindWechatActivityInjector) this.activity.get();
         BindWechatActivity bindWechatActivity = (BindWechatActivity) this.activity;
         injector.inject();
      }

   }
}
