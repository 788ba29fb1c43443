package app.log;

/**
 * Writes one formatted message, possibly over several lines.
 */
public interface LogOutput {
    void printLines(int priority, String tag, String message);
}
