/*
 * Base class for disposables whose onDispose() cleanup must run on the Android main thread.
 * dispose() runs it directly when called there, and otherwise schedules it there.
 */
package app.disposable;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.disposables.Disposable;

public abstract class DisposableTask implements Disposable {
    public final AtomicBoolean disposed = new AtomicBoolean();

    public abstract void onDispose();

    @Override
    public final void dispose() {
        // compareAndSet lets only the first dispose() call, repeated or concurrent, run
        // onDispose(). isDisposed() turns true at once, even before a scheduled cleanup runs.
        if (disposed.compareAndSet(false, true)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onDispose();
            } else {
                // Off the main thread: run the disposal on the main thread.
                AndroidSchedulers.mainThread().scheduleDirect(() -> onDispose());
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return disposed.get();
    }
}
