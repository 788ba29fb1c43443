package app.contextlistener;

/**
 * Implemented by the activity's component to inject the activity.
 */
public interface ActivityInjector {

    /**
     * Called at most once per activity, guarded by its injected flag.
     */
    void inject();
}
