/*
 * Supplies the profile activity with a Hilt activity component and a view-model factory. Injection
 * happens in ProfileActivityContextListener, which the constructor registers and which reads and
 * sets this class's injected flag. get() creates the ActivityComponentManager once under
 * componentLock.
 */
package com.zalmeza.sanaig.ui.main.profile.presentation;

import androidx.lifecycle.ViewModelProvider;

import app.provider.ComponentSource;
import app.viewmodel.ViewModelFactories;

import com.zalmeza.sanaig.base.BaseActivity;

public abstract class Hilt_ProfileActivity extends BaseActivity implements ComponentSource {
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

    public final Object componentLock;

    /**
     * Shared with ProfileActivityContextListener, which sets it before injecting so injection runs
     * only once.
     */
    public boolean injected;

    public Hilt_ProfileActivity() {
        this.componentLock = new Object();
        this.injected = false;
        // Registered here so injection is set up before the activity's context becomes available.
        addOnContextAvailableListener(new ProfileActivityContextListener(this));
    }

    @Override
    public final Object get() {
        // Double-checked locking on a volatile field, so concurrent first calls still create only
        // one manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
                }
            }
        }

        return componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.createForActivity(Hilt_ProfileActivity.this,
            super.getDefaultViewModelProviderFactory());
    }
}
