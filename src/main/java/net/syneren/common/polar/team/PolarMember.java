/*
 * Exposes only a UUID identifying a polar member.
 */
package net.syneren.common.polar.team;

import java.util.UUID;

public interface PolarMember {
    UUID getUuid();
}
