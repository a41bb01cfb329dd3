package net.syneren.common.utils;

import org.bukkit.entity.EntityType;

/**
 * Enum lookups that give null instead of throwing for names the running version lacks.
 */
public class EnumUtil {

    public static <E extends Enum<E>> E valueOf(Class<E> type, String name) {
        // Enum.valueOf throws on a null name, so null is handled first.
        if (name == null) {
            return null;
        }
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static EntityType getEntityType(String name) {
        return valueOf(EntityType.class, name);
    }
}
