/*
 * Wrappers for runtime permission checks and requests and for StaticLayout.Builder setup, all
 * platform calls present from API level 23.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

public final class PermissionCompat {
  /**
   * Returns PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
   */
  public static int checkChangeNetworkPermission(Context context) {
    return context.checkSelfPermission("android.permission.CHANGE_NETWORK_STATE");
  }

  /**
   * The layout covers the characters from index 0 up to end, exclusive.
   */
  public static StaticLayout.Builder obtainStaticLayoutBuilder(CharSequence source, int end, TextPaint paint, int width) {
    return StaticLayout.Builder.obtain(source, 0, end, paint, width);
  }

  public static void requestPermissions(Activity activity, String[] permissions) {
    // The result arrives in the activity's onRequestPermissionsResult with request code 1024,
    // which the handler must match.
    activity.requestPermissions(permissions, 1024);
  }

  public static void setMaxLines(StaticLayout.Builder builder, int maxLines) {
    builder.setMaxLines(maxLines);
  }

  public static void setEllipsize(StaticLayout.Builder builder, TextUtils.TruncateAt ellipsize) {
    builder.setEllipsize(ellipsize);
  }
}
