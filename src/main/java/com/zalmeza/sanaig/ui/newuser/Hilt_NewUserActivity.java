/*
 * Activity base that registers NewUserContextListener to inject it once a context is available,
 * lazily creates one Hilt activity component manager for get(), and passes the default ViewModel
 * factory through ViewModelFactories.
 */
package com.zalmeza.sanaig.ui.newuser;

import androidx.lifecycle.ViewModelProvider;

import app.provider.ComponentSource;
import app.viewmodel.ViewModelFactories;

import com.zalmeza.sanaig.base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class Hilt_NewUserActivity extends BaseActivity implements ComponentSource {

    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    /**
     * Set by NewUserContextListener before it injects, so repeat callbacks skip injection.
     */
    public boolean injected = false;

    public Hilt_NewUserActivity() {
        addOnContextAvailableListener(new NewUserContextListener(this));
    }

    @Override
    public final Object get() {
        // Double-checked locking on a volatile field keeps one manager even when calls to get()
        // race across threads.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.createForActivity(this, super.getDefaultViewModelProviderFactory());
    }
}
