/*
 * Declares one callback, onComponentReady4, taking no arguments and returning nothing.
 */
package com.zalmeza.sanaig.ui.income;

public interface FourthComponentReadyCallback {
   void onComponentReady4();
}
