/*
 * Supplies the audio recording activity with a Hilt activity component and a view-model factory.
 * The constructor registers a context-available listener that is handed this activity. get()
 * creates the ActivityComponentManager at most once under componentLock and returns its component.
 */
package com.zalmeza.sanaig.ui.main.profile.audio;

import androidx.lifecycle.ViewModelProvider;

import app.provider.ComponentSource;
import app.viewmodel.ViewModelFactories;

import com.zalmeza.sanaig.base.BaseActivity;

public abstract class Hilt_ProfileAudioRecActivity extends BaseActivity implements ComponentSource {
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

    public final Object componentLock;

    public boolean injected;

    public Hilt_ProfileAudioRecActivity() {
        this.componentLock = new Object();
        this.injected = false;
        // Registered in the constructor so the listener is in place before the activity's context
        // becomes available.
        addOnContextAvailableListener(new ProfileAudioRecContextListener(this));
    }

    @Override
    public final Object get() {
        // Double-checked locking: only one manager is created across threads, and the lock is
        // skipped once it exists.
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
        return ViewModelFactories.createForActivity(Hilt_ProfileAudioRecActivity.this,
            super.getDefaultViewModelProviderFactory());
    }
}
