package com.zalmeza.sanaig.ui.youth;

/**
 * Implemented by the component that YouthModeActivity's Hilt base casts get() to; called once per screen.
 */
public interface YouthInjector {
    void inject();
}
