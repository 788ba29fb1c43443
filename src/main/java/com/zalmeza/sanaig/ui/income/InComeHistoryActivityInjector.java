/*
 * Contract whose inject() InComeHistoryInjectionListener calls on the activity component.
 */
package com.zalmeza.sanaig.ui.income;

public interface InComeHistoryActivityInjector {
   void inject();
}
