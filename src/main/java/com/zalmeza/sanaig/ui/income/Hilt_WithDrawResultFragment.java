/*
 * Base class that ties a view-binding fragment to Hilt. It lazily builds a
 * FragmentComponentManager and hands out its component through get(). On attach it injects once,
 * by casting that component to WithDrawResultFragmentInjector and calling inject2(). The
 * fragment's context, and the context of the views it inflates, is a FragmentContextWrapper around
 * the host context; the wrapper is created on first attach and reused afterwards. Each attach path
 * builds the wrapper before injecting, so it is ready when inject2 runs.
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

public abstract class Hilt_WithDrawResultFragment<VB extends ViewBinding> extends BaseBindingFragment<VB> implements ComponentSource<Object> {
    /**
     * Created once by ensureContextWrapper and reused; onAttach(Activity) checks that its activity
     * matches a new host.
     */
    public ViewComponentManager.FragmentContextWrapper contextWrapper;
    /**
     * Holds FragmentContextFix.isGetContextFixDisabled as read at wrapper creation; while it is
     * false, getContext returns null if the base context is null.
     */
    public boolean contextReady;
    /**
     * Volatile, so threads reading without componentLock see a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Flipped before inject2 runs, so a second attach call on the same instance skips injection.
     */
    public boolean injected = false;

    public Hilt_WithDrawResultFragment(Function3<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends VB> viewBindingFactory) {
        // The unchecked cast adapts the inflater to the base class's Function3 type, and VB is
        // not verified.
        super((Function3<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends VB>) (Function3) viewBindingFactory);
    }

    @Override
    public final Object get() {
        // The first check skips the lock once a manager exists; the second keeps two racing
        // threads from each creating a manager.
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
            // Uses super.getContext() since the overridden getContext() calls into this method.
            Context context = super.getContext();
            contextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(context, this);
            contextReady = FragmentContextFix.isGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Example: once detached, the base context is null. If contextReady is false the result is
        // null; if it is true, the wrapper kept from attach is returned.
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
            WithDrawResultFragmentInjector injector = (WithDrawResultFragmentInjector) this.get();
            WithDrawResultFragment fragment = (WithDrawResultFragment) this;
            injector.inject2();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Wrapping the inflater's context gives views inflated for this fragment the Hilt wrapper
        // as their context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @SuppressWarnings("deprecation")
    @CallSuper
    @MainThread
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        ViewComponentManager.FragmentContextWrapper wrappedActivityContext = contextWrapper;
        // The check passes on first attach, when the wrapper is null; on a later attach it throws
        // IllegalStateException if the wrapper belongs to a different activity.
        Preconditions.checkState(
                wrappedActivityContext == null
                        || FragmentComponentManager.findActivity(wrappedActivityContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // Placed after the check, so the check compares against the wrapper from an earlier
        // attach.
        ensureContextWrapper();
        if (!injected) {
            injected = true;
            WithDrawResultFragmentInjector injector = (WithDrawResultFragmentInjector) this.get();
            WithDrawResultFragment fragment = (WithDrawResultFragment) this;
            injector.inject2();
        }
    }
}
