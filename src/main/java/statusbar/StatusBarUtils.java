/*
 * Switches status bar icons between dark and light and makes the bar transparent. The two public
 * entry points check the ROM through RomUtils and dispatch to the MIUI, Flyme, OPPO or stock
 * routine. The vendor routines use system UI visibility bits from Android 6.0 on, and reflection
 * on vendor-only window fields below it. Exceptions in the reflection paths are caught and
 * ignored.
 */
package statusbar;

import com.blankj.utilcode.util.RomUtils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class StatusBarUtils {

    /**
     * Looks up the framework's own status_bar_height dimension by name in the android package; if
     * the id comes back 0, getDimensionPixelSize throws Resources.NotFoundException instead of
     * returning 0.
     */
    public static int getStatusBarHeight(final Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(id);
    }

    /**
     * Dark means dark icons for a light bar; Xiaomi is tested before Meizu and OPPO, and any other
     * ROM takes the stock path, which does nothing below Android 6.0.
     */
    public static void setDarkStatusBar(Window window) {

        if (RomUtils.isXiaomi()) {
            setMiuiStatusIcon(window, true);

        } else if (RomUtils.isMeizu()) {
            setFlymeStatusIcon(window, true);
        } else if (RomUtils.isOppo()) {
            setOppoStatusIcon(window, true);
        } else {
            setAndroidMStatusIcon(window, true);
        }
    }

    /**
     * 设置flyme图标
     */
    public static void setFlymeStatusIcon(Window window, boolean dark) {

        // Below 6.0 the dark-icon bit lives in the vendor meizuFlags field of the window's
        // LayoutParams, and the bit itself is read from MEIZU_FLAG_DARK_STATUS_BAR_ICON, not
        // hard-coded.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            WindowManager.LayoutParams winParams = window.getAttributes();
            try {
                Field darkFlag = winParams.getClass().getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                darkFlag.setAccessible(true);

                int darkValue = darkFlag.getInt(winParams);
                Field meizuFlags = winParams.getClass().getDeclaredField("meizuFlags");
                meizuFlags.setAccessible(true);

                int value = meizuFlags.getInt(winParams);
                if (dark) {
                    value |= darkValue;
                } else {
                    value &= ~darkValue;
                }
                // If setting or clearing the bit leaves meizuFlags unchanged, nothing is written.
                if (value == meizuFlags.getInt(winParams)) {
                    return;
                }
                meizuFlags.setInt(winParams, value);
            } catch (NoSuchFieldException e) {

            } catch (IllegalAccessException e) {

            } catch (Throwable e) {

            }
        } else {
            // android M and versions above: use google api
            View decor = window.getDecorView();
            if (decor == null) {
                return;
            }

            // step 1
            int vis = decor.getSystemUiVisibility();
            // Only the dark-icon bit changes; other bits already on the decor view are kept, and
            // the setter is skipped when the value is unchanged.
            int target = dark ? (vis | StatusBarFlags.darkIconFlag)
                    : (vis & (~StatusBarFlags.darkIconFlag));
            if (target != vis) {
                decor.setSystemUiVisibility(target);
            }
            // step 2
            WindowManager.LayoutParams winParams = window.getAttributes();
            // A null field from StatusBarFlags skips step 2; otherwise non-zero extra flags are
            // reset to 0 and applied with setAttributes.
            Field extraFlags = StatusBarFlags.extraFlagsField;
            if (extraFlags == null) {
                return;
            }
            try {
                int extraFlagValue = extraFlags.getInt(winParams);
                if (extraFlagValue != 0) {
                    extraFlags.set(winParams, 0);
                    window.setAttributes(winParams);
                }
            } catch (IllegalAccessException e) {

            }
        }
    }

    /**
     * 将状态栏字体设置为白色
     */
    public static void setLightStatusBar(Window window) {
        if (RomUtils.isXiaomi()) {
            setMiuiStatusIcon(window, false);
        } else if (RomUtils.isMeizu()) {
            setFlymeStatusIcon(window, false);
        } else if (RomUtils.isOppo()) {
            setOppoStatusIcon(window, false);
        } else {
            setAndroidMStatusIcon(window, false);
        }
    }

    /**
     * 设置OPPO样式
     */
    public static void setOppoStatusIcon(Window window, boolean dark) {

        // Toggles one bit in the current decor visibility and keeps the rest; the 6.0+ and older
        // branches use different bits.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int vis = decor.getSystemUiVisibility();
            int target = dark ? (vis | 8192) : (vis & (~8192));
            decor.setSystemUiVisibility(target);
        } else {
            int vis = window.getDecorView().getSystemUiVisibility();
            int fitVis = dark ? (vis | 0x00000010) : (vis & (~0x00000010));
            window.getDecorView().setSystemUiVisibility(fitVis);
        }
    }

    /**
     * 设置miui样式
     */
    public static void setMiuiStatusIcon(Window window, boolean dark) {
        // Below 6.0 the flag from MiuiWindowManager$LayoutParams goes to setExtraFlags(value,
        // mask): dark passes (flag, flag) to set the bit, light passes (0, flag) to clear only
        // that bit.
        if ((android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)) {
            Class<? extends Window> clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // 状态栏黑色字体
                extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            } catch (Exception e) {

            }
        }
        // Called on every version, but it does nothing below 6.0.
        setAndroidMStatusIcon(window, dark);
    }

    /**
     * 设置Android原生样式，只对Android 6.0+ 有效
     */
    public static void setAndroidMStatusIcon(Window window, boolean dark) {
        // Unlike the OPPO and Flyme paths, this replaces the whole visibility value, so earlier
        // flags such as LAYOUT_STABLE from setTransparentStatusBar are not kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (dark) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    /**
     * Callers must check for API 21 themselves, because the annotation only silences lint;
     * enabling system bar backgrounds and clearing the translucent flag lets the transparent
     * colour show.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setTransparentStatusBar(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

}
