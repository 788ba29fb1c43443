package com.zalmeza.sanaig.ui.auth;

/**
 * Implemented by the component that RealNameAuthActivity's Hilt base casts get() to; called once per screen.
 */
public interface AuthInjectorA {
    void inject();
}
