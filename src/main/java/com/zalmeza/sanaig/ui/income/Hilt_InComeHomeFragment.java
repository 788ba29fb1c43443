/*
 * Gives a view-binding fragment a lazily built Hilt fragment component, a context wrapper bound to
 * it, and a view-model factory. Attaching builds the wrapper from the host context and, on the
 * first attach only, fetches the component through get() and calls onComponentReady3 on it.
 * getContext and onGetLayoutInflater then hand out wrapped contexts, and the constructor passes
 * the binding inflater on to BaseBindingFragment.
 */
package com.zalmeza.sanaig.ui.income;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.zalmeza.sanaig.base.BaseBindingFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import app.fragmentflag.FragmentContextFix;
import kotlin.jvm.functions.Function3;
import app.provider.ComponentSource;
import dagger.hilt.internal.Preconditions;
import app.viewmodel.ViewModelFactories;

public abstract class Hilt_InComeHomeFragment<VB extends ViewBinding>
    extends BaseBindingFragment<VB> implements ComponentSource<Object> {

    /**
     * Null until initContextWrapper first runs; nothing here clears it, so later attaches reuse
     * the same wrapper.
     */
    public ViewComponentManager.FragmentContextWrapper contextWrapper;

    /**
     * Read from FragmentContextFix when the wrapper is built; while true, getContext returns the
     * wrapper even after the host context is gone.
     */
    public boolean hasSuperContext;

    public volatile FragmentComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    /**
     * Ensures onComponentReady3 runs once even though both onAttach overloads can fire for one
     * attach.
     */
    public boolean injected = false;

    /**
     * Returns the generated component for this, creating its manager on first use.
     *
     * @return the generated component.
     */
    @Override
    public final Object get() {
        // Double-checked locking on the volatile field, so only one FragmentComponentManager is
        // ever built for this fragment.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
               if (componentManager == null) {
                  componentManager = new FragmentComponentManager(this);
               }
            }
        }
        return componentManager.generatedComponent();
    }

    public final void initContextWrapper() {
        // Only the first call builds the wrapper and reads the flag; later calls change neither.
        if (contextWrapper == null) {
            contextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasSuperContext = FragmentContextFix.isGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // hasSuperContext is still false before the first initContextWrapper, so an unattached
        // fragment yields null rather than a wrapper around null.
        if (super.getContext() == null && !hasSuperContext) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.createForFragment(this,
            super.getDefaultViewModelProviderFactory());
    }

    @CallSuper
    @Override
    public final void onAttach(@NonNull Context context) {
        // When hosted by an activity, this super call runs the onAttach(Activity) overload below
        // first, which builds the wrapper and fires the callback; the steps after it then find
        // both already done.
        super.onAttach(context);
        initContextWrapper();
        if (!injected) {
            injected = true;
            // The component must implement ThirdComponentReadyCallback or this cast throws
            // ClassCastException.
            ThirdComponentReadyCallback component = (ThirdComponentReadyCallback) get();
            InComeHomeFragment fragment = (InComeHomeFragment) this;
            component.onComponentReady3();
        }
    }

    @NonNull
    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Builds a new inflater on a wrapper bound to this fragment, so views inflated through it
        // see that wrapped context rather than the plain one.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(result, this));
    }

    @CallSuper
    @MainThread
    @Override
    @SuppressWarnings({
         "unchecked",
         "deprecation"
    })
    public final void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper wrapper = contextWrapper;
        // Throws IllegalStateException if a wrapper from an earlier attach belongs to another
        // activity; on the first attach the wrapper is null and the check passes.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        if (!injected) {
            injected = true;
            ThirdComponentReadyCallback component = (ThirdComponentReadyCallback) get();
            InComeHomeFragment fragment = (InComeHomeFragment) this;
            component.onComponentReady3();
        }
    }

    @SuppressWarnings("unchecked")
    public Hilt_InComeHomeFragment(Function3<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends VB> bindingInflater) {
        // The cast through the raw Function3 changes only the static type; the same inflater
        // function object reaches BaseBindingFragment.
        super((Function3<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends VB>) (Function3) bindingInflater);
    }
}
