package com.zalmeza.sanaig.ui.auth;

/**
 * Implemented by the component that RealPeopleAuthActivity's Hilt base casts get() to; called once per screen.
 */
public interface AuthInjectorB {
    void inject();
}
