/*
 * Supplies the profile editing activity with a Hilt activity component and a view-model factory.
 * The constructor registers a context-available listener that is given this activity. get() builds
 * the ActivityComponentManager on first call under componentLock and returns its component after
 * that.
 */
package com.zalmeza.sanaig.ui.main.profile.edit;

import androidx.lifecycle.ViewModelProvider;

import app.provider.ComponentSource;
import app.viewmodel.ViewModelFactories;

import com.zalmeza.sanaig.base.BaseActivity;

public abstract class Hilt_EditProfileActivity extends BaseActivity implements ComponentSource {
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

    public final Object componentLock;

    public boolean injected;

    public Hilt_EditProfileActivity() {
        this.componentLock = new Object();
        this.injected = false;
        // Added during construction so the listener exists before androidx reports the activity's
        // context as available.
        addOnContextAvailableListener(new EditProfileActivityContextListener(this));
    }

    @Override
    public final Object get() {
        // The second null check inside the lock keeps two racing threads from each building a
        // manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
                }
            }
        }

        return componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.createForActivity(Hilt_EditProfileActivity.this,
            super.getDefaultViewModelProviderFactory());
    }
}
