/*
 * Declares the no-argument injection hook that TaskActionContextListener casts the activity
 * component to.
 */
package com.zalmeza.sanaig.ui.main.task;

public interface TaskActionInjector {
    void inject();
}
