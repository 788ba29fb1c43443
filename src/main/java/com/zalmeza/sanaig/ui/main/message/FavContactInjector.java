package com.zalmeza.sanaig.ui.main.message;

/**
 * Implemented by the component that Hilt_FavContactFragment casts get() to; called once per screen.
 */
public interface FavContactInjector {
    void inject();
}
