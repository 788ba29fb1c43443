/*
 * Base for the logout screen, which has no view binding. It lazily holds its injection component
 * and injects on the first context through a registered listener. Its ViewModel factory goes
 * through ViewModelFactories together with the default one.
 */
package com.zalmeza.sanaig.ui.setting;

import androidx.lifecycle.ViewModelProvider;

import com.zalmeza.sanaig.base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import app.provider.ComponentSource;
import app.viewmodel.ViewModelFactories;

public abstract class Hilt_LogoutActivity extends BaseActivity implements ComponentSource {
    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    /**
     * The context listener sets this to true before injecting, so later context callbacks skip
     * injection.
     */
    public boolean injected = false;

    public Hilt_LogoutActivity() {
        super();
        addOnContextAvailableListener(new LogoutActivityContextListener(this));
    }

    @Override
    public final Object get() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // This recheck inside the lock keeps a second thread from replacing a manager that
                // the first thread already created.
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.createForActivity(this, super.getDefaultViewModelProviderFactory());
    }
}
