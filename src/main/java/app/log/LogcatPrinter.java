/*
 * Writes log lines to Android logcat, splitting each message on the platform line separator and
 * printing every piece with a leading "│ ". The constructor copies helper and tag from a Builder
 * and fixes priority at 2 and enabled at true, while the Builder's tag defaults to "LOGGER".
 */
package app.log;


import android.util.Log;

public final class LogcatPrinter implements LogOutput {
    public final int priority;
    public final boolean enabled;
    public final LogOutput helper;
    public final String tag;

    public LogcatPrinter(Builder builder) {
        // Throws NullPointerException straight away for a null builder.
        builder.getClass();
        priority = 2;
        enabled = true;
        helper = builder.helper;
        tag = builder.tag;
    }

    public final void println(int priority, String tag, String message) {
        // Fails with NullPointerException when no helper was set on the Builder, so one must be
        // supplied.
        helper.getClass();
        Log.println(priority, tag, message);
    }

    @Override
    public final void printLines(int priority, String tag, String message) {
        // On Android "a\nb" yields two calls, "│ a" then "│ b", and trailing empty lines are
        // dropped by split.
        String[] lines = message.split(System.getProperty("line.separator"));
        int length = lines.length;
        for (int index = 0; index < length; index++) {
            println(priority, tag, "\u2502 " + lines[index]);
        }
    }

    public static final class Builder {
        public LogOutput helper;
        public String tag = "LOGGER";
    }
}
