/*
 * Exposes only a UUID; TeamListener matches two teams by this value alone.
 */
package net.syneren.common.polar.team;

import java.util.UUID;

public interface PolarTeam {
    UUID getUuid();
}
