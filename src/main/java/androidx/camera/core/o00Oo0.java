/*
 * Single-object adapter that serves as both an ImageCaptor and a future Resolver, so the object it
 * is built with must suit the role used: capture casts it to ImageCapture, attachCompleter casts
 * it to AtomicReference.
 */
package androidx.camera.core;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.atomic.AtomicReference;

import model.SurfaceResource;

public final class o00Oo0 implements ImageCapture.ImageCaptureRequestProcessor.ImageCaptor, CallbackToFutureAdapter.Resolver {
    public final Object OooO0oO;

    public o00Oo0(Object obj) {
        this.OooO0oO = obj;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // The value returned here becomes the Resolver's debug tag.
        return VideoCapture.OooO0o((AtomicReference)OooO0oO, completer);
    }

    @Override
    public final SurfaceResource capture(ImageCapture.ImageCaptureRequest imageCaptureRequest) {
        return ImageCapture.OooO00o((ImageCapture)OooO0oO, imageCaptureRequest);
    }
}
