package app.disposable;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import app.executor.MainThreadExecutor;

import app.core.DisposableResource;

/**
 * isDisposed becomes true as soon as dispose starts, possibly before onDispose has run.
 */
public abstract class DisposableTask implements DisposableResource {
    public final AtomicBoolean disposed = new AtomicBoolean();

    public abstract void onDispose();

    @Override
    public final void dispose() {
        // Only the first dispose call from any thread passes this check.
        if (disposed.compareAndSet(false, true)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onDispose();
            } else {
                // Off the main thread: run the disposal on the main thread.
                MainThreadExecutor.getInstance().execute(() -> onDispose());
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return disposed.get();
    }
}
