/*
 * Formats log messages and passes them to every registered target that accepts the message
 * priority. log takes a one-shot per-thread tag, applies String.format only when arguments are
 * given, and hands the text to dispatch. dispatch appends any throwable's stack trace, substitutes
 * a placeholder for empty text, then filters by each target's accepts(priority). debug, info, warn
 * and logJson feed log with priorities 3, 4 and 5, and 6 for bad JSON, matching android.util.Log's
 * DEBUG, INFO, WARN and ERROR values. Both log and dispatch synchronize on the instance.
 */
package app.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LogPrinter {
    /**
     * A tag set here applies only to the next log call on the same thread, because log removes it
     * after reading.
     */
    public final ThreadLocal<String> localTag = new ThreadLocal<>();
    /**
     * Declared raw, but dispatch casts every entry to LogTarget, so only LogTarget instances may
     * be added.
     */
    public final ArrayList loggers = new ArrayList<>();

    public final synchronized void log(int priority, String message, Throwable throwable, Object... args) {
        ThreadLocal<String> local = localTag;
        String tag = local.get();
        if (tag != null) {
            local.remove();
        } else {
            tag = null;
        }
        // With args ["7"] and message "id=%s" the text becomes "id=7"; with no args the message is
        // used as is, so a literal "%" is not treated as a format code.
        dispatch(priority, tag, args.length != 0 ? String.format(message, args) : message, throwable);
    }

    /**
     * Because the parameter is a String, none of the array branches can match, so a non-null
     * message passes through unchanged and null becomes the text "null".
     */
    public final void debug(String message) {
        log(3,
                message == null ? "null"
                : !message.getClass().isArray() ? message.toString()
                : (Object) message instanceof boolean[] ? Arrays.toString((boolean[]) (Object) message)
                : (Object) message instanceof byte[] ? Arrays.toString((byte[]) (Object) message)
                : (Object) message instanceof char[] ? Arrays.toString((char[]) (Object) message)
                : (Object) message instanceof short[] ? Arrays.toString((short[]) (Object) message)
                : (Object) message instanceof int[] ? Arrays.toString((int[]) (Object) message)
                : (Object) message instanceof long[] ? Arrays.toString((long[]) (Object) message)
                : (Object) message instanceof float[] ? Arrays.toString((float[]) (Object) message)
                : (Object) message instanceof double[] ? Arrays.toString((double[]) (Object) message)
                : (Object) message instanceof Object[] ? Arrays.deepToString((Object[]) (Object) message)
                : "Couldn't find a correct type for the object", null);
    }

    public final void info(String message, Object... args) {
        log(4, message, null, args);
    }

    public final void logJson(String json) {
        // True for null or "", which are logged as a debug notice rather than parsed.
        if ((json != null && json.length() != 0 ? 0 : 1) != 0) {
            debug("Empty/Null json content");
            return;
        }
        try {
            String trimmed = json.trim();
            if (trimmed.startsWith("{")) {
                debug(new JSONObject(trimmed).toString(2));
                return;
            }
            // Input such as "   " passes the length check, trims to "", matches neither prefix and
            // is reported as invalid.
            if (trimmed.startsWith("[")) {
                debug(new JSONArray(trimmed).toString(2));
                return;
            }
            log(6, "Invalid Json", null);
        } catch (JSONException e) {
            log(6, "Invalid Json", null);
        }
    }

    public final void warn(String message, Object... args) {
        log(5, message, null, args);
    }

    public final synchronized void dispatch(int priority, String tag, String message, Throwable throwable) {
        // For "failed" plus an exception the result is "failed : " followed by the stack trace,
        // while a null message keeps the trace alone.
        if (throwable != null && message != null) {
            message = message + " : " + Log.getStackTraceString(throwable);
        }
        if (throwable != null && message == null) {
            message = Log.getStackTraceString(throwable);
        }
        if ((message != null && message.length() != 0 ? 0 : 1) != 0) {
            message = "Empty/NULL log message";
        }
        for (LogTarget logger : (ArrayList<LogTarget>) loggers) {
            if (logger.accepts(priority)) {
                logger.log(priority, tag, message);
            }
        }
    }
}
