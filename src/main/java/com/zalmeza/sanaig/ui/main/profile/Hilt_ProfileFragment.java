/*
 * Gives the profile fragment a Hilt dependency component, a wrapped context and a view-model
 * factory, and injects it once when it attaches. get() builds a FragmentComponentManager on first
 * use under a lock. Both onAttach overloads build the context wrapper through initContextWrapper,
 * then cast the component from get() to ProfileFragmentInjector and call inject(). getContext()
 * and onGetLayoutInflater() hand out contexts wrapped around this fragment instead of the plain
 * host context.
 */
package com.zalmeza.sanaig.ui.main.profile;

import dagger.hilt.internal.Preconditions;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import app.provider.ComponentSource;
import app.fragmentflag.FragmentContextFix;
import app.viewmodel.ViewModelFactories;

import com.zalmeza.sanaig.base.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class Hilt_ProfileFragment extends BaseFragment implements ComponentSource {
    /**
     * Volatile so a thread that reads it without holding the lock sees a fully built manager once
     * another thread has stored it.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

    public final Object componentLock;

    /**
     * Set before inject() runs, so injection happens at most once per instance even if both
     * onAttach overloads run or the fragment attaches again.
     */
    public boolean injected;

    public ViewComponentManager.FragmentContextWrapper contextWrapper;

    /**
     * Set only together with contextWrapper, so true implies the wrapper is non-null; getContext()
     * relies on this to keep returning the wrapper after the base context is gone.
     */
    public boolean isHiltContext;

    public Hilt_ProfileFragment() {
        this.componentLock = new Object();
        this.injected = false;
    }

    @Override
    public final Object get() {
        // The outer check skips the lock once the manager exists; the inner check stops two
        // threads that both saw null from each creating a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
                }
            }
        }

        return componentManager.generatedComponent();
    }

    public final void initContextWrapper() {
        if (contextWrapper == null) {
            // Uses super.getContext() rather than the override, which would call back into this
            // method.
            Context context = super.getContext();
            // The field is typed as FragmentContextWrapper, so the returned context must be one or
            // the cast throws.
            contextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(context, this);
            // Computed only when the wrapper is first built, so the flag keeps its first value for
            // the life of the instance.
            isHiltContext = FragmentContextFix.isGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Example: before attach, super.getContext() is null and isHiltContext is false, so null
        // is returned; once isHiltContext is true, the cached wrapper is returned even after the
        // base context is cleared.
        if (super.getContext() == null && !isHiltContext) {
            return null;
        } else {
            initContextWrapper();
            return contextWrapper;
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.createForFragment(this, super.getDefaultViewModelProviderFactory());
    }

    @CallSuper
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        if (!injected) {
            injected = true;
            // The component from get() must implement ProfileFragmentInjector, or this cast
            // throws.
            ProfileFragmentInjector injector = (ProfileFragmentInjector) get();
            // The cast fails fast if this is not a ProfileFragment.
            ProfileFragment fragment = (ProfileFragment) this;
            injector.inject();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(bundle);
        // Wraps the base inflater's context around this fragment and builds a new inflater from
        // it, so views inflated through the fragment get the wrapped context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
    }

    @CallSuper
    @MainThread
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails if a wrapper already exists for another activity, for example attaching to
        // activity A and later to activity B; it runs before initContextWrapper, which would
        // otherwise silently keep A's wrapper.
        Preconditions.checkState(contextWrapper == null
                        || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initContextWrapper();
        if (!injected) {
            injected = true;
            ProfileFragmentInjector injector = (ProfileFragmentInjector) get();
            // The cast fails fast if this is not a ProfileFragment.
            ProfileFragment fragment = (ProfileFragment) this;
            injector.inject();
        }
    }
}
