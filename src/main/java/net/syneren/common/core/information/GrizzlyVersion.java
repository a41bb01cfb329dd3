/*
 * Read-only view of a build's name, version and build instant, and whether they were loaded.
 */
package net.syneren.common.core.information;

import java.time.Instant;

public interface GrizzlyVersion {

    boolean isLoaded();

    String getGrizzlyName();

    String getGrizzlyVersion();

    Instant getGrizzlyBuildDate();

}
