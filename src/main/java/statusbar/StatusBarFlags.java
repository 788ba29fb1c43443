package statusbar;

import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * The Android M+ dark-icon flag, and MIUI's WindowManager.LayoutParams.extraFlags field (null on
 * other ROMs), which an M+ icon change clears.
 */
final class StatusBarFlags {
    static final int darkIconFlag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    static final Field extraFlagsField = findExtraFlags();

    private static Field findExtraFlags() {
        try {
            Field field = WindowManager.LayoutParams.class.getDeclaredField("extraFlags");
            field.setAccessible(true);
            return field;
        } catch (Throwable e) {
            return null;
        }
    }
}
