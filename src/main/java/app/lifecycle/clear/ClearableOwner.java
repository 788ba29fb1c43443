/*
 * Contract for adding and removing, on the main thread, listeners that expose a single onCleared()
 * callback.
 */
package app.lifecycle.clear;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

public interface ClearableOwner {

  @MainThread
  void addOnClearedListener(@NonNull ClearedListener listener);

  @MainThread
  void removeOnClearedListener(@NonNull ClearedListener listener);

  interface ClearedListener {

    void onCleared();
  }
}
