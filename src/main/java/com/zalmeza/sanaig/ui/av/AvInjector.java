package com.zalmeza.sanaig.ui.av;

/**
 * Implemented by the component that AVBillActivity's Hilt base casts get() to; called once per screen.
 */
public interface AvInjector {
    void inject();
}
