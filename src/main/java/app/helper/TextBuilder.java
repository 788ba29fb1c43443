/*
 * Static string-building helpers, plus a packet adder that also sums two ints, a hash mixer, a
 * failed-Single factory, a RecyclerView description and a file existence check. Methods that take
 * a builder append to the caller's StringBuilder, and those that return a String return its full
 * contents. Methods that return a builder start a new one and leave it open for more appends.
 */
package app.helper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.push.packet.c.d;
import com.netease.nimlib.push.packet.c.f;

import java.io.File;
import java.util.List;

import com.zalmeza.sanaig.library.network.ApiException;
import io.reactivex.rxjava3.core.Single;

public final class TextBuilder {
  public static String concatThree(String first, String second, String third) {
    return new StringBuilder(first).append(second).append(third).toString();
  }

  /**
   * The returned sum depends on neither the packet nor the list; base 4 and bonus 1 return 5
   * whatever was added.
   */
  public static int addEncodedPacket(f packet, List packetList, int base, int bonus) {
    packetList.add(d.a(packet));
    return base + bonus;
  }

  /**
   * Arithmetic wraps on int overflow; for "a" (hashCode 97), multiplier 3 and offset 31 the result
   * is (97 + 3) * 31 = 3100.
   */
  public static int hashMix(String value, int multiplier, int offset) {
    return (value.hashCode() + multiplier) * offset;
  }

  /**
   * The throwable is converted by the companion's fromThrowable and emitted as a failed Single.
   */
  public static <T> Single<T> errorSingle(ApiException.Companion mapper, Throwable throwable) {
    // fromThrowable runs once here, not per subscription, so every subscriber receives the same
    // mapped exception.
    return Single.error(mapper.fromThrowable(throwable));
  }

  /**
   * Negative values print in two's complement, so -1 appends "ffffffff" while 255 appends "ff".
   */
  public static String appendHexInt(int value, StringBuilder builder, String suffix) {
    builder.append(Integer.toHexString(value));
    builder.append(suffix);
    return builder.toString();
  }

  public static String concatIntSegment(String prefix, int value, String suffix) {
    return new StringBuilder(prefix).append(value).append(suffix).toString();
  }

  /**
   * A null adapter, layout manager or context shows up as the text "null" in the label.
   */
  public static String appendExceptionLabel(RecyclerView owner, StringBuilder builder) {
    // Mutates the caller's builder; the returned string includes everything appended to it
    // earlier.
    // RecyclerView's own exceptionLabel() is package-private; this is the same text.
    builder.append(" ").append(owner).append(", adapter:").append(owner.getAdapter())
        .append(", layout:").append(owner.getLayoutManager()).append(", context:").append(owner.getContext());
    return builder.toString();
  }

  public static String concatFragment(String prefix, Fragment fragment, String suffix) {
    return new StringBuilder(prefix).append(fragment).append(suffix).toString();
  }

  public static String concatPlain(String prefix, String suffix) {
    return prefix + suffix;
  }

  public static String appendTwo(StringBuilder builder, String prefix, String suffix) {
    builder.append(prefix);
    builder.append(suffix);
    return builder.toString();
  }

  /**
   * A boolean appends as "true" or "false", so (true, ';') adds "true;".
   */
  public static String appendBoolChar(StringBuilder builder, boolean value, char separator) {
    builder.append(value);
    builder.append(separator);
    return builder.toString();
  }

  public static StringBuilder buildLongSegment(String prefix, long value, String suffix) {
    return new StringBuilder(prefix).append(value).append(suffix);
  }

  /**
   * Unlike buildLongSegment, this returns nothing and writes into the caller's builder.
   */
  public static void appendLongSegments(StringBuilder builder, String prefix, long value, String suffix) {
    builder.append(prefix);
    builder.append(value);
    builder.append(suffix);
  }

  public static StringBuilder buildThreeParts(String part1, String part2, String part3) {
    return new StringBuilder(part1).append(part2).append(part3);
  }

  /**
   * A relative path resolves against the process working directory; false is returned when nothing
   * exists at the path.
   */
  public static boolean fileExists(String path) {
    return new File(path).exists();
  }
}
