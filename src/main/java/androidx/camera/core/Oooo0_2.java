/*
 * Runnable that holds a selector int and one object and, on run, casts the object to the type that
 * selector expects: 0 analyzes a cached image, 1 hands a SurfaceResource to ImageCapture, 2 stops
 * a HandlerThread, and any other value goes to VideoCapture.
 */
package androidx.camera.core;

import android.os.HandlerThread;

import model.SurfaceResource;

public final class Oooo0_2 implements Runnable {
    public final int OooO0oO;
    public final Object OooO0oo;

    public Oooo0_2(int i, Object obj) {
        this.OooO0oO = i;
        this.OooO0oo = obj;
    }

    @Override
    public final void run() {
        // The first field selects which deferred action runs on the stored object.
        int i = this.OooO0oO;
        Object obj = this.OooO0oo;
        // Selector and object must agree, or the cast throws ClassCastException only when run
        // executes.
        switch (i) {
            case 0:
                ((ImageAnalysisNonBlockingAnalyzer) obj).analyzeCachedImage();
                return;
            case 1:
                ImageCapture.OooO0Oo((SurfaceResource) obj);
                return;
            case 2:
                {
                    ((HandlerThread) obj).quitSafely();
                    return;
                }
            default:
                VideoCapture.OooO0oo((VideoCapture)obj);
                return;
        }
    }
}
