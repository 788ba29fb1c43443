/*
 * Lets ChargePopupActivity inject itself and reach its view models. The component manager is made
 * lazily in get(), and the first time the context is available the component is cast to
 * ChargeInjectorA and injected.
 */
package com.zalmeza.sanaig.ui.charge;

import androidx.lifecycle.ViewModelProvider;

import app.provider.ComponentSource;
import app.viewmodel.ViewModelFactories;

import com.zalmeza.sanaig.base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

/**
 * Base for ChargePopupActivity: injects it once through ChargeInjectorA when its context is first
 * available, and gives it the Hilt view model factory.
 */
public abstract class Hilt_ChargePopupActivity extends BaseActivity implements ComponentSource {

    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public Hilt_ChargePopupActivity() {
        addOnContextAvailableListener(context -> {
            if (!injected) {
                injected = true;
                ((ChargeInjectorA) get()).inject();
            }
        });
    }

    @Override
    public final Object get() {
        if (componentManager == null) {
            // Checked a second time inside the lock: two threads can both pass the outer check,
            // and only the first to enter may build the manager.
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        // Every call goes through the one manager, so the listener's cast depends on this
        // component implementing ChargeInjectorA.
        return componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.createForActivity(this, super.getDefaultViewModelProviderFactory());
    }
}
