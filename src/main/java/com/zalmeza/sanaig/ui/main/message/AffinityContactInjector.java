package com.zalmeza.sanaig.ui.main.message;

/**
 * Implemented by the component that Hilt_AffinityContactFragment casts get() to; called once per screen.
 */
public interface AffinityContactInjector {
    void inject();
}
