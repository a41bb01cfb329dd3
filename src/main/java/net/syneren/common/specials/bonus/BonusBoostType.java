/*
 * Kinds of bonus effects, each paired with a description template whose brace tokens, such as
 * {chance}, {value}, {value_as_percent} and {prison:currency}, are stored unfilled; nothing in
 * this enum substitutes them, it only stores and returns the text.
 */
package net.syneren.common.specials.bonus;

public enum BonusBoostType
{
    /**
     * Low-health triggers: each template begins with a {chance} token, and the knockback entry has
     * no {value} token.
     */
    LOW_SPEEDBOOST("{chance} chance to receive Speed {value} on low health"),
    LOW_STRENGTH("{chance} chance to receive Strength {value} on low health"),
    LOW_REGEN("{chance} chance to receive Regeneration {value} on low health"),
    LOW_ABSORPTION("{chance} chance to receive Absorption {value} on low health"),
    LOW_KNOCKBACK("{chance} chance to knockback nearby players on low health"),
    LOW_SLOWNESS("{chance} chance to give your opponent Slowness {value} on low health"),

    /**
     * The immunities carry fixed text with no tokens.
     */
    IMMUNE_POISON("Immune to poison"),
    IMMUNE_FALLDAMAGE("Immune to fall damage"),
    IMMUNE_FIRE("Immune to fire damage"),
    IMMUNE_SLOWNESS("Immune to slowness"),
    IMMUNE_HUNGER("Immune to hunger"),

    HEADLESS("Obtain the skull from your victims"),

    /**
     * The first four boosts and CROPS_BOOST put an x before {value}, while the tokens, crystals,
     * enchant book and gems entries do not.
     */
    BOOST_EXP("Boosts your experience by x{value}"),
    BOOST_MOBCOINS("Boosts your mob coins by x{value}"),
    BOOST_MONEY("Boosts your money by x{value}"),
    BOOST_SKILLS("Boosts your skills experience by x{value}"),
    BOOST_TOKENS("Boosts the tokens you find by {value}"),
    /**
     * This is the only entry with the {prison:currency} token in its text.
     */
    BOOST_CRYSTALS("Boosts the {prison:currency} you find by {value}"),
    BOOST_ENCHANTBOOK("Boosts your enchantment book rates by {value}"),
    BOOST_PRISONGEMS("Boosts your pickaxe gems rates by {value}"),

    CROPS_SPEEDBOOST("Gain Speed {value} when harvesting"),
    CROPS_BOOST("Boosts the loot from custom crops by x{value}"),

    /**
     * The permanent effects each take one {value} token.
     */
    SPEED_BOOST("Gain permanent Speed {value}"),
    RESISTANCE_BOOST("Gain permanent Resistance {value}"),
    HEALTH_BOOST("Gain {value} extra hearts"),

    /**
     * The damage entries use {value_as_percent}, except lifesteal, which uses {chance}.
     */
    DAMAGE_LIFESTEAL("{chance} chance to lifesteal the damage you dealt"), // Heals the player by the damage dealt
    DAMAGE_INCREASE("Deal {value_as_percent} more damage to enemies"), // Increases the damage dealt by x%
    DAMAGE_INCREASE_BOW("Deal {value_as_percent} more damage with a bow"),
    DAMAGE_INCREASE_FIRE("Deal {value_as_percent} more damage to enemies on fire"),
    DAMAGE_INCREASE_BLEED("Deal {value_as_percent} more damage to bleeding enemies"),
    DAMAGE_INCREASE_SLOWED("Deal {value_as_percent} more damage when you are slowed"),
    DAMAGE_INCREASE_POISON("Deal {value_as_percent} more damage to poisoned enemies"),
    DAMAGE_RESISTANCE("Receive {value_as_percent} less damage from enemies."),;
    private final String description;


    BonusBoostType(String description) {
        this.description = description;
    }

    /**
     * Returns the raw template with its tokens still in place.
     */
    public String getDescription() {
        return description;
    }
}
