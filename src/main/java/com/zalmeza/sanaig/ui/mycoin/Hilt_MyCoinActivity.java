/*
 * Activity base that lazily creates one Hilt activity component manager, returns its generated
 * component from get(), and passes the default ViewModel factory through ViewModelFactories.
 */
package com.zalmeza.sanaig.ui.mycoin;

import androidx.lifecycle.ViewModelProvider;

import app.provider.ComponentSource;
import app.viewmodel.ViewModelFactories;

import com.zalmeza.sanaig.base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class Hilt_MyCoinActivity extends BaseActivity implements ComponentSource {

    /**
     * Volatile so the unlocked null check in get() sees a manager fully built by another thread.
     */
    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public Hilt_MyCoinActivity() {
        addOnContextAvailableListener(new MyCoinContextListener(this));
    }

    @Override
    public final Object get() {
        // Double-checked locking: the outer check skips the lock once the manager is set, and the
        // inner one stops two racing threads from building two managers.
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
