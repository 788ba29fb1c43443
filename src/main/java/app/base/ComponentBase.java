package app.base;

import app.marker.Marker;
import app.provider.Token;

/**
 * Component base that gathers the app-level entry points.
 */
public abstract class ComponentBase implements Marker, dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, Token {
}
