/*
 * Wraps one face-count limit in a Runnable so it can be queued and applied later on the thread
 * that runs it.
 */
package beauty;

import android.util.Log;

import com.faceunity.wrapper.faceunity;

public final class MaxFacesTask implements Runnable {

    public final int maxFaces;

    public MaxFacesTask(int maxFaces) {
        this.maxFaces = maxFaces;
    }

    @Override
    public final void run() {
        Log.d("oo000o", "setMaxFaces() called with: maxFaces = [" + maxFaces + "]");
        // The count is passed on unchanged, with no check.
        faceunity.fuSetMaxFaces(maxFaces);
    }

}
