/*
 * Gives the task fragment a Hilt component, a fragment-bound context and a view-model factory, and
 * injects it once on attach. get() builds a FragmentComponentManager on first call under
 * componentLock. Both onAttach overloads call initContextWrapper and then inject through
 * TaskFragmentInjector. getContext() returns the cached wrapper, and onGetLayoutInflater() wraps
 * the inflater's context around this fragment.
 */
package com.zalmeza.sanaig.ui.main.task;

import dagger.hilt.internal.Preconditions;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import app.provider.ComponentSource;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import app.fragmentflag.FragmentContextFix;
import app.viewmodel.ViewModelFactories;

import com.zalmeza.sanaig.base.BaseFragment;

import android.content.ContextWrapper;

public abstract class Hilt_TaskFragment extends BaseFragment implements ComponentSource {
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock;

    /**
     * Set before inject() so injection runs at most once, even when both onAttach overloads fire.
     */
    public boolean injected;

    public ContextWrapper contextWrapper;

    /**
     * Only set alongside contextWrapper, so true means the wrapper already exists.
     */
    public boolean isHiltContext;

    public Hilt_TaskFragment() {
        this.componentLock = new Object();
        this.injected = false;
    }

    @Override
    public final Object get() {
        // Double-checked locking on the volatile field, so concurrent first calls still create
        // only one manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }

        return componentManager.generatedComponent();
    }

    public final void initContextWrapper() {
        if (contextWrapper == null) {
            // Uses super.getContext() to avoid calling back through the getContext() override.
            Context context = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            // Runs only when the wrapper is first created, so later calls cannot change the flag.
            isHiltContext = FragmentContextFix.isGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Example: before attach, super.getContext() is null and isHiltContext is false, so null
        // is returned; with isHiltContext true, the cached wrapper is returned even without a base
        // context.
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
            // The component from get() must implement TaskFragmentInjector, or this cast throws.
            TaskFragmentInjector injector = (TaskFragmentInjector) get();
            // The cast fails fast if this is not a TaskFragment.
            TaskFragment fragment = (TaskFragment) this;
            injector.inject();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(bundle);
        // Builds the inflater from a context wrapped around this fragment, so views inflated here
        // see that context instead of the bare host one.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
    }

    @CallSuper
    @MainThread
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails if a wrapper was built for a different activity, for example attaching first to
        // activity A and then to B; checked before initContextWrapper, which would keep the old
        // wrapper.
        Preconditions.checkState(contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initContextWrapper();
        if (!injected) {
            injected = true;
            TaskFragmentInjector injector = (TaskFragmentInjector) get();
            // The cast fails fast if this is not a TaskFragment.
            TaskFragment fragment = (TaskFragment) this;
            injector.inject();
        }
    }
}
