/*
 * Does for UnlockRechargeActivity what its sibling bases do: the component manager is created
 * lazily behind a lock in get(). On the first context-available callback, the component is cast to
 * ChargeInjectorB and injects the activity.
 */
package com.zalmeza.sanaig.ui.charge;

import androidx.lifecycle.ViewModelProvider;

import app.provider.ComponentSource;
import app.viewmodel.ViewModelFactories;

import com.zalmeza.sanaig.base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

/**
 * Base for UnlockRechargeActivity: injects it once through ChargeInjectorB when its context is first
 * available, and gives it the Hilt view model factory.
 */
public abstract class Hilt_UnlockRechargeActivity extends BaseActivity implements ComponentSource {

    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    /**
     * Set before inject() is called, so a repeated callback skips injection even while the first
     * one is still running.
     */
    public boolean injected = false;

    public Hilt_UnlockRechargeActivity() {
        addOnContextAvailableListener(context -> {
            if (!injected) {
                injected = true;
                ((ChargeInjectorB) get()).inject();
            }
        });
    }

    @Override
    public final Object get() {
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
        // The factory returned by super is passed in and wrapped, so view models are created
        // through the factory built here rather than directly by the default one.
        return ViewModelFactories.createForActivity(this, super.getDefaultViewModelProviderFactory());
    }
}
