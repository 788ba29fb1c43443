/*
 * Gives an activity one lazily built Hilt activity component and a view-model factory. The
 * constructor hands this instance to a BindAlipayInjectionListener, get() creates the
 * ActivityComponentManager once and returns its component, and the factory override passes
 * BaseActivity's default factory to ViewModelFactories.
 */
package com.zalmeza.sanaig.ui.income;

import androidx.lifecycle.ViewModelProvider;

import com.zalmeza.sanaig.base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import app.provider.ComponentSource;
import app.viewmodel.ViewModelFactories;

public abstract class Hilt_BindAlipayActivity extends BaseActivity implements ComponentSource<Object> {

    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public Hilt_BindAlipayActivity() {
        // Registered in the constructor so the listener is in place before the activity's context
        // becomes available during creation.
        addOnContextAvailableListener(new BindAlipayInjectionListener(this));
    }

    /**
     * Returns the generated component for this, creating its manager on first use.
     *
     * @return the generated component.
     */
    @Override
    public final Object get() {
        // Double-checked locking: the volatile read skips the lock once the manager exists, and
        // the second check under the lock stops two racing threads from each building one.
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
        return ViewModelFactories.createForActivity(this,
             super.getDefaultViewModelProviderFactory());
    }
}
