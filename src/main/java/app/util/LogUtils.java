/*
 * Mixes map creation, long arithmetic, substring and StringBuilder helpers with logging through
 * Trace.i and two other log calls, chosen per method. Methods that take a builder mutate the
 * caller's builder. Methods that return one leave it open for further appends.
 */
package app.util;

import com.netease.lava.api.Trace;
import com.netease.nimlib.log.c.b.a;
import com.vivo.push.util.u;

import java.util.HashMap;

public final class LogUtils {
  public static HashMap newSingleEntryMap(String firstKey, String firstValue) {
    HashMap<String, String> map = new HashMap<>();
    map.put(firstKey, firstValue);
    return map;
  }

  /**
   * Long arithmetic wraps on overflow; (3, 4, 5, 6) gives 3 * 4 + 5 + 6 = 23.
   */
  public static long computeLinearValue(long first, long second, long bias, long seed) {
    return first * second + bias + seed;
  }

  public static String concatWithInt(String prefix, int value) {
    return new StringBuilder(prefix).append(value).toString();
  }

  /**
   * The end index is length plus offset, so offset is normally zero or negative: ("hello.txt", -4,
   * 0) gives "hello". An end past the length, or below start, throws
   * StringIndexOutOfBoundsException.
   */
  public static String substringRelative(String source, int offset, int start) {
    return source.substring(start, source.length() + offset);
  }

  public static String appendStringAndChar(StringBuilder builder, String suffix, char separator) {
    builder.append(suffix);
    builder.append(separator);
    return builder.toString();
  }

  public static StringBuilder buildFiveParts(String part1, int part2, String part3, int part4, String part5) {
    return new StringBuilder(part1).append(part2).append(part3).append(part4).append(part5);
  }

  /**
   * The stack trace goes to standard error before the new builder is made, and the exception is
   * not rethrown.
   */
  public static StringBuilder printStackAndWrap(Exception error, String value) {
    error.printStackTrace();
    return new StringBuilder(value);
  }

  public static StringBuilder concatTwo(String left, String right) {
    return new StringBuilder().append(left).append(right);
  }

  public static StringBuilder concatFive(String value1, String value2, String value3, String value4, String value5) {
    return new StringBuilder(value1).append(value2).append(value3).append(value4).append(value5);
  }

  /**
   * A null message is appended as "null", and the caller's builder keeps the appended text.
   */
  public static void logExceptionMessage(Exception error, StringBuilder builder, String tag) {
    builder.append(error.getMessage());
    u.a(tag, builder.toString());
  }

  public static void logIntInfo(String prefix, int value, String tag) {
    Trace.i(tag, new StringBuilder(prefix).append(value).toString());
  }

  public static void logLongInfo(String prefix, long value, String tag) {
    a.c(tag, new StringBuilder(prefix).append(value).toString());
  }

  /**
   * The whole builder is logged, not just the appended prefix.
   */
  public static void appendAndTrace(StringBuilder builder, String prefix, String tag) {
    builder.append(prefix);
    Trace.i(tag, builder.toString());
  }
}
