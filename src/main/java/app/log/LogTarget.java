package app.log;

/**
 * A destination of LogPrinter: it says which priorities it takes and receives the final message.
 */
public interface LogTarget {
    boolean accepts(int priority);

    void log(int priority, String tag, String message);
}
