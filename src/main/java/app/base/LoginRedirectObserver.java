/*
 * Whatever value arrives, clears the analytics user profile and then routes to the login home
 * screen in a new task, clearing the existing back stack.
 */
package app.base;

import com.alibaba.android.arouter.launcher.ARouter;

import android.content.Intent;

import androidx.lifecycle.Observer;

import app.analytics2.AnalyticsTracker;

import com.zalmeza.sanaig.app.App;

public final class LoginRedirectObserver implements Observer<Object> {
    @Override
    public final void onChanged(Object value) {
        int appState = App.appState;
        // Clear analytics.
        AnalyticsTracker.INSTANCE.updateUserProfile(null);
        // To login home.
        ARouter.getInstance().build("/app/login/home").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
    }
}
