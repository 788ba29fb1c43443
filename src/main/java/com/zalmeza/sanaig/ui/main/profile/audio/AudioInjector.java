package com.zalmeza.sanaig.ui.main.profile.audio;

/**
 * Implemented by the component that ProfileAudioRecContextListener casts get() to; called once per screen.
 */
public interface AudioInjector {
    void inject();
}
