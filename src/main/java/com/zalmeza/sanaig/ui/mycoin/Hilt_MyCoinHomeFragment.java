/*
 * Fragment base that lazily builds a Hilt fragment component, injects itself once when attached,
 * and wraps its context and layout inflater for that component. initContextWrapper captures the
 * host context on attach, after which get() is cast to MyCoinHomeFragmentInjector and invoked
 * under the injected guard. getContext() and onGetLayoutInflater return wrapped objects, and
 * onAttach(Activity) fails if the fragment is attached to a second, different activity.
 */
package com.zalmeza.sanaig.ui.mycoin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import app.provider.ComponentSource;
import app.fragmentflag.FragmentContextFix;
import dagger.hilt.internal.Preconditions;
import app.viewmodel.ViewModelFactories;

import com.zalmeza.sanaig.base.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class Hilt_MyCoinHomeFragment extends BaseFragment implements ComponentSource {

    public volatile FragmentComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    /**
     * Built on the first attach and never reset, so it still wraps the original host after detach.
     */
    public ViewComponentManager.FragmentContextWrapper contextWrapper;

    /**
     * Remains false before the first initContextWrapper call, so an unattached fragment's
     * getContext() gives null.
     */
    public boolean disableGetContextFallback;

    public boolean injected = false;

    @Override
    public final Object get() {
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
        // Guarded so the wrapper and flag are computed from the first host context only.
        if (contextWrapper == null) {
            contextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFallback = FragmentContextFix.isGetContextFixDisabled(super.getContext());
        }
    }

    // Returns null while detached, unless the context fix is disabled.
    @Override
    public final Context getContext() {
        // Once the flag is true the wrapper already exists, so a detached fragment returns the
        // wrapper from its previous attach.
        if (super.getContext() == null && !disableGetContextFallback) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.createForFragment(this, super.getDefaultViewModelProviderFactory());
    }

    @CallSuper
    @Override
    public final void onAttach(Context context) {
        // With an activity host, this super call reaches onAttach(Activity), which performs
        // injection first; the injected check below then does nothing.
        super.onAttach(context);
        initContextWrapper();
        if (!injected) {
            injected = true;
            ((MyCoinHomeFragmentInjector) get()).injectMyCoinHomeFragment();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Builds a fresh inflater over a wrapper of the superclass inflater, so inflated views see
        // this fragment's component context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    @MainThread
    @CallSuper
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper contextWrapper = this.contextWrapper;
        // Passes on first attach while contextWrapper is null; reattaching a retained fragment to
        // a different activity throws here.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
        initContextWrapper();
        if (!injected) {
            injected = true;
            ((MyCoinHomeFragmentInjector) get()).injectMyCoinHomeFragment();
        }
    }
}
