package com.zalmeza.sanaig.app;

import android.app.Application;

import androidx.annotation.CallSuper;

import app.appcontext.AppContextHolder;
import app.base.FragmentContractBase;
import app.base.ViewModelComponent;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Base of App. It holds the application's component, which activities, fragments and view models
 * reach through Hilt's component managers.
 */
public abstract class Hilt_App extends Application implements GeneratedComponentManager<Object> {
    public final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(() -> new ViewModelComponent(new AppContextHolder(this)));

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @CallSuper
    @Override
    public void onCreate() {
        // The component is built and the app injected before the app's own start-up runs.
        ((FragmentContractBase) generatedComponent()).reset();
        super.onCreate();
    }
}
