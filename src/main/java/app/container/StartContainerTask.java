/*
 * Builds a ContainerDialog for the "url" entry of the given params, records it on the shared
 * ContainerState and shows it, all inside a Runnable so the work runs wherever the task is posted.
 * The dialog is stored on the service before show() is called, so the catch block can clear that
 * reference again if construction or showing throws, and the callback is then answered with an
 * empty map.
 */
package app.container;

import logging.Logger2;

import verify.ContainerState;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.zalmeza.sanaig.ui.auth.RealNameAuthActivity;

import java.util.HashMap;

public final class StartContainerTask implements Runnable {
    public final ContainerState service;
    public final Activity activity;
    public final JSONObject params;
    public final com.luck.picture.lib.OooO0o_2 callback;

    /**
     * The activity is typed as RealNameAuthActivity here but stored as a plain Activity, so only
     * Activity behaviour is used after construction.
     */
    public StartContainerTask(ContainerState service, RealNameAuthActivity activity, JSONObject params, com.luck.picture.lib.OooO0o_2 callback) {
        this.service = service;
        this.activity = activity;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void run() {
        JSONObject params = this.params;
        com.luck.picture.lib.OooO0o_2 callback = this.callback;
        ContainerState service = this.service;
        try {
            ContainerDialog container = new ContainerDialog(activity, params.getString("url"), callback);
            // Assigned before show() so that a throw from show() still leaves a reference the
            // catch block resets to null, keeping the service from holding a dialog that never
            // appeared.
            service.container = container;
            // The full params object is attached after construction, while only the URL is passed
            // to the constructor.
            container.params = params;
            container.show();
        } catch (Exception e) {
            // On failure the container is released and the callback answered with an empty result
            Logger2.INSTANCE.getBroadcaster().errorWithArgs(e, "ServiceImpl: start container got error");
            service.container = null;
            callback.OooO0o(new HashMap<>());
        }
    }
}
