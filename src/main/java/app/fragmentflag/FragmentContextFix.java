/*
 * Looks up, through a Hilt entry point on the application, the set of booleans bound for the
 * fragment getContext fix flag. It returns the one bound value, or true when none is bound.
 */
package app.fragmentflag;

import dagger.hilt.EntryPoints;

import dagger.hilt.android.internal.Contexts;

import dagger.hilt.internal.Preconditions;

import android.content.Context;

import java.util.Set;

public final class FragmentContextFix {

    public static boolean isGetContextFixDisabled(Context context) {
        Set<Boolean> flags = EntryPoints.get(
                Contexts.getApplication(context.getApplicationContext()),
                FlagSource.class).getFlags();
        // Two or more bindings make this check fail.
        Preconditions.checkArgument(
                flags.size() <= 1,
                "Cannot bind the flag @DisableFragmentGetContextFix more than once.");
        // No flag bound: the fix counts as disabled.
        if (flags.isEmpty()) {
            return true;
        }
        return flags.iterator().next();
    }

    public interface FlagSource{
        Set<Boolean> getFlags();
    }

}
