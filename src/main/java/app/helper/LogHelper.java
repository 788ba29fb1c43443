/*
 * Builds log and message text from strings and numbers, then either returns it or passes it to
 * HMSLog.i or Trace.i under the caller's tag. Methods that take a StringBuilder append to the
 * caller's builder. Its earlier contents stay in front, and the builder keeps the new text after
 * the call. Methods that return a StringBuilder leave it open so the caller can keep appending.
 */
package app.helper;

import com.huawei.hms.support.log.HMSLog;
import com.netease.lava.api.Trace;
import com.netease.nimlib.h.a.c;

public final class LogHelper {
  public static void logIntMessage(String prefix, int value, String tag) {
    HMSLog.i(tag, new StringBuilder(prefix).append(value).toString());
  }

  /**
   * Numbers are appended in decimal; for example ("w=", 3, ", h=", 4) gives "w=3, h=4".
   */
  public static String buildMixedString(String prefix, int firstValue, String middle, int secondValue) {
    return new StringBuilder(prefix).append(firstValue).append(middle).append(secondValue).toString();
  }

  public static String concatStrings(String first, String second, String third) {
    return first + second + third;
  }

  /**
   * The returned string holds everything in the builder, including any text appended before this
   * call.
   */
  public static String appendEncoded(String value, StringBuilder builder, String suffix) {
    builder.append(c.a(value));
    builder.append(suffix);
    return builder.toString();
  }

  /**
   * append(char) adds the character itself, not its numeric code, so (7, ',') adds "7,".
   */
  public static String appendIntChar(StringBuilder builder, int value, char delimiter) {
    builder.append(value);
    builder.append(delimiter);
    return builder.toString();
  }

  public static String appendThreeStrings(StringBuilder builder, String first, String second, String third) {
    builder.append(first);
    builder.append(second);
    builder.append(third);
    return builder.toString();
  }

  public static String appendIntString(StringBuilder builder, int value, String delimiter) {
    builder.append(value);
    builder.append(delimiter);
    return builder.toString();
  }

  public static StringBuilder newBuilderWith(String value) {
    return new StringBuilder().append(value);
  }

  /**
   * The builder is returned unfinished; ("t=", 5, " ms", ";") holds "t=5 ms;" and can take further
   * appends.
   */
  public static StringBuilder buildLongMessage(String prefix, long value, String middle, String delimiter) {
    return new StringBuilder(prefix).append(value).append(middle).append(delimiter);
  }

  public static void logBoolMessage(String prefix, boolean value, String tag) {
    Trace.i(tag, new StringBuilder(prefix).append(value).toString());
  }

  /**
   * Nothing is returned, so the caller reads the builder afterwards; (3, " of ", 5, " done") on an
   * empty builder leaves "3 of 5 done".
   */
  public static void appendMixedParts(StringBuilder builder, int prefix, String middle1, int value, String suffix) {
    builder.append(prefix);
    builder.append(middle1);
    builder.append(value);
    builder.append(suffix);
  }
}
