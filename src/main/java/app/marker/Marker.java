/*
 * Subtype of Hilt's ActivityRetainedComponent that adds no members of its own.
 */
package app.marker;

import dagger.hilt.android.components.ActivityRetainedComponent;

public interface Marker extends ActivityRetainedComponent {
}
