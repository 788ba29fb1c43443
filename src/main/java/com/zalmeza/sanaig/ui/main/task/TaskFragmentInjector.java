package com.zalmeza.sanaig.ui.main.task;

/**
 * Implemented by the component that Hilt_TaskFragment casts get() to; called once per screen.
 */
public interface TaskFragmentInjector {
    void inject();
}
