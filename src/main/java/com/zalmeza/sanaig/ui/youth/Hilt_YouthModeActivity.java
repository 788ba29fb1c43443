/*
 * Gives YouthModeActivity one lazily built ActivityComponentManager. The generated component from
 * get() is cast to YouthInjector to fill the activity's fields, and the activity's default factory
 * is passed to ViewModelFactories to make its view models. Fields are therefore filled before any
 * subclass code that runs after super.onCreate().
 */
package com.zalmeza.sanaig.ui.youth;

import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.zalmeza.sanaig.base.BaseBindingActivity;
import com.zalmeza.sanaig.databinding.ActivityYouthModeBinding;

import app.provider.ComponentSource;
import app.viewmodel.ViewModelFactories;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import kotlin.jvm.functions.Function1;

/**
 * Base of YouthModeActivity: get() returns the component that injects it and makes its view models.
 */
public abstract class Hilt_YouthModeActivity extends BaseBindingActivity<ActivityYouthModeBinding> implements ComponentSource<Object> {
    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    /**
     * Set before inject() runs, so a second callback on the same instance skips injection.
     */
    public boolean injected = false;

    public Hilt_YouthModeActivity(Function1<? super LayoutInflater, ActivityYouthModeBinding> bindingInflater) {
        super(bindingInflater);
        // Injected once, from the context-available callback within super.onCreate().
        addOnContextAvailableListener(context -> {
            if (!injected) {
                injected = true;
                ((YouthInjector) get()).inject();
            }
        });
    }

    @Override
    public final Object get() {
        // Double-checked locking. The volatile field lets the unlocked read see a fully built
        // manager, and the second check under the lock stops two racing threads from each creating
        // one.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        // Each call goes through the same manager, so every caller gets the component of this
        // activity instance.
        return componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The activity's own default factory is passed in, and the result becomes the factory
        // every ViewModelProvider of this activity uses by default.
        return ViewModelFactories.createForActivity(this, super.getDefaultViewModelProviderFactory());
    }
}
