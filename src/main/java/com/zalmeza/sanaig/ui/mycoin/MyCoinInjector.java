package com.zalmeza.sanaig.ui.mycoin;

/**
 * Implemented by the component that MyCoinContextListener casts get() to; called once per screen.
 */
public interface MyCoinInjector {
    void inject();
}
