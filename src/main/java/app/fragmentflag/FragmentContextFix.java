package app.fragmentflag;

import app.model.HumeUtils;

import app.config.AppConfig;

import app.common.Checks;

import android.content.Context;

import java.util.Set;

public final class FragmentContextFix {

    public static boolean isGetContextFixDisabled(Context context) {
        Set<Boolean> flags = HumeUtils.unwrapComponent(
                FlagSource.class,
                AppConfig.getComponent(context.getApplicationContext())).getFlags();
        // Rejecting more than one value keeps the result independent of the set's iteration order.
        Checks.checkArgument(
                flags.size() <= 1,
                "Cannot bind the flag @DisableFragmentGetContextFix more than once.");
        // No flag bound: the fix counts as disabled.
        if (flags.isEmpty()) {
            return true;
        }
        // Exactly one flag is bound, so its value is returned as it is.
        return flags.iterator().next();
    }

    public interface FlagSource{
        Set<Boolean> getFlags();
    }

}
