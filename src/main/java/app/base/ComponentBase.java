package app.base;

import app.marker.Marker;
import app.provider.Token;

/**
 * Component base that gathers the app-level entry points.
 */
public abstract class ComponentBase implements Marker, dagger.hilt.android.internal.managers.OooO00o_2.OooO00o_3, dagger.hilt.android.internal.managers.OooO0OO_2.OooO0OO_3, Token {
}
