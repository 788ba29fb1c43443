/*
 * Wrappers for permission checks, Icon drawables, the UserManager service and media and layout
 * builder setters, each a single platform call available from API level 23.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.UserManager;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;

import com.alipay.face.ui.OcrTakePhotoActivity;

public final class SystemCompat {
  /**
   * Returns PERMISSION_GRANTED or PERMISSION_DENIED for the network-state permission.
   */
  public static int checkNetworkPermission(Context context) {
    return context.checkSelfPermission("android.permission.ACCESS_NETWORK_STATE");
  }

  /**
   * Like checkNetworkPermission, this returns PERMISSION_GRANTED or PERMISSION_DENIED, here for
   * the camera permission.
   */
  public static int checkCameraPermission(OcrTakePhotoActivity activity) {
    return activity.checkSelfPermission("android.permission.CAMERA");
  }

  public static Drawable loadIconDrawable(Context context, Icon icon) {
    return icon.loadDrawable(context);
  }

  /**
   * The service comes back typed as Object, so callers cast it to UserManager.
   */
  public static Object getUserManager(Context context) {
    return context.getSystemService(UserManager.class);
  }

  public static void setMediaUri(MediaDescription.Builder builder, Uri uri) {
    builder.setMediaUri(uri);
  }

  /**
   * The heuristic decides the paragraph direction the built layout uses for its text.
   */
  public static void setTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic heuristic) {
    builder.setTextDirection(heuristic);
  }
}
