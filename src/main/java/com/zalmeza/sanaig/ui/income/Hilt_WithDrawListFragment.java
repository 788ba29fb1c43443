/*
 * Base class that ties a view-binding fragment to Hilt. It lazily builds a
 * FragmentComponentManager and exposes its component through get(). On attach it injects the
 * fragment once, by casting that component to WithDrawListFragmentInjector and calling inject3().
 * The fragment's context, and the context of views it inflates, is a FragmentContextWrapper built
 * around the host context; the wrapper is created on first attach and then reused. Both attach
 * paths run ensureContextWrapper before injecting, so the wrapper exists before inject3 runs.
 */
package com.zalmeza.sanaig.ui.income;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.fragmentflag.FragmentContextFix;
import kotlin.jvm.functions.Function3;
import dagger.hilt.internal.Preconditions;
import app.provider.ComponentSource;
import app.viewmodel.ViewModelFactories;

import com.zalmeza.sanaig.base.BaseBindingFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class Hilt_WithDrawListFragment<VB extends ViewBinding> extends BaseBindingFragment<VB> implements ComponentSource<Object> {
    /**
     * Built once by ensureContextWrapper and kept; onAttach(Activity) compares its activity with a
     * new host.
     */
    public ViewComponentManager.FragmentContextWrapper contextWrapper;
    /**
     * Holds the result of FragmentContextFix.isGetContextFixDisabled at wrapper creation; while it
     * is false, getContext returns null whenever the base context is null.
     */
    public boolean contextReady;
    /**
     * Volatile, so a manager built under componentLock by one thread is seen fully built by
     * threads that read it without the lock.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Set before inject3 runs, so only the first of the attach calls on this instance injects.
     */
    public boolean injected = false;

    public Hilt_WithDrawListFragment(Function3<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends VB> viewBindingFactory) {
        // The raw cast retypes the inflater as the Function3 the base class expects, and VB is
        // not checked here.
        super((Function3<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends VB>) (Function3) viewBindingFactory);
    }

    @Override
    public final Object get() {
        // The outer check avoids locking once the manager exists; the inner check stops two
        // threads that both saw null from building two managers.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            // Reads super.getContext() because this class's getContext() calls back into this
            // method.
            Context context = super.getContext();
            contextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(context, this);
            contextReady = FragmentContextFix.isGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Example: after detach the base context is null. With contextReady false the caller gets
        // null; with it true, the existing wrapper is returned unchanged.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.createForFragment(this, super.getDefaultViewModelProviderFactory());
    }

    @CallSuper
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        if (!injected) {
            injected = true;
            WithDrawListFragmentInjector injector = (WithDrawListFragmentInjector) this.get();
            WithDrawListFragment fragment = (WithDrawListFragment) this;
            injector.inject3();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Because the inflater's context is wrapped, views inflated for this fragment get the Hilt
        // wrapper as their context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @SuppressWarnings("deprecation")
    @CallSuper
    @MainThread
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        ViewComponentManager.FragmentContextWrapper wrappedActivityContext = contextWrapper;
        // On first attach the wrapper is null and the check passes; later, it throws
        // IllegalStateException unless the wrapper's activity is this activity.
        Preconditions.checkState(
                wrappedActivityContext == null
                        || FragmentComponentManager.findActivity(wrappedActivityContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // Runs after the check, so the check sees the wrapper from an earlier attach rather than a
        // new one.
        ensureContextWrapper();
        if (!injected) {
            injected = true;
            WithDrawListFragmentInjector injector = (WithDrawListFragmentInjector) this.get();
            WithDrawListFragment fragment = (WithDrawListFragment) this;
            injector.inject3();
        }
    }
}
