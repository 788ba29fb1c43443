package com.zalmeza.sanaig.ui.charge;

/**
 * Implemented by the component that ChargePopupActivity's Hilt base casts get() to; called once per screen.
 */
public interface ChargeInjectorA {
    void inject();
}
