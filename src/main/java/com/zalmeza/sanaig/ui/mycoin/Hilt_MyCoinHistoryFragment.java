/*
 * Fragment base that lazily builds a Hilt fragment component, injects the fragment once on attach,
 * and serves a context and layout inflater wrapped for that component. On attach,
 * initContextWrapper wraps the host context, then the component from get() is cast to
 * MyCoinHistoryFragmentInjector and called once, guarded by injected. getContext() and
 * onGetLayoutInflater hand out the wrapped versions, and onAttach(Activity) rejects reattachment
 * to a different activity.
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

public abstract class Hilt_MyCoinHistoryFragment extends BaseFragment implements ComponentSource {

    public volatile FragmentComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    /**
     * Created once by initContextWrapper and kept across detach; the reattach check compares its
     * activity with the new host.
     */
    public ViewComponentManager.FragmentContextWrapper contextWrapper;

    /**
     * False until initContextWrapper sets it, so getContext() before any attach returns null.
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
        // Only the first call builds anything; later calls keep the original wrapper and flag even
        // if the host context has changed.
        if (contextWrapper == null) {
            contextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFallback = FragmentContextFix.isGetContextFixDisabled(super.getContext());
        }
    }

    // Returns null while detached, unless the context fix is disabled.
    @Override
    public final Context getContext() {
        // A detached fragment with the flag set gets the wrapper from its last attach, since the
        // flag is only set where the wrapper is built.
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
        // For an activity host, super.onAttach(context) already calls onAttach(Activity), which
        // injects, so the guard below then skips injection.
        super.onAttach(context);
        initContextWrapper();
        if (!injected) {
            injected = true;
            ((MyCoinHistoryFragmentInjector) get()).injectMyCoinHistoryFragment();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The superclass inflater is wrapped with this fragment, so views inflated through the new
        // inflater get a fragment-tied context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    @MainThread
    @CallSuper
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper contextWrapper = this.contextWrapper;
        // The first attach passes because contextWrapper is still null; a retained fragment later
        // attached to another activity fails here.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
        initContextWrapper();
        if (!injected) {
            injected = true;
            ((MyCoinHistoryFragmentInjector) get()).injectMyCoinHistoryFragment();
        }
    }
}
