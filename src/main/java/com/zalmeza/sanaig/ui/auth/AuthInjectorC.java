package com.zalmeza.sanaig.ui.auth;

/**
 * Implemented by the component that TransContractActivity's Hilt base casts get() to; called once per screen.
 */
public interface AuthInjectorC {
    void inject();
}
