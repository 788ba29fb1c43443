/*
 * Base for the common web screen. The superclass creates its view binding from the given factory.
 * A context listener registered in the constructor pulls the component from get and injects it.
 * Creation of the component manager is lazy and guarded by a lock. ViewModels are resolved through
 * ViewModelFactories with the default factory.
 */
package com.zalmeza.sanaig.ui.setting;

import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.zalmeza.sanaig.base.BaseBindingActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import kotlin.jvm.functions.Function1;
import app.provider.ComponentSource;
import app.viewmodel.ViewModelFactories;

public abstract class Hilt_WebCommonActivity<VB extends ViewBinding> extends BaseBindingActivity<VB> implements ComponentSource {
    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public Hilt_WebCommonActivity(Function1<? super LayoutInflater, ? extends VB> bindingFactory) {
        super(bindingFactory);
        // Construction fails with ClassCastException if this is not a WebCommonActivity.
        addOnContextAvailableListener(new WebCommonActivityContextListener((WebCommonActivity) this));
    }

    @Override
    public final Object get() {
        // Checking here without the lock keeps later calls cheap once the volatile manager is set.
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
