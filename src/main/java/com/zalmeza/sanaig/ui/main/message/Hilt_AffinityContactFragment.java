/*
 * Base fragment for AffinityContactFragment that handles dependency injection and context
 * wrapping. Both onAttach overloads build a context wrapper once and inject once, sharing the
 * injected flag. getContext and onGetLayoutInflater return contexts wrapped by
 * FragmentComponentManager, so inflated views see the fragment's component. get() creates the
 * FragmentComponentManager lazily under double-checked locking on componentLock.
 */
package com.zalmeza.sanaig.ui.main.message;

import dagger.hilt.internal.Preconditions;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import app.fragmentflag.FragmentContextFix;

import app.provider.ComponentSource;

import app.viewmodel.ViewModelFactories;

import com.zalmeza.sanaig.base.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;

public abstract class Hilt_AffinityContactFragment extends BaseFragment implements ComponentSource {
    /**
     * Null until initializeComponentContext first runs from onAttach or getContext. After that it
     * is reused for the life of the instance.
     */
    public ContextWrapper contextWrapper;
    public volatile FragmentComponentManager componentManager;
    /**
     * Holds the result of FragmentContextFix.isGetContextFixDisabled. When it is true, getContext
     * keeps returning the stored wrapper even after super.getContext() becomes null.
     */
    public boolean hasContext;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override // app.provider.ComponentSource
    public final Object get() {
        // The unlocked check makes later calls lock-free. The locked re-check prevents two threads
        // from each creating a manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    /**
     * Only the first call builds the wrapper and reads the flag. Later calls keep the first
     * wrapper, which is why onAttach(Activity) checks that a re-attach uses the same activity.
     */
    public final void initializeComponentContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasContext = FragmentContextFix.isGetContextFixDisabled(super.getContext());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final Context getContext() {
        // Before the first attach, super.getContext() is null and hasContext is still false, so
        // this returns null and builds no wrapper. After detach, it returns null unless the flag
        // was set.
        if (super.getContext() == null && !this.hasContext) {
            return null;
        }
        initializeComponentContext();
        return this.contextWrapper;
    }

    @Override // androidx.fragment.app.Fragment, androidx.lifecycle.HasDefaultViewModelProviderFactory
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.createForFragment(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    @CallSuper
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        // Shared with the other onAttach overload, so injection happens once whichever overload
        // runs first.
        if (!this.injected) {
            this.injected = true;
            // Throws ClassCastException unless the component implements AffinityContactInjector.
            AffinityContactInjector injector = (AffinityContactInjector) get();
            AffinityContactFragment fragment = (AffinityContactFragment) this;
            injector.inject();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Each call wraps the inflater's context afresh rather than reusing contextWrapper.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override // androidx.fragment.app.Fragment
    @CallSuper
    @MainThread
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper viewComponentManager$FragmentContextWrapper = this.contextWrapper;
        // Throws IllegalStateException when a wrapper already exists for a different activity,
        // meaning the same fragment instance is being attached to a second host.
        Preconditions.checkState(viewComponentManager$FragmentContextWrapper == null || FragmentComponentManager.findActivity(viewComponentManager$FragmentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        if (!this.injected) {
            this.injected = true;
            AffinityContactInjector injector = (AffinityContactInjector) get();
            AffinityContactFragment fragment = (AffinityContactFragment) this;
            injector.inject();
        }
    }
}
