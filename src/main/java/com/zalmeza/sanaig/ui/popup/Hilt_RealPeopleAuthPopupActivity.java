/*
 * Popup activity base that registers RealPeopleAuthContextListener for one-time injection once a
 * context exists, lazily creates a single Hilt activity component manager behind get(), and passes
 * the default ViewModel factory through ViewModelFactories.
 */
package com.zalmeza.sanaig.ui.popup;

import androidx.lifecycle.ViewModelProvider;

import app.provider.ComponentSource;
import app.viewmodel.ViewModelFactories;

import com.zalmeza.sanaig.base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class Hilt_RealPeopleAuthPopupActivity extends BaseActivity implements ComponentSource<Object> {

    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public Hilt_RealPeopleAuthPopupActivity() {
        // Registered in the constructor so the listener is in place before the activity's context
        // becomes available during creation.
        addOnContextAvailableListener(new RealPeopleAuthContextListener(this));
    }

    @Override
    public final Object get() {
        // Double-checked locking: only the first caller through the lock creates the manager.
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
