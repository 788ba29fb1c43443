/*
 * Declares the no-argument injection hook that ProfileActivityContextListener casts the activity
 * component to.
 */
package com.zalmeza.sanaig.ui.main.profile.presentation;

public interface ProfileActivityInjector {
    void inject();
}
