/*
 * Enumerates 27 mobs, each with a numeric id, a display name and the name of an EntityType
 * constant held as a string. fromEntity goes from a type string to a constant. getEntityType goes
 * from a constant to a live EntityType by resolving the stored string against the running server's
 * EntityType at call time.
 */
package net.syneren.common.utils.mob;

import lombok.AllArgsConstructor;
import lombok.Getter;

import net.syneren.common.core.Identifiable;
import net.syneren.common.core.Nameable;

import org.bukkit.entity.EntityType;

@Getter
@AllArgsConstructor
public enum MobType_1_16 implements Identifiable, Nameable, EntityCategory {

    BEE(1, "Bee", "BEE"),
    DOLPHIN(2, "Dolphin", "DOLPHIN"),
    DONKEY(3, "Donkey", "DONKEY"),
    DROWNED(4, "Drowned", "DROWNED"),
    EVOKER(5, "Evoker", "EVOKER"),
    FOX(6, "Fox", "FOX"),
    HUSK(7, "Husk", "HUSK"),
    ILLUSIONER(8, "Illusioner", "ILLUSIONER"),
    LLAMA(9, "LLama", "LLAMA"),
    PANDA(10, "Panda", "PANDA"),
    PARROT(11, "Parrot", "PARROT"),
    PHANTOM(12, "Phantom", "PHANTOM"),
    PIGLIN(13, "Piglin", "PIGLIN"),
    PILLAGER(14, "Pillager", "PILLAGER"),
    POLAR_BEAR(15, "Polar Bear", "POLAR_BEAR"),
    RAVAGER(16, "Ravager", "RAVAGER"),
    STRIDER(17, "Strider", "STRIDER"),
    STRAY(18, "Stray", "STRAY"),
    SKELETON_HORSE(19, "Skeleton Horse", "SKELETON_HORSE"),
    VEX(20, "Vex", "VEX"),
    TURTLE(21, "Turtle", "TURTLE"),
    VINDICATOR(22, "Vindicator", "VINDICATOR"),
    WANDERING_TRADER(23, "Wandering Trader", "WANDERING_TRADER"),
    ZOGLIN(24, "Zoglin", "ZOGLIN"),
    ZOMBIE_HORSE(25, "Zombie Horse", "ZOMBIE_HORSE"),
    ZOMBIE_VILLAGER(26, "Zombie Villager", "ZOMBIE_VILLAGER"),
    ZOMBIFIED_PIGLIN(27, "Zombie Piglin", "ZOMBIFIED_PIGLIN");

    /**
     * These fields are filled positionally by the Lombok all-args constructor, so each constant's
     * arguments must stay in id, name, type order.
     */
    private final int id;
    private final String name;
    private final String type;

    /**
     * values() returns a fresh array on every call, so it is built once here and reused by
     * fromEntity.
     */
    public static final MobType_1_16[] CACHE = values();

    /**
     * Linear, case-insensitive scan over the type strings, so fromEntity("polar_bear") yields
     * POLAR_BEAR; an unmatched or null argument falls through and returns null.
     */
    public static MobType_1_16 fromEntity(String type) {
        for (MobType_1_16 t : CACHE) {
            if (t.getType().equalsIgnoreCase(type)) {
                return t;
            }
        }
        return null;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public EntityType getEntityType() {
        // The stored string is upper-cased and passed to EntityType.valueOf. If that throws, for
        // example because the running server has no such constant, COW is returned, so this method
        // never returns null.
        try {
            return EntityType.valueOf(type.toUpperCase());
        } catch (Exception e) {
            return EntityType.COW;
        }
    }
}
