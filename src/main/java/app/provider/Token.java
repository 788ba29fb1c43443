/*
 * Empty subtype of Hilt's GeneratedComponent that adds no members of its own.
 */
package app.provider;

import dagger.hilt.internal.GeneratedComponent;

public interface Token extends GeneratedComponent {}
