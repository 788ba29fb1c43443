/*
 * Injects a TaskActionActivity once, when its context becomes available, by casting the activity's
 * component to TaskActionInjector and calling inject().
 */
package com.zalmeza.sanaig.ui.main.task;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class TaskActionContextListener implements OnContextAvailableListener {
    public final Hilt_TaskActionActivity activity;

    public TaskActionContextListener(Hilt_TaskActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        if (!activity.injected) {
            // Marked before inject() so repeated callbacks on the same activity are ignored.
            activity.injected = true;
            TaskActionInjector injector = (TaskActionInjector) activity.get();
            // The cast fails fast if the activity is not a TaskActionActivity.
            TaskActionActivity taskActionActivity = (TaskActionActivity) activity;
            injector.inject();
        }
    }
}
