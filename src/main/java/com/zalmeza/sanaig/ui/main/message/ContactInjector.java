package com.zalmeza.sanaig.ui.main.message;

/**
 * Implemented by the component that ContactContextListener casts get() to; called once per screen.
 */
public interface ContactInjector {
    void inject();
}
