/*
 * The settings screen's component is cast to this interface, and inject runs the injection.
 */
package com.zalmeza.sanaig.ui.setting;

public interface SettingActivityInjector {
    void inject();
}
