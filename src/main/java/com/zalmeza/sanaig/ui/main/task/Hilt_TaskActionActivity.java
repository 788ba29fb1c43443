/*
 * Supplies the task action activity with a Hilt activity component and a view-model factory. The
 * constructor registers TaskActionContextListener, which injects the activity once using its
 * injected flag. get() builds the ActivityComponentManager lazily under componentLock.
 */
package com.zalmeza.sanaig.ui.main.task;

import androidx.lifecycle.ViewModelProvider;

import app.provider.ComponentSource;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import app.viewmodel.ViewModelFactories;

import com.zalmeza.sanaig.base.BaseActivity;

public abstract class Hilt_TaskActionActivity extends BaseActivity implements ComponentSource {
    public volatile ActivityComponentManager componentManager;

    public final Object componentLock;

    /**
     * Read and set by TaskActionContextListener so the activity is injected only once.
     */
    public boolean injected;

    public Hilt_TaskActionActivity() {
        this.componentLock = new Object();
        this.injected = false;
        // Registered during construction, before any context is available.
        addOnContextAvailableListener(new TaskActionContextListener(this));
    }

    @Override
    public final Object get() {
        // The inner null check under the lock stops two racing threads from each building a
        // manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }

        return componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.createForActivity(Hilt_TaskActionActivity.this,
            super.getDefaultViewModelProviderFactory());
    }
}
