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
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        Token {
}
