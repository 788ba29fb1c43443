package app.provider;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * A single-method supplier of a value of type T.
 */
public interface ComponentSource<T> extends GeneratedComponentManager<T> {
  T get();

  /**
   * The name Hilt's managers and entry points ask for.
   */
  @Override
  default T generatedComponent() {
    return get();
  }
}
