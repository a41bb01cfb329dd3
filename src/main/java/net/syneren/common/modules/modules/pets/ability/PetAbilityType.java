/*
 * Defines the fixed catalogue of pet abilities as enum constants. Each constant carries an enabled
 * flag, a default display name, a colour prefix, description lines with placeholder tokens, an
 * experience-point value, and either a table of level boosts, an activation object, or neither.
 * Constants are built once when the enum class initialises, and two of them read the server type
 * from Core at that moment to choose their colour and wording. The per-pet getName and
 * getDescription overloads first look for overrides in the pets module's settings, keyed by pet id
 * and then by ability, and fall back to the defaults stored here. The setters overwrite those
 * defaults on the shared constants, so every later caller in the JVM sees the new values.
 */
package net.syneren.common.modules.modules.pets.ability;

import java.util.List;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.ability.activation.PetAbsorptionActivation;
import net.syneren.common.modules.modules.pets.ability.activation.PetCobwebActivation;
import net.syneren.common.modules.modules.pets.ability.activation.PetExperienceMultiplierActivation;
import net.syneren.common.modules.modules.pets.ability.activation.PetFeedActivation;
import net.syneren.common.modules.modules.pets.ability.activation.PetJailActivation;
import net.syneren.common.modules.modules.pets.ability.activation.PetKnockbackActivation;
import net.syneren.common.modules.modules.pets.ability.activation.PetMoneyMultiplierActivation;
import net.syneren.common.modules.modules.pets.ability.activation.PetPotionActivation;
import net.syneren.common.modules.modules.pets.entity.Pet;
import net.syneren.common.plugin.ServerType;

/**
 * Each constant is a single JVM-wide instance, so its mutable fields act as process-wide settings
 * rather than per-pet state. Ordinals follow the declaration order below, and that order is also
 * the order of CACHE.
 */
public enum PetAbilityType {

    // User
    EXP_MULTIPLIER(
            true,
            "EXP Multiplier",
            "&b",
            new String[]{
                    "&b{chance}% &7chance to multiply your",
                    "&7earned experience by &bx{multiplier}&7."
            },
            20,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0.05),
                    new PetAbilityLevelBoost(15, 0.1),
                    new PetAbilityLevelBoost(20, 0.15),
                    new PetAbilityLevelBoost(30, 0.25)
            }
    ),
    /**
     * The constant is EXTRA_DROPS but its default display name is "Double Drops". Code should
     * match on the constant, because the name is only the text that getName returns when no
     * override exists.
     */
    EXTRA_DROPS(
            true,
            "Double Drops",
            "&e",
            new String[]{
                    "&e{chance}% &7chance to increase",
                    "&7the drops of the mobs you kill by &ex{multiplier}&7."
            },
            20,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0.05),
                    new PetAbilityLevelBoost(15, 0.1),
                    new PetAbilityLevelBoost(20, 0.15),
                    new PetAbilityLevelBoost(30, 0.25)
            }
    ),
    /**
     * Uses the boost table shared by most constants in this file: four boosts with first values
     * 10, 15, 20, 30 and second values 0.05, 0.1, 0.15, 0.25, plus an experience value of 20.
     */
    FORTUNE(
            true,
            "Fortune",
            "&5",
            new String[]{
                    "&5{chance}% &7chance to increase",
                    "&7the drops of ores you mine by &5x{multiplier}&7."
            },
            20,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0.05),
                    new PetAbilityLevelBoost(15, 0.1),
                    new PetAbilityLevelBoost(20, 0.15),
                    new PetAbilityLevelBoost(30, 0.25)
            }
    ),
    MONEY_MULTIPLIER(
            true,
            "Money Multiplier",
            "&a",
            new String[]{
                    "&a{chance}% &7chance to multiply your",
                    "&7earned money by &ax{multiplier}&7."
            },
            20,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0.05),
                    new PetAbilityLevelBoost(15, 0.1),
                    new PetAbilityLevelBoost(20, 0.15),
                    new PetAbilityLevelBoost(30, 0.25)
            }
    ),
    /**
     * Unlike the common table, the boosts here are fractional: first values 0.5, 0.7, 1, 1.5 and
     * second values 0.005 to 0.015. The experience value is 60, three times the usual 20.
     */
    DEFLECT_DAMAGE(
            true,
            "Damage Deflect",
            "&3",
            new String[]{
                    "&7Adds &3{chance}% &7chance every time you",
                    "&7get hit. When activated you will deflect the",
                    "&7damage by &3x{multiplier}"
            },
            60,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(0.5, 0.005D),
                    new PetAbilityLevelBoost(0.7, 0.007D),
                    new PetAbilityLevelBoost(1, 0.01D),
                    new PetAbilityLevelBoost(1.5, 0.015D)
            }
    ),
    /**
     * Has the same fractional boost table as DEFLECT_DAMAGE but the ordinary experience value of
     * 20, so the two differ only in text and experience.
     */
    INCREASE_DAMAGE(
            true,
            "Increased Damage",
            "&4",
            new String[]{
                    "&7Adds &4{chance}% &7chance every time you",
                    "&7hit another player. When activated you will multiple the",
                    "&7damage by &4x{multiplier}"
            },
            20,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(0.5, 0.005D),
                    new PetAbilityLevelBoost(0.7, 0.007D),
                    new PetAbilityLevelBoost(1, 0.01D),
                    new PetAbilityLevelBoost(1.5, 0.015D)
            }
    ),
    /**
     * Its default display name "Absorption" is the same as INVENTORY_EFFECT_ABSORPTION's. Display
     * names therefore do not identify a constant uniquely, and any lookup by name would be
     * ambiguous between the two.
     */
    ABSORPTION(
            true,
            "Absorption",
            "&e",
            new String[]{
                    "&7Gives &e{chance}% &7chance to give you",
                    "&7absorption &e{multiplier} &7when being hit"
            },
            20,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0.05),
                    new PetAbilityLevelBoost(15, 0.1),
                    new PetAbilityLevelBoost(20, 0.15),
                    new PetAbilityLevelBoost(30, 0.25)
            }
    ),
    /**
     * One of exactly three constants, with CROPS_REPLANT and ENCHANTING_BOOST, that use the
     * 25/50/75/100 first-value series paired with second values 0.2, 0.45, 0.7, 0.95.
     */
    FLAMING_SWORD(
            true,
            "Flaming Sword",
            "&6",
            new String[]{
                    "&6{chance}% &7chance to multiply",
                    "&7loot from nether mobs by &6x{multiplier}."
            },
            20,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(25, 0.2),
                    new PetAbilityLevelBoost(50, 0.45),
                    new PetAbilityLevelBoost(75, 0.7),
                    new PetAbilityLevelBoost(100, 0.95)
            }),
    /**
     * Its description spans three lines and contains a {chance} token but no {multiplier} token,
     * so only one boost-related value could appear in the rendered text.
     */
    NETHER_WART_FORTUNE(
            true,
            "Nether Wart Fortune",
            "&c",
            new String[]{
                    "&c{chance}% &7chance to have",
                    "&7emerald and diamond blocks",
                    "&7being dropped when farming nether wart."
            },
            20,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0.05),
                    new PetAbilityLevelBoost(15, 0.1),
                    new PetAbilityLevelBoost(20, 0.15),
                    new PetAbilityLevelBoost(30, 0.25)
            }
    ),
    /**
     * Uses the 25/50/75/100 series. Its description also contains only the {chance} placeholder.
     */
    CROPS_REPLANT(
            true,
            "Replanting Crops",
            "&2",
            new String[]{
                    "&2{chance}% &7chance to instantly",
                    "&7replant your crops."
            },
            20,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(25, 0.2),
                    new PetAbilityLevelBoost(50, 0.45),
                    new PetAbilityLevelBoost(75, 0.7),
                    new PetAbilityLevelBoost(100, 0.95)
            }
    ),
    /**
     * The description writes {multiplier} without the leading "x" that most multiplier texts in
     * this group use, so a multiplier of 2 would read as "2" rather than "x2".
     */
    CROPS_LOOT(
            true,
            "Crops Loot Multiplier",
            "&9",
            new String[]{
                    "&9{chance}% &7to multiply your crop",
                    "&7loot by &9{multiplier}"
            },
            20,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0.05),
                    new PetAbilityLevelBoost(15, 0.1),
                    new PetAbilityLevelBoost(20, 0.15),
                    new PetAbilityLevelBoost(30, 0.25)
            }
    ),
    /**
     * Keeps the common second values 0.05 to 0.25 but uses a smaller first-value series of 3, 6,
     * 9, 12, a quarter of the 12-step scale used elsewhere.
     */
    GREEDY_FARMER(
            true,
            "Greedy Farmer",
            "&a",
            new String[]{
                    "&9{chance}% &7to drop an emerald",
                    "&7block when farming &acrops&7."
            },
            20,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(3, 0.05),
                    new PetAbilityLevelBoost(6, 0.1),
                    new PetAbilityLevelBoost(9, 0.15),
                    new PetAbilityLevelBoost(12, 0.25)
            }
    ),
    /**
     * Has an experience value of 10, half the 20 that most constants in the User group use. Its
     * boost table is otherwise the common one.
     */
    WOOD_CHOPPER(
            true,
            "Wood Chopper",
            "&6",
            new String[]{
                    "&6{chance}% &7to multiply your logs",
                    "&7loot drops by &6{multiplier}"
            },
            10,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0.05),
                    new PetAbilityLevelBoost(15, 0.1),
                    new PetAbilityLevelBoost(20, 0.15),
                    new PetAbilityLevelBoost(30, 0.25)
            }
    ),
    /**
     * The last 25/50/75/100 entry. Here the description puts a percent sign after {multiplier}, so
     * a value substituted there is presented as a percentage, not as a factor.
     */
    ENCHANTING_BOOST(
            true,
            "Enchanting Boost",
            "&5",
            new String[]{
                    "&5{chance}% &7chance to increase your",
                    "&7enchantbook success rates by {multiplier}%."
            },
            20,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(25, 0.2),
                    new PetAbilityLevelBoost(50, 0.45),
                    new PetAbilityLevelBoost(75, 0.7),
                    new PetAbilityLevelBoost(100, 0.95)
            }
    ),
    /**
     * FORTUNE_REROLL and FORTUNE_REWARDS share the highest experience value in the enum, 100. They
     * also share a first-value series of 8, 10, 12, 15 with the common second values.
     */
    FORTUNE_REROLL(
            true,
            "Fortune Reroll",
            "&6",
            new String[]{
                    "&6{chance}% &7chance to give you a",
                    "&7re-roll for your crate reward."
            },
            100,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(8, 0.05),
                    new PetAbilityLevelBoost(10, 0.10),
                    new PetAbilityLevelBoost(12, 0.15),
                    new PetAbilityLevelBoost(15, 0.25)
            }
    ),
    /**
     * Its numbers are identical to FORTUNE_REROLL's, so only the name and description distinguish
     * the two.
     */
    FORTUNE_REWARDS(
            true,
            "Fortune Rewards",
            "&6",
            new String[]{
                    "&6{chance}% &7chance to give you a",
                    "&7an extra crate reward on opening one."
            },
            100,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(8, 0.05),
                    new PetAbilityLevelBoost(10, 0.10),
                    new PetAbilityLevelBoost(12, 0.15),
                    new PetAbilityLevelBoost(15, 0.25)
            }
    ),
    /**
     * Its text limits the effect to mobs of the pet's own type. GLOBAL_MOB_DAMAGE below carries
     * the same numbers without that limit.
     */
    MOB_DAMAGE(
            true,
            "Mob Damage",
            "&e",
            new String[]{
                    "&e{chance}% &7chance to multiply the",
                    "&7damage dealt to the mobs with the same",
                    "&7type as your pet by &ex{multiplier}&7"
            },
            20,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0.05),
                    new PetAbilityLevelBoost(15, 0.1),
                    new PetAbilityLevelBoost(20, 0.15),
                    new PetAbilityLevelBoost(30, 0.25)
            }
    ),
    /**
     * Same boost table and experience value as MOB_DAMAGE. The default display name differs only
     * by a trailing "s", so take care when telling the two apart in configuration or logs.
     */
    GLOBAL_MOB_DAMAGE(
            true,
            "Mobs Damage",
            "&e",
            new String[]{
                    "&e{chance}% &7chance to multiply the",
                    "&7damage dealt to the mobs by &ex{multiplier}&7"
            },
            20,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0.05),
                    new PetAbilityLevelBoost(15, 0.1),
                    new PetAbilityLevelBoost(20, 0.15),
                    new PetAbilityLevelBoost(30, 0.25)
            }
    ),
    /**
     * From CHAINSAW through KEY_FINDER every constant has the first values 10, 15, 20, 30 and a
     * second value of 0 in all four boosts.
     */
    CHAINSAW(
            true,
            "Chainsaw",
            "&e",
            new String[]{
                    "&6{chance}% &7chance to gain &eHaste {multiplier}",
                    "&7when mining logs."
            },
            20,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0),
                    new PetAbilityLevelBoost(15, 0),
                    new PetAbilityLevelBoost(20, 0),
                    new PetAbilityLevelBoost(30, 0)
            }
    ),
    /**
     * The colour and the first description line are computed once, while the enum class
     * initialises, by asking Core for the server type. Core.getInstance() must therefore be ready
     * before anything first touches PetAbilityType, and a later change of server type does not
     * change these strings. Example: on ServerType.PIKA the line becomes "&6{chance}% &7to find
     * &6Gold Coins"; on any other type it becomes "&c{chance}% &7to find &cRubies".
     */
    MONEY_TREE(
            true,
            "Money Tree",
            Core.getInstance().getServerType() == ServerType.PIKA ? "&6" : "&c",
            new String[]{
                    (Core.getInstance().getServerType() == ServerType.PIKA ? "&6" : "&c") + "{chance}% &7to find " + (Core.getInstance().getServerType() == ServerType.PIKA ? "&6Gold Coins" : "&cRubies"),
                    "&7when mining logs."
            },
            20,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0),
                    new PetAbilityLevelBoost(15, 0),
                    new PetAbilityLevelBoost(20, 0),
                    new PetAbilityLevelBoost(30, 0)
            }
    ),
    /**
     * The ten-second duration is fixed literal text in the description, not a placeholder, so
     * changing the real duration elsewhere would leave this text unchanged.
     */
    SPEEDY_GETAWAY(
            true,
            "Speedy Getaway",
            "&f",
            new String[]{
                    "&f{chance}% &7to give you",
                    "&fSpeed {multiplier} &7for &f10 &7seconds",
                    "&7when low on health."
            },
            20,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0),
                    new PetAbilityLevelBoost(15, 0),
                    new PetAbilityLevelBoost(20, 0),
                    new PetAbilityLevelBoost(30, 0)
            }
    ),
    /**
     * The description has only a {chance} token, and all second boost values are 0.
     */
    GOLD_DIGGER(
            true,
            "Gold Digger",
            "&6",
            new String[]{
                    "&6{chance}% &7chance to find",
                    "&7gold blocks while mining."
            },
            20,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0),
                    new PetAbilityLevelBoost(15, 0),
                    new PetAbilityLevelBoost(20, 0),
                    new PetAbilityLevelBoost(30, 0)
            }
    ),
    /**
     * Like MONEY_TREE, the colour and wording depend on the server type read during class
     * initialisation. Here getServerType is called four times while the colour and the two
     * description lines are built. Example: on ServerType.PIKA the second line reads "&7earned
     * &6Gold Coins &7by &6{multiplier}&7.".
     */
    COIN_MULTIPLIER(
            true,
            "Coin Multiplier",
            Core.getInstance().getServerType() == ServerType.PIKA ? "&6" : "&c",
            new String[]{
                    (Core.getInstance().getServerType() == ServerType.PIKA ? "&6" : "&c") + "{chance}% &7chance to increase",
                    "&7earned " + (Core.getInstance().getServerType() == ServerType.PIKA ? "&6Gold Coins" : "&cRubies") + " &7by " + (Core.getInstance().getServerType() == ServerType.PIKA ? "&6" : "&c") + "{multiplier}&7."
            },
            20,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0),
                    new PetAbilityLevelBoost(15, 0),
                    new PetAbilityLevelBoost(20, 0),
                    new PetAbilityLevelBoost(30, 0)
            }
    ),
    /**
     * Unlike MONEY_TREE and COIN_MULTIPLIER, its colour and text are fixed and do not depend on
     * the server type.
     */
    TEAMWORK(
            true,
            "Teamwork",
            "&c",
            new String[]{
                    "&c{chance}% &7chance to increase",
                    "&7earned &cClan Rubies &7by &c{multiplier}&7."
            },
            20,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0),
                    new PetAbilityLevelBoost(15, 0),
                    new PetAbilityLevelBoost(20, 0),
                    new PetAbilityLevelBoost(30, 0)
            }
    ),
    /**
     * The description has only {chance}. The "double" it mentions is literal text, not a
     * substituted value.
     */
    JACKPOT(
            true,
            "Jackpot",
            "&d",
            new String[]{
                    "&d{chance}% &7to double your",
                    "&7crate reward."
            },
            20,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0),
                    new PetAbilityLevelBoost(15, 0),
                    new PetAbilityLevelBoost(20, 0),
                    new PetAbilityLevelBoost(30, 0)
            }
    ),
    /**
     * Neither LIGHT_SWITCH's nor KEY_FINDER's description contains any placeholder token, so none
     * of their boost values can appear in the rendered text.
     */
    LIGHT_SWITCH(
            true,
            "Light Switch",
            "&6",
            new String[]{
                    "&7Gain night vision when",
                    "&7mining ores."
            },
            20,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0),
                    new PetAbilityLevelBoost(15, 0),
                    new PetAbilityLevelBoost(20, 0),
                    new PetAbilityLevelBoost(30, 0)
            }
    ),
    /**
     * The last constant in the User group, followed by the Prison group, which starts at
     * STARS_MULTIPLIER.
     */
    KEY_FINDER(
            true,
            "Key Finder",
            "&6",
            new String[]{
                    "&7Small chance to find crate keys",
                    "&7while mining ores."
            },
            20,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0),
                    new PetAbilityLevelBoost(15, 0),
                    new PetAbilityLevelBoost(20, 0),
                    new PetAbilityLevelBoost(30, 0)
            }
    ),

    // Prison
    STARS_MULTIPLIER(
            false,
            "Star Multiplier",
            "&d",
            new String[]{
                    "&d{chance}% &7chance to multiply your",
                    "&7earned stars by &dx{multiplier}&7."
            },
            20,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0.05),
                    new PetAbilityLevelBoost(15, 0.1),
                    new PetAbilityLevelBoost(20, 0.15),
                    new PetAbilityLevelBoost(30, 0.25)
            }
    ),
    /**
     * Every constant in the Prison, Prison Enchants and Cartel groups passes false as its enabled
     * flag. Only setEnabled at runtime can switch them on; every other constant starts enabled.
     */
    BOSS_DAMAGE_MULTIPLIER(
            false,
            "Boss Damage Multiplier",
            "&c",
            new String[]{
                    "&c{chance}% &7chance to multiply your",
                    "&7damage to bosses by &cx{multiplier}&7."
            },
            20,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0.05),
                    new PetAbilityLevelBoost(15, 0.1),
                    new PetAbilityLevelBoost(20, 0.15),
                    new PetAbilityLevelBoost(30, 0.25)
            }
    ),
    /**
     * Uses the common boost table. The text describes a reduction, while the figure is shown with
     * an "x" like the multiplying abilities.
     */
    BOSS_RESISTANCE_MULTIPLIER(
            false,
            "Boss Resistance Multiplier",
            "&6",
            new String[]{
                    "&6{chance}% &7chance to reduce the",
                    "&7damage from bosses by &6x{multiplier}&7."
            },
            20,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0.05),
                    new PetAbilityLevelBoost(15, 0.1),
                    new PetAbilityLevelBoost(20, 0.15),
                    new PetAbilityLevelBoost(30, 0.25)
            }
    ),
    /**
     * Has the same numbers as BOSS_DAMAGE_MULTIPLIER; the text refers to dungeon mobs instead of
     * bosses.
     */
    DUNGEON_DAMAGE_MULTIPLIER(
            false,
            "Dungeon Damage Multiplier",
            "&c",
            new String[]{
                    "&c{chance}% &7chance to multiply your",
                    "&7damage to dungeon mobs by &cx{multiplier}&7."
            },
            20,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0.05),
                    new PetAbilityLevelBoost(15, 0.1),
                    new PetAbilityLevelBoost(20, 0.15),
                    new PetAbilityLevelBoost(30, 0.25)
            }
    ),
    /**
     * Mirrors BOSS_RESISTANCE_MULTIPLIER in numbers and shape, with dungeon mobs in place of
     * bosses.
     */
    DUNGEON_RESISTANCE_MULTIPLIER(
            false,
            "Dungeon Resistance Multiplier",
            "&6",
            new String[]{
                    "&6{chance}% &7chance to reduce the",
                    "&7damage from dungeon mobs by &6x{multiplier}&7."
            },
            20,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0.05),
                    new PetAbilityLevelBoost(15, 0.1),
                    new PetAbilityLevelBoost(20, 0.15),
                    new PetAbilityLevelBoost(30, 0.25)
            }
    ),
    /**
     * Has an experience value of 60, the highest in the Prison group apart from the 65-point
     * entries that follow.
     */
    BOSS_LOOT_MULTIPLIER(
            false,
            "Boss Loot Multiplier",
            "&6",
            new String[]{
                    "&6{chance}% &7chance to multiply",
                    "&7the chance of boss loot dropping by &6x{multiplier}&7."
            },
            60,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0.05),
                    new PetAbilityLevelBoost(15, 0.1),
                    new PetAbilityLevelBoost(20, 0.15),
                    new PetAbilityLevelBoost(30, 0.25)
            }
    ),
    /**
     * TOKENS_MULTIPLIER, CRYSTALS_MULTIPLIER, LUCKY_LEGEND, ARACHNOPHILIA and CARTEL_COMPACTOR (at
     * 55) carry experience values well above the usual 20. TOKENS_MULTIPLIER, CRYSTALS_MULTIPLIER,
     * LUCKY_LEGEND and ARACHNOPHILIA are at exactly 65.
     */
    TOKENS_MULTIPLIER(
            false,
            "Token Multiplier",
            "&3",
            new String[]{
                    "&3{chance}% &7chance to multiple your",
                    "&7earned tokens by &3x{multiplier}&7."
            },
            65,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0.05),
                    new PetAbilityLevelBoost(15, 0.1),
                    new PetAbilityLevelBoost(20, 0.15),
                    new PetAbilityLevelBoost(30, 0.25)
            }
    ),
    /**
     * The colour field and the colour in the second description line differ from the one used
     * before {chance} in the first line. The colour returned by getColor is always the field
     * value, whatever the text contains.
     */
    CRYSTALS_MULTIPLIER(
            false,
            "Crystal Multiplier",
            "&d",
            new String[]{
                    "&c{chance}% &7chance to multiple your",
                    "&7earned crystals by &dx{multiplier}&7."
            },
            65,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0.05),
                    new PetAbilityLevelBoost(15, 0.1),
                    new PetAbilityLevelBoost(20, 0.15),
                    new PetAbilityLevelBoost(30, 0.25)
            }
    ),
    /**
     * Has the common boost table and an experience value of 65.
     */
    LUCKY_LEGEND(
            false,
            "Lucky Legend",
            "&e",
            new String[]{
                    "&e{chance}% &7chance to increase",
                    "&7earned lucky block rewards by &ex{multiplier}&7."
            },
            65,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0.05),
                    new PetAbilityLevelBoost(15, 0.1),
                    new PetAbilityLevelBoost(20, 0.15),
                    new PetAbilityLevelBoost(30, 0.25)
            }
    ),
    /**
     * Its three-line description includes a fixed player count as literal text, and that number is
     * not tied to any field of this enum.
     */
    ARACHNOPHILIA(
            false,
            "Arachnophilia",
            "&6",
            new String[]{
                    "&e{chance}% &7chance to increase",
                    "&7the effect from your token greed by &ex{multiplier}&7.",
                    "&7This will also affect 10 players around you."
            },
            65,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0.05),
                    new PetAbilityLevelBoost(15, 0.1),
                    new PetAbilityLevelBoost(20, 0.15),
                    new PetAbilityLevelBoost(30, 0.25)
            }
    ),
    /**
     * Has an experience value of 10, the lowest in the Prison group. It ends that group, and the
     * Prison Enchants group starts with PRISON_ENCHANT_ACTIVATION.
     */
    BEACON_MULTIPLIER(
            false,
            "Beacon Multiplier",
            "&5",
            new String[]{
                    "&5{chance}% &7chance to multiple your",
                    "&7earned beacons by &5x{multiplier}&7."
            },
            10,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0.05),
                    new PetAbilityLevelBoost(15, 0.1),
                    new PetAbilityLevelBoost(20, 0.15),
                    new PetAbilityLevelBoost(30, 0.25)
            }
    ),

    // Prison Enchants
    PRISON_ENCHANT_ACTIVATION(
            false,
            "Enchant Activation",
            "&d",
            new String[]{
                    "&7Increase the activation of",
                    "&7{extra_enchant} &7by &dx{multiplier}&7."
            },
            10,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0.05),
                    new PetAbilityLevelBoost(15, 0.1),
                    new PetAbilityLevelBoost(20, 0.15),
                    new PetAbilityLevelBoost(30, 0.25)
            }
    ),
    /**
     * Like the other Prison Enchants entries, its description uses the {extra_enchant} token. This
     * enum keeps that token as literal text and never fills it in.
     */
    PRISON_ENCHANT_GEMBOOST(
            false,
            "Enchant Gem Boost",
            "&d",
            new String[]{
                    "&7Increase the chance and",
                    "&7activation chance of received {extra_enchant} enchant gems",
                    "&7by &2x{multiplier}&7."
            },
            10,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0.05),
                    new PetAbilityLevelBoost(15, 0.1),
                    new PetAbilityLevelBoost(20, 0.15),
                    new PetAbilityLevelBoost(30, 0.25)
            }
    ),
    /**
     * The description has {extra_enchant} and {multiplier} but no {chance}, so the text shows no
     * activation chance.
     */
    PRISON_ENCHANT_DISCOUNT(
            false,
            "Enchant Discount",
            "&d",
            new String[]{
                    "&7Decrease the price of",
                    "&7the {extra_enchant} enchant by &b{multiplier}"
            },
            10,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0.05),
                    new PetAbilityLevelBoost(15, 0.1),
                    new PetAbilityLevelBoost(20, 0.15),
                    new PetAbilityLevelBoost(30, 0.25)
            }
    ),
    /**
     * Every constant from PRISON_ENCHANT_ACTIVATION through PRISON_CRYSTAL_DIGGER has an
     * experience value of 10 and the common boost table.
     */
    PRISON_CRYSTAL_BUFF(
            false,
            "Crystal Digger",
            "&d",
            new String[]{
                    "&d{chance}&7 to increase the Crystals",
                    "&7you find by &d{multiplier}"
            },
            10,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0.05),
                    new PetAbilityLevelBoost(15, 0.1),
                    new PetAbilityLevelBoost(20, 0.15),
                    new PetAbilityLevelBoost(30, 0.25)
            }
    ),
    /**
     * The description opens with {chance} followed by plain text, without the percent sign that
     * most entries append.
     */
    PRISON_CRYSTAL_BEACON(
            false,
            "Beacon Crystals",
            "&6",
            new String[]{
                    "&7{chance} to find Crystals",
                    "&7from mining beacons."
            },
            10,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0.05),
                    new PetAbilityLevelBoost(15, 0.1),
                    new PetAbilityLevelBoost(20, 0.15),
                    new PetAbilityLevelBoost(30, 0.25)
            }
    ),
    /**
     * The last Prison Enchants entry. CARTEL_COMPACTOR, the only Cartel constant, follows with an
     * experience value of 55, and then SOULS_MULTIPLIER, which is enabled.
     */
    PRISON_CRYSTAL_DIGGER(
            false,
            "Crystal Gems",
            "&6",
            new String[]{
                    "&6{chance} to find Crystal",
                    "&7Digger Gems while mining."
            },
            10,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0.05),
                    new PetAbilityLevelBoost(15, 0.1),
                    new PetAbilityLevelBoost(20, 0.15),
                    new PetAbilityLevelBoost(30, 0.25)
            }
    ),

    // Cartel
    CARTEL_COMPACTOR(
            false,
            "Cartel Compactor",
            "&2",
            new String[]{
                    "&2{chance}% &7chance to compact",
                    "&7drugs in your inventory while harvesting."
            },
            55,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0.05),
                    new PetAbilityLevelBoost(15, 0.1),
                    new PetAbilityLevelBoost(20, 0.15),
                    new PetAbilityLevelBoost(30, 0.25)
            }
    ),

    // Free for all
    SOULS_MULTIPLIER(
            true,
            "Souls Multiplier",
            "&c",
            new String[]{
                    "&c{chance}% &7chance to multiply your",
                    "&7earned souls by &cx{multiplier}&7."
            },
            20,
            new PetAbilityLevelBoost[]{
                    new PetAbilityLevelBoost(10, 0.05),
                    new PetAbilityLevelBoost(15, 0.1),
                    new PetAbilityLevelBoost(20, 0.15),
                    new PetAbilityLevelBoost(30, 0.25)
            }
    ),

    /**
     * Built with the five-argument constructor, so both levelBoosts and activation are null, and
     * getLevelBoosts and getActivation return null for it. Its experience value of 5 is the lowest
     * in the enum, and its single description line uses only {multiplier}.
     */
    CAPPING_POWER(
            true,
            "Outpost Capping Power",
            "&e",
            new String[]{
                    "&7Gain &e{multiplier}% extra Outpost Capping power."
            },
            5
    ),

    // User Activations
    INVENTORY_EXP_MULTIPLIER(
            true,
            "Experience Booster",
            "&b",
            new String[]{
                    "&7When activated you will boost your",
                    "&7earned experience for {timer} by &bx{multiplier}&7.",
                    "&7Cooldown: &b{cooldown}"
            },
            30,
            new PetExperienceMultiplierActivation()
    ),
    /**
     * Like INVENTORY_EXP_MULTIPLIER above, each INVENTORY_* constant uses the activation
     * constructor. levelBoosts is therefore null, and one activation object is created during
     * class initialisation and shared by every pet that has this ability.
     */
    INVENTORY_MONEY_MULTIPLIER(
            true,
            "Money Booster",
            "&a",
            new String[]{
                    "&7When activated you will boost your",
                    "&7earned money for {timer} by &ax{multiplier}&7.",
                    "&7Cooldown: &a{cooldown}"
            },
            30,
            new PetMoneyMultiplierActivation()
    ),
    /**
     * Its description uses both {timer} and {cooldown}. Several INVENTORY_* texts show {cooldown}
     * after a colour code that differs from the constant's own colour field.
     */
    INVENTORY_SPAWN_JAIL(
            true,
            "Jail Time",
            "&9",
            new String[]{
                    "&7When activated you will summon",
                    "&7a jail around you for &9{timer}&7.",
                    "&7The higher the pet level",
                    "&7the bigger the jail.",
                    "&7Cooldown: &a{cooldown}"
            },
            30,
            new PetJailActivation()
    ),
    /**
     * Has the same display name as ABSORPTION. The two constants are distinct enum values with
     * different data: this one has an activation and no level boosts, the other has level boosts
     * and no activation.
     */
    INVENTORY_EFFECT_ABSORPTION(
            true,
            "Absorption",
            "&e",
            new String[]{
                    "&7When activated you will receive",
                    "&eAbsorption&7. 2 hearts per 7 pet levels.",
                    "&7The hearts will stay",
                    "&7for {timer} seconds.",
                    "&7Cooldown: &a{cooldown}"
            },
            30,
            new PetAbsorptionActivation()
    ),
    /**
     * Its description contains {cooldown} but no {timer} or {multiplier}. The potion counts it
     * mentions are literal text.
     */
    INVENTORY_GIVE_POTIONS(
            true,
            "Potion Mania",
            "&c",
            new String[]{
                    "&7When activated you will receive",
                    "&cInstant Health II &7potions.",
                    "&73 potions + 1 per 10 levels",
                    "&7Cooldown: &a{cooldown}"
            },
            30,
            new PetPotionActivation()
    ),
    /**
     * Like INVENTORY_GIVE_POTIONS, the only placeholder is {cooldown}. The per-level amount is
     * fixed literal text.
     */
    INVENTORY_HUNGER(
            true,
            "Yummy",
            "&d",
            new String[]{
                    "&7When activated you will receive",
                    "&d5 Hunger bars&7 per 10 pet levels.",
                    "&7Cooldown: &a{cooldown}"
            },
            30,
            new PetFeedActivation()
    ),
    /**
     * The activation object is PetCobwebActivation. As with every INVENTORY_* constant, the
     * experience value is 30.
     */
    INVENTORY_COBWEB(
            true,
            "Spiderman",
            "&f",
            new String[]{
                    "&7When activated you will put nearby",
                    "&7enemies in a &fcobweb&7. Every",
                    "&710 pet levels you can",
                    "&7trap an extra player",
                    "&7Cooldown: &a{cooldown}"
            },
            30,
            new PetCobwebActivation()
    ),
    /**
     * The last constant; the semicolon ends the constant list. Any new constant added after it
     * becomes the new last entry of CACHE and takes the next ordinal.
     */
    INVENTORY_KNOCKBACK(
            true,
            "Knockback",
            "&6",
            new String[]{
                    "&7When activated you will knockback",
                    "&7all enemies in a radius.",
                    "&7The knockback increases every",
                    "&710 pet levels",
                    "&7Cooldown: &a{cooldown}"
            },
            30,
            new PetKnockbackActivation()
    );

    /**
     * values() builds a new array on every call; this array is built once and reused instead.
     * Because it is a plain public array, a write to any slot would be seen by every reader, so
     * callers should only read it.
     */
    public static final PetAbilityType[] CACHE = values();

    /**
     * Non-final so that setEnabled can change it after class initialisation. The new value then
     * applies everywhere this constant is used.
     */
    private boolean enabled;
    /**
     * Holds the default display name. getName(Pet) returns it only when the settings supply no
     * override for that pet and ability.
     */
    private String name;
    /**
     * Colour prefix chosen per constant. For MONEY_TREE and COIN_MULTIPLIER it is fixed at class
     * initialisation from the server type, unless setColor replaces it later.
     */
    private String color;
    /**
     * The default description lines, kept by reference. Per-pet overrides from the settings take
     * precedence in getDescription(Pet).
     */
    private String[] description;
    /**
     * Experience value per constant. It ranges from 5 (CAPPING_POWER) to 100 (FORTUNE_REROLL and
     * FORTUNE_REWARDS), and it can be changed through setExpPoints.
     */
    private int expPoints;
    /**
     * Final but possibly null: CAPPING_POWER and every INVENTORY_* constant pass null here. Every
     * other constant has exactly four boosts. The array is stored as passed, so its elements
     * remain reachable and changeable through getLevelBoosts.
     */
    private final PetAbilityLevelBoost[] levelBoosts;
    /**
     * Non-null only for the INVENTORY_* constants; every other constant stores null here.
     */
    private final PetAbilityActivation activation;

    /**
     * A single static reference shared by all constants. It starts null and is filled by the first
     * call to getName(Pet) or getDescription(Pet); after that it is reused for every later lookup.
     */
    private static PetsModule module;

    /**
     * The full constructor, to which the three shorter ones delegate. It stores each argument as
     * given, with no null checks and no copying of the arrays.
     */
    PetAbilityType(boolean enabled, String name, String color, String[] description, int expPoints, PetAbilityLevelBoost[] levelBoost, PetAbilityActivation activation) {
        this.enabled = enabled;
        this.name = name;
        this.color = color;
        this.description = description;
        this.expPoints = expPoints;
        this.levelBoosts = levelBoost;
        this.activation = activation;
    }

    /**
     * Used by every constant that has a boost table. It passes null for the activation.
     */
    PetAbilityType(boolean enabled, String name, String color, String[] description, int expPoints, PetAbilityLevelBoost[] levelBoost) {
        this(enabled, name, color, description, expPoints, levelBoost, null);
    }

    /**
     * Used only by CAPPING_POWER, and leaves both the boost table and the activation null.
     */
    PetAbilityType(boolean enabled, String name, String color, String[] description, int expPoints) {
        this(enabled, name, color, description, expPoints, null, null);
    }

    /**
     * Used by the INVENTORY_* constants. It passes null for the boost table and keeps the given
     * activation.
     */
    PetAbilityType(boolean enabled, String name, String color, String[] description, int expPoints, PetAbilityActivation activation) {
        this(enabled, name, color, description, expPoints, null, activation);
    }

    /**
     * Resolves the name to show for this ability on a given pet. It looks in the module settings
     * for a map keyed first by pet.getId() and then by this constant, and returns the stored
     * default when no override applies. Example: if the settings map a pet's id to {FORTUNE ->
     * "Lucky Dig"}, then FORTUNE.getName(pet) returns "Lucky Dig", while
     * EXP_MULTIPLIER.getName(pet) for the same pet returns "EXP Multiplier". pet must not be null,
     * because getId is called on it unconditionally.
     */
    public String getName(Pet pet) {
        // The module is fetched on first use, not during class initialisation, so the module
        // manager is only consulted once a name or description is actually requested.
        if (module == null)
            module = Core.getModuleManager().get(PetsModule.class);

        // A pet id with no overrides gives null from get, under the usual Map contract, and that
        // leads to the default branch.
        Map<PetAbilityType, String> petAbilityTypeStringMap = module.getSettings().getPetAbilityNames().get(pet.getId());
        // Uses containsKey rather than a null test on the value. If the settings hold this key
        // mapped to null, the method returns null rather than the default name.
        if (petAbilityTypeStringMap != null && petAbilityTypeStringMap.containsKey(this)) {
            return petAbilityTypeStringMap.get(this);
        } else {
            // Reached when the pet has no override map or the map lacks this ability. It returns
            // the name field as currently set, including any change made by setName.
            return this.name;
        }
    }

    /**
     * Works like getName(Pet), but the override is a list of lines from the settings, and the
     * default is the stored description array.
     */
    public String[] getDescription(Pet pet) {
        // Shares the same lazily filled static module reference as getName(Pet), so whichever
        // method is called first does the lookup.
        if (module == null)
            module = Core.getModuleManager().get(PetsModule.class);

        // The outer key is the pet id and the inner key is this constant. A missing pet id yields
        // null and falls through to the default.
        Map<PetAbilityType, List<String>> petAbilityTypeListMap = module.getSettings().getPetAbilityDescriptions().get(pet.getId());
        // As in getName(Pet), a present key whose list is null would fail on the next line,
        // because toArray is then called on null.
        if (petAbilityTypeListMap != null && petAbilityTypeListMap.containsKey(this)) {
            // Copies the override list into a new array on each call, so changing the returned
            // array does not affect the settings.
            return petAbilityTypeListMap.get(this).toArray(new String[0]);
        } else {
            // Returns the stored array itself, not a copy. Writing into it changes this constant's
            // default description for every caller.
            return this.description;
        }
    }

    /**
     * Reports the current flag: false at start for the Prison, Prison Enchants and Cartel
     * constants, true for the rest, unless setEnabled has changed it.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns the stored default only and ignores per-pet overrides. Use getName(Pet) when a pet
     * is at hand.
     */
    public String getName() {
        return name;
    }

    /**
     * There is no per-pet override for the colour; this value is the same for every pet.
     */
    public String getColor() {
        return color;
    }

    /**
     * Returns the shared default array without consulting the settings. Any write into it is
     * visible through getDescription(Pet) whenever no override exists.
     */
    public String[] getDescription() {
        return description;
    }

    /**
     * Returns the stored experience value; there is no per-pet override for it.
     */
    public int getExpPoints() {
        return expPoints;
    }

    /**
     * Returns null for CAPPING_POWER and for every INVENTORY_* constant, so callers must check for
     * null before indexing or looping. For the others it returns the shared four-element array.
     */
    public PetAbilityLevelBoost[] getLevelBoosts() {
        return levelBoosts;
    }

    /**
     * Returns null for every constant outside the INVENTORY_* group. The returned object is the
     * single instance created when the enum was initialised.
     */
    public PetAbilityActivation getActivation() {
        return activation;
    }

    /**
     * Changes the flag on the single constant, so it takes effect for every pet and every caller
     * in the JVM at once.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Replaces the default name used by getName() and by getName(Pet) when no override applies. A
     * per-pet override from the settings still takes precedence.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Also replaces the value chosen from the server type for MONEY_TREE and COIN_MULTIPLIER.
     * Their description strings, built at class initialisation, are not rebuilt.
     */
    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Stores the given array by reference. Later writes into that array by the caller show up in
     * getDescription() and in the fallback of getDescription(Pet).
     */
    public void setDescription(String[] description) {
        this.description = description;
    }

    /**
     * Overwrites the experience value for this constant across the whole JVM. The boost table and
     * activation stay final and cannot be replaced this way.
     */
    public void setExpPoints(int expPoints) {
        this.expPoints = expPoints;
    }
}
