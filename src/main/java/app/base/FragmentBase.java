package app.base;

import app.fragmentflag.FragmentContextFix.FlagSource;
import app.provider.Token;

/**
 * Component base for the retained scope entry points.
 */
public abstract class FragmentBase
        implements
        FragmentContractBase,
        FlagSource,
        dagger.hilt.android.internal.managers.OooO0OO_2.OooO00o_2,
        Token {
}
