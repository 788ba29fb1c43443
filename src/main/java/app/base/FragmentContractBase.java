package app.base;

/**
 * Implemented by the application's component; Hilt_App calls it once, when the app is created.
 */
public interface FragmentContractBase {
    void reset();
}
