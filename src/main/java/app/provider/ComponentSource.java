package app.provider;

/**
 * A single-method supplier of a value of type T.
 */
public interface ComponentSource<T> {
  T get();
}
