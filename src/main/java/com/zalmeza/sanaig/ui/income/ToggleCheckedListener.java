/*
 * Handles a checked-state change by the index given at construction. Index 0 only reads a static
 * field. Any other value stores the inverse of the new state under "kShowMsgDiamond" in the
 * session's MMKV store.
 */
package com.zalmeza.sanaig.ui.income;

import android.widget.CompoundButton;

import app.session.UserSession;

import com.tencent.mmkv.MMKV;
import com.zalmeza.sanaig.ui.setting.SettingActivity;

public final class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {
   public final int index;

   public ToggleCheckedListener(int index) {
      this.index = index;
   }

   @Override
   public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
      switch (this.index) {
         case 0: {
            // Reading the static field only makes sure the class is initialized.
            int initMarker = WithDrawDetailFragment.initMarker;
            return;
         }
         default: {
            int initMarker = SettingActivity.initMarker;
            // Inverted: checking the toggle writes false, and unchecking it writes true.
            boolean showMsgDiamond = !isChecked;
            MMKV mmkv = UserSession.INSTANCE.getStore();
            // If the session has no store, the change is dropped and nothing is saved.
            if (mmkv != null) {
               mmkv.putBoolean("kShowMsgDiamond", showMsgDiamond);
            }
            return;
         }
      }
   }
}
