/*
 * Contract pairing a human-readable display name with the Bukkit EntityType it maps to.
 */
package net.syneren.common.utils.mob;

import org.bukkit.entity.EntityType;

public interface EntityCategory {

    String getDisplayName();

    EntityType getEntityType();

}
