/*
 * Lists mask boost kinds, each with a lore description template that uses {chance}, {value} and
 * {value_as_percent} placeholders like the ones Mask fills in. The enum is marked deprecated, and
 * Mask's getBoost and toItem work with BonusBoostType instead.
 */
package net.syneren.common.modules.modules.masks.model;

import lombok.Getter;

@Getter
@Deprecated
public enum MaskBoostType {
    /**
     * Only some entries use {chance}; the IMMUNE_ entries have no placeholders at all.
     */
    LOW_SPEEDBOOST("{chance} chance to receive Speed {value} on low health"),
    LOW_REGEN("{chance} chance to receive Regeneration {value} on low health"),
    LOW_ABSORPTION("{chance} chance to receive Absorption {value} on low health"),
    LOW_KNOCKBACK("{chance} chance to knockback nearby players on low health"),
    IMMUNE_POISON("Immune to poison"),
    IMMUNE_FALLDAMAGE("Immune to fall damage"),
    IMMUNE_FIRE("Immune to fire damage"),
    IMMUNE_SLOWNESS("Immune to slowness"),
    BOOST_EXP("Boosts your experience by x{value}"),
    BOOST_MOBCOINS("Boosts your mob coins by x{value}"),
    BOOST_MONEY("Boosts your money by x{value}"),
    BOOST_SKILLS("Boosts your skills experience by x{value}"),
    SPEED_BOOST("Gain permanent Speed {value}"),
    DAMAGE_LIFESTEAL("{chance} chance to lifesteal the damage you dealt"),
    DAMAGE_INCREASE("Deal {value_as_percent} more damage to enemies"),
    DAMAGE_INCREASE_FIRE("Deal {value_as_percent} more damage to enemies on fire"),
    DAMAGE_INCREASE_BLEED("Deal {value_as_percent} more damage to bleeding enemies"),
    DAMAGE_INCREASE_SLOWED("Deal {value_as_percent} more damage when you are slowed"),
    DAMAGE_INCREASE_POISON("Deal {value_as_percent} more damage to poisoned enemies"),
    DAMAGE_RESISTANCE("Receive {value_as_percent} less damage from enemies."),
    ;

    /**
     * Template text shown in lore once its placeholders have been replaced.
     */
    private final String description;

    MaskBoostType(String description) {
        this.description = description;
    }
}
