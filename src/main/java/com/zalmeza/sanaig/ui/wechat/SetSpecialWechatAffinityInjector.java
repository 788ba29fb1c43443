/*
 * The affinity screen's component is cast to this interface, and inject runs the injection.
 */
package com.zalmeza.sanaig.ui.wechat;

public interface SetSpecialWechatAffinityInjector {
    void inject();
}
