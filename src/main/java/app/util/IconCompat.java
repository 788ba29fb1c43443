/*
 * Thin static wrappers over Icon, notification big-picture style and StaticLayout.Builder calls,
 * which the platform provides from API level 23.
 */
package app.util;

import android.app.Notification;
import android.content.res.ColorStateList;
import android.graphics.drawable.Icon;
import android.text.StaticLayout;

public final class IconCompat {
  /**
   * Arguments reach the platform in the reverse order: package name first, then resource id.
   */
  public static Icon createIconWithResource(int resId, String packageName) {
    return Icon.createWithResource(packageName, resId);
  }

  public static void setBigLargeIcon(Notification.BigPictureStyle style, Icon largeIcon) {
    style.bigLargeIcon(largeIcon);
  }

  /**
   * The tint list is stored on the icon and applies to drawables later loaded from it.
   */
  public static void setIconTintList(Icon icon, ColorStateList tintList) {
    icon.setTintList(tintList);
  }

  public static void buildLayout(StaticLayout.Builder builder) {
    builder.build();
  }

  public static void setIncludePad(StaticLayout.Builder builder, boolean includePad) {
    builder.setIncludePad(includePad);
  }
}
