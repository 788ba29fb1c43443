/*
 * Cast target for the popup's component; RealNameAuthContextListener calls inject() once.
 */
package com.zalmeza.sanaig.ui.popup;

public interface RealNameAuthInjector {
    void inject();
}
