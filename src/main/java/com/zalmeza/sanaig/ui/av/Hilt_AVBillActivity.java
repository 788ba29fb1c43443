/*
 * Gives AVBillActivity its dependency component and view model factory. get() builds the component
 * manager on first use, under a lock, and the first context-available callback casts the component
 * to AvInjector and injects the activity through it.
 */
package com.zalmeza.sanaig.ui.av;

import androidx.lifecycle.ViewModelProvider;

import app.provider.ComponentSource;
import app.viewmodel.ViewModelFactories;

import com.zalmeza.sanaig.base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

/**
 * Base for AVBillActivity: get() supplies its component, which injects it (AvInjector) once its
 * context is available, and its view models come from that component.
 */
public abstract class Hilt_AVBillActivity extends BaseActivity implements ComponentSource {
    /**
     * Volatile so that a thread which sees a non-null manager outside the lock also sees it fully
     * built.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Guards the listener so inject() runs at most once per instance, even if the
     * context-available callback fires again.
     */
    public boolean injected = false;

    public Hilt_AVBillActivity() {
        addOnContextAvailableListener(context -> {
            if (!injected) {
                injected = true;
                ((AvInjector) get()).inject();
            }
        });
    }

    @Override
    public final Object get() {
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
        return ViewModelFactories.createForActivity(this, super.getDefaultViewModelProviderFactory());
    }
}
