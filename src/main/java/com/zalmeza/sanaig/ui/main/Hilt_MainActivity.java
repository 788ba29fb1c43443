/*
 * Generic base for MainActivity over a view binding type VB. It hands the binding inflater to
 * BaseBindingActivity, and registers a ContextListener built from this instance when constructed.
 * Like the other activity bases, get() lazily creates a single ActivityComponentManager under
 * double-checked locking. getDefaultViewModelProviderFactory wraps the inherited factory through
 * ViewModelFactories.
 */
package com.zalmeza.sanaig.ui.main;

import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.zalmeza.sanaig.base.BaseBindingActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import app.contextlistener.ContextListener;

import app.viewmodel.ViewModelFactories;

import app.provider.ComponentSource;

import kotlin.jvm.functions.Function1;

public abstract class Hilt_MainActivity<VB extends ViewBinding> extends BaseBindingActivity<VB> implements ComponentSource<Object> {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public Hilt_MainActivity(MainActivity$OooO00o bindingInflater) {
        // The inflater is cast through the raw Function1 type into the generic form the superclass
        // expects. Generics are erased at run time, so this cast is unchecked and cannot fail
        // here.
        super((Function1<? super LayoutInflater, ? extends VB>) (Function1) bindingInflater);
        // Casting this to MainActivity throws ClassCastException if any other subclass is
        // constructed.
        addOnContextAvailableListener(new ContextListener((MainActivity) this));
    }

    @Override // app.provider.ComponentSource
    public final Object get() {
        // After the first call, reads skip the lock. The re-check inside the lock keeps concurrent
        // first calls from creating two managers.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override // androidx.activity.ComponentActivity
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The inherited default factory becomes the fallback argument to
        // ViewModelFactories.createForActivity.
        return ViewModelFactories.createForActivity(this, super.getDefaultViewModelProviderFactory());
    }
}
