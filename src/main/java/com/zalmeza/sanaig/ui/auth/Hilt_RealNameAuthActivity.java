/*
 * Supplies the real-name screen with its dependency component and view model factory. The
 * constructor schedules injection for when a context becomes available. get() builds the component
 * manager on first use and returns its component, which is cast to AuthInjectorA so it can inject.
 */
package com.zalmeza.sanaig.ui.auth;

import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.zalmeza.sanaig.base.BaseBindingActivity;
import com.zalmeza.sanaig.databinding.ActivityRealNameBinding;

import app.provider.ComponentSource;
import app.viewmodel.ViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import kotlin.jvm.functions.Function1;

/**
 * Base for the real-name verification screen: injected once when its context is available, view
 * models built through ViewModelFactories.
 */
public abstract class Hilt_RealNameAuthActivity extends BaseBindingActivity<ActivityRealNameBinding> implements ComponentSource<Object> {
    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public Hilt_RealNameAuthActivity(Function1<? super LayoutInflater, ActivityRealNameBinding> bindingFactory) {
        super(bindingFactory);
        addOnContextAvailableListener(context -> {
            // The flag is set before inject runs, so any later context-available callback skips
            // injection.
            if (!injected) {
                injected = true;
                ((AuthInjectorA) get()).inject();
            }
        });
    }

    public final ActivityRealNameBinding binding() {
        return getBinding();
    }

    @Override
    public final Object get() {
        // Double-checked creation: the unlocked read avoids the lock once the manager exists. The
        // second check under componentManagerLock stops two threads from each building one. The
        // volatile field publishes the new manager to other threads.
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
        // The screen's own factory wraps the superclass default.
        return ViewModelFactories.createForActivity(this, super.getDefaultViewModelProviderFactory());
    }
}
