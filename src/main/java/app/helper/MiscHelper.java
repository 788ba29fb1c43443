/*
 * Static helpers for logging, string building, reactive error wrapping and map filling, plus two
 * single-element iterators and a Function adapter. Each iterator method wraps one newly built
 * kotlinx coroutines Android object in a list. Any failure while building it becomes a
 * ServiceConfigurationError, the error type java.util.ServiceLoader reports. The class is itself a
 * Function whose apply forwards a List to ImageCapture.OooOO0. Logging goes through Log.d,
 * HMSLog.e or Trace.i, depending on the method.
 */
package app.helper;

import android.util.Log;

import androidx.arch.core.util.Function;
import androidx.camera.core.ImageCapture;

import com.huawei.hms.support.log.HMSLog;
import com.netease.lava.api.Trace;
import com.netease.lava.webrtc.Size;

import com.zalmeza.sanaig.library.network.ApiException;
import io.reactivex.rxjava3.core.Observable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class MiscHelper implements Function {
  public static void logDebugInt(String prefix, int value, String tag) {
    Log.d(tag, new StringBuilder(prefix).append(value).toString());
  }

  /**
   * offsetStart is subtracted first, then the difference is multiplied by offsetEnd and scale is
   * added: (10, 2, 0.5, 1) gives 8 * 0.5 + 1 = 5.
   */
  public static float scaleAndOffset(float value, float offsetStart, float offsetEnd, float scale) {
    return (value - offsetStart) * offsetEnd + scale;
  }

  /**
   * The throwable is mapped once, when this method runs, not per subscription; every subscriber
   * then gets that same exception as onError with no items.
   */
  public static <T> Observable<T> errorToObservable(ApiException.Companion mapper, Throwable throwable) {
    return Observable.error(mapper.fromThrowable(throwable));
  }

  public static String buildLongString(String prefix, long value) {
    return new StringBuilder(prefix).append(value).toString();
  }

  public static String concatPair(String first, String second) {
    return new StringBuilder(first).append(second).toString();
  }

  public static Iterator iterateServices() {
    try {
      // Arrays.asList gives a fixed-size list, so remove() on the returned iterator throws
      // UnsupportedOperationException.
      return Arrays.asList(new CoroutineExceptionHandler[]{new kotlinx.coroutines.android.AndroidExceptionPreHandler()}).iterator();
    } catch (Throwable throwable) {
      throw new ServiceConfigurationError(throwable.getMessage(), throwable);
    }
  }

  public static StringBuilder buildIntSegment(String prefix, int value, String suffix) {
    return new StringBuilder(prefix).append(value).append(suffix);
  }

  /**
   * An entry already stored under the same key is replaced.
   */
  public static void putSize(int width, int height, HashMap target, String key) {
    target.put(key, new Size(width, height));
  }

  /**
   * The caller's builder is mutated and keeps the message; a null message is appended as the text
   * "null".
   */
  public static void logErrorMessage(Exception error, StringBuilder builder, String tag) {
    builder.append(error.getMessage());
    HMSLog.e(tag, builder.toString());
  }

  public static void traceLongInfo(String prefix, long value, String tag) {
    Trace.i(tag, new StringBuilder(prefix).append(value).toString());
  }

  /**
   * Same pattern as iterateServices, with a single MainDispatcherFactory instance.
   */
  public static Iterator iterateExceptionHandlers() {
    try {
      return Arrays.asList(new MainDispatcherFactory[]{new kotlinx.coroutines.android.AndroidDispatcherFactory()}).iterator();
    } catch (Throwable throwable) {
      throw new ServiceConfigurationError(throwable.getMessage(), throwable);
    }
  }

  @Override // androidx.arch.core.util.Function
  public Object apply(Object obj) {
    // A ClassCastException is thrown when obj is not a List.
    return ImageCapture.OooOO0((List) obj);
  }
}
