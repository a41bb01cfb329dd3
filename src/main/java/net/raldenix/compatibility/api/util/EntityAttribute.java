package net.raldenix.compatibility.api.util;

/**
 * Entity attributes, named as Bukkit's Attribute constants.
 */
public enum EntityAttribute {
    /**
     * Only these five attributes are listed.
     */
    GENERIC_MAX_HEALTH,
    GENERIC_FOLLOW_RANGE,
    GENERIC_KNOCKBACK_RESISTANCE,
    GENERIC_MOVEMENT_SPEED,
    GENERIC_ATTACK_DAMAGE
}
