package com.zalmeza.sanaig.ui.main.message;

/**
 * Implemented by the component that Hilt_BlackListFragment casts get() to; called once per screen.
 */
public interface BlackListInjector {
    void inject();
}
