/*
 * Base activity for ContactActivity that provides a lazily built component and a view-model
 * factory. Its constructor registers ContactContextListener, which performs the single injection
 * through get() when a context first arrives. get() creates the ActivityComponentManager once,
 * guarded by componentLock and a volatile field.
 */
package com.zalmeza.sanaig.ui.main.message;

import androidx.lifecycle.ViewModelProvider;

import app.provider.ComponentSource;

import app.viewmodel.ViewModelFactories;

import com.zalmeza.sanaig.base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class Hilt_ContactActivity extends BaseActivity implements ComponentSource {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * ContactContextListener checks and sets this flag, so injection happens at most once per
     * instance.
     */
    public boolean injected = false;

    public Hilt_ContactActivity() {
        addOnContextAvailableListener(new ContactContextListener(this));
    }

    @Override // app.provider.ComponentSource
    public final Object get() {
        // The unlocked check avoids locking on later calls. The re-check inside the lock stops a
        // racing thread from creating a second manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override // androidx.activity.ComponentActivity
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass's default factory is passed to ViewModelFactories.createForActivity as
        // its fallback argument.
        return ViewModelFactories.createForActivity(this, super.getDefaultViewModelProviderFactory());
    }
}
