package com.zalmeza.sanaig.ui.charge;

/**
 * Implemented by the component that UnlockRechargeActivity's Hilt base casts get() to; called once per screen.
 */
public interface ChargeInjectorB {
    void inject();
}
