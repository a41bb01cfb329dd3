/*
 * Builds the default contents of the enchantments configuration. The constructor names the config
 * and calls loadDefaultConfig, and addToFile registers a default for every chat message, vanilla
 * enchant limit, custom enchant toggle and description, and scroll lore. The message prefixes are
 * chosen on each call from the server type that Core reports, so the same keys get different
 * styling on different servers. Vanilla enchant keys come from iterating VanillaEnchant.CACHE, so
 * they depend on what that cache holds when addToFile runs; every other key is written out
 * literally here. Bukkit only uses a default from addDefault where the file has no value at that
 * path.
 */
package net.syneren.common.customenchant;

import java.util.Arrays;

import net.syneren.common.Core;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.config.SynerenConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class CEConfig extends SynerenConfig {

    public CEConfig() {
        // The string given to super is the config name, "enchantments". Java runs super first, so
        // that name is in place before loadDefaultConfig runs.
        super("enchantments");

        loadDefaultConfig();
    }

    /**
     * Overrides the header hook by passing a title line and a credit line to the inherited header
     * helper.
     */
    @Override
    public void defaultHeader() {
        header("Grizzly Enchantments configuration", "Created by PineForge");

    }

    /**
     * Fills the given FileConfiguration with fallback values. A value already present at the same
     * path in the loaded file wins over these when the path is read.
     */
    @Override
    public void addToFile(FileConfiguration file) {
        // Both prefixes come from the same server type test. For ServerType.JARTEX each prefix is
        // a bold "(!)" marker in red or green; for any other type it is an arrow. For example, on
        // another server type the red prefix is "&c► " followed by the message text.
        String prefixRed = Core.getInstance().getServerType() == ServerType.JARTEX ?
                "&c&l(!)&c " : "&c► ";

        String prefixGreen = Core.getInstance().getServerType() == ServerType.JARTEX ?
                "&a&l(!)&a " : "&a► ";
        // Message keys sit under the "messages" section. Each value is a prefix plus fixed text,
        // and the '&' color codes, such as &c for red and &a for green, are stored untranslated.
        file.addDefault("messages.max-enchants", prefixRed + "You cannot have more enchantments on this item!");
        file.addDefault("messages.already-higher", prefixRed + "This item already has this enchantment with a higher level!");
        // The two literals joined with + form a single string value, not a list.
        file.addDefault("messages.not-high-enough", prefixRed + "This enchantment book is not a high enough level to " +
                "complete this action!");
        // This is the only message that uses the green prefix; the other three use the red one.
        file.addDefault("messages.item-accepted", prefixGreen + "Your item loved this books and accepted it.");

        // Each cached vanilla enchant gets two keys nested under its getName(). For an enchant
        // named "Sharpness" these are VanillaEnchantments.Sharpness.max-combine-level and
        // VanillaEnchantments.Sharpness.max-level. Their defaults come from the enchant's own
        // getters, so a changed getter only shows up in files that do not yet have those keys.
        for(VanillaEnchant enchant : VanillaEnchant.CACHE) {
            String name = enchant.getName();
            file.addDefault("VanillaEnchantments." + name + ".max-combine-level", enchant.getMaxCombineLevel());
            file.addDefault("VanillaEnchantments." + name + ".max-level", enchant.getMaxLevel());
        }

        // Every custom enchant gets an Enabled flag, defaulting to true, and a Description list.
        // Bukkit splits paths on '.', so "Perfect Hit" becomes one section name that includes its
        // space. Each element of the list is one line of text, stored without color codes.
        file.addDefault("Enchantments.Perfect Hit.Enabled", true);
        file.addDefault("Enchantments.Perfect Hit.Description", Arrays.asList("A chance to deal double damage"));

        file.addDefault("Enchantments.Block.Enabled", true);
        file.addDefault("Enchantments.Block.Description", Arrays.asList("Blocking with your sword", "will increase your resistance"));
        file.addDefault("Enchantments.Assassin.Enabled", true);
        file.addDefault("Enchantments.Assassin.Description", Arrays.asList("A chance to apply poison effect", "to your enemies"));

        file.addDefault("Enchantments.Devour.Enabled", true);
        file.addDefault("Enchantments.Devour.Description", Arrays.asList("A chance to deal more damage", "to slowed enemies"));

        file.addDefault("Enchantments.Hex.Enabled", true);
        file.addDefault("Enchantments.Hex.Description", Arrays.asList("A chance to blind your enemies"));

        file.addDefault("Enchantments.Inquisitive.Enabled", true);
        file.addDefault("Enchantments.Inquisitive.Description", Arrays.asList("Gain you more experience", "while grinding"));

        file.addDefault("Enchantments.Headless.Enabled", true);
        file.addDefault("Enchantments.Headless.Description", Arrays.asList("A chance to obtain your", "victims head when killed"));

        file.addDefault("Enchantments.Thunder.Enabled", true);
        file.addDefault("Enchantments.Thunder.Description", Arrays.asList("A change to struck down", "a lightfning bolt"));

        file.addDefault("Enchantments.Nutrition.Enabled", true);
        file.addDefault("Enchantments.Nutrition.Description", Arrays.asList("A chance to regain", "hunger while damaging entities"));

        file.addDefault("Enchantments.Life Steal.Enabled", true);
        file.addDefault("Enchantments.Life Steal.Description", Arrays.asList("A chance to steal health", "from your enemies"));

        file.addDefault("Enchantments.Rage.Enabled", true);
        file.addDefault("Enchantments.Rage.Description", Arrays.asList("Deal more damage to mobs"));

        file.addDefault("Enchantments.Venom.Enabled", true);
        file.addDefault("Enchantments.Venom.Description", Arrays.asList("A chance to give poison", "when your arrow hits"));

        file.addDefault("Enchantments.Piercing.Enabled", true);
        file.addDefault("Enchantments.Piercing.Description", Arrays.asList("A chance to double", "your arrow damage"));

        file.addDefault("Enchantments.Headshot.Enabled", true);
        file.addDefault("Enchantments.Headshot.Description", Arrays.asList("Your arrows deal more damage", "when you hit your enemies heads"));

        file.addDefault("Enchantments.Virus.Enabled", true);
        file.addDefault("Enchantments.Virus.Description", Arrays.asList("A chance to give weakness", "when your arrow hits"));

        file.addDefault("Enchantments.Burden.Enabled", true);
        file.addDefault("Enchantments.Burden.Description", Arrays.asList("Increase your maximum health"));

        file.addDefault("Enchantments.Endurance.Enabled", true);
        file.addDefault("Enchantments.Endurance.Description", Arrays.asList("Adds extra durability to", "your armor pieces"));

        file.addDefault("Enchantments.Agile.Enabled", true);
        file.addDefault("Enchantments.Agile.Description", Arrays.asList("Get haste boost to hit faster"));

        file.addDefault("Enchantments.Shockwave.Enabled", true);
        file.addDefault("Enchantments.Shockwave.Description", Arrays.asList("A chance to knockback nearby", "enemies"));

        file.addDefault("Enchantments.Blaze.Enabled", true);
        file.addDefault("Enchantments.Blaze.Description", Arrays.asList("Get a permanent fire shield"));

        file.addDefault("Enchantments.Leech.Enabled", true);
        file.addDefault("Enchantments.Leech.Description", Arrays.asList("A chance to receive a",
                "health boost on killing enemies"));

        file.addDefault("Enchantments.Tank.Enabled", true);
        file.addDefault("Enchantments.Tank.Description", Arrays.asList("Gain extra resistance"));

        file.addDefault("Enchantments.Fried.Enabled", true);
        file.addDefault("Enchantments.Fried.Description", Arrays.asList("Chance to get cooked fish while fishing"));

        file.addDefault("Enchantments.Ninja.Enabled", true);
        file.addDefault("Enchantments.Ninja.Description", Arrays.asList("Get a permanent speed boost"));

        file.addDefault("Enchantments.Leaping.Enabled", true);
        file.addDefault("Enchantments.Leaping.Description", Arrays.asList("Get a permanent jump boost"));

        file.addDefault("Enchantments.Endurance.Enabled", true);
        file.addDefault("Enchantments.Endurance.Description", Arrays.asList("Adds extra durability to",
                "your armor pieces"));
        file.addDefault("Enchantments.Glowing.Enabled", true);
        file.addDefault("Enchantments.Glowing.Description", Arrays.asList("Get permanent night vision"));
        file.addDefault("Enchantments.Mermaid.Enabled", true);
        file.addDefault("Enchantments.Mermaid.Description", Arrays.asList("Get permanent water breathing"));
        file.addDefault("Enchantments.Clarity.Enabled", true);
        file.addDefault("Enchantments.Clarity.Description", Arrays.asList("You will become immune", "to blindness"));
        file.addDefault("Enchantments.Auto Smelt.Enabled", true);
        file.addDefault("Enchantments.Auto Smelt.Description", Arrays.asList("A chance to automatically", "smelt ores"));
        file.addDefault("Enchantments.Triumph.Enabled", true);
        file.addDefault("Enchantments.Triumph.Description", Arrays.asList("A chance to increase experience",
                "drops from ores"));
        file.addDefault("Enchantments.Magnet.Enabled", true);
        file.addDefault("Enchantments.Magnet.Description", Arrays.asList("Automatically send all items",
                "directly in your inventory"));
        file.addDefault("Enchantments.Mobheads.Enabled", true);
        file.addDefault("Enchantments.Mobheads.Description", Arrays.asList("Has a chance to get extra mobheads",
                "by killing mobs"));
        file.addDefault("Enchantments.Coins.Enabled", true);
        file.addDefault("Enchantments.Coins.Description", Arrays.asList("Has a chance to get extra coins", "by killing mobs"));
        file.addDefault("Enchantments.Mobsweep.Enabled", true);
        file.addDefault("Enchantments.Mobsweep.Description", Arrays.asList("Has a chance to kill",
                "more stacked mobs at once"));
        file.addDefault("Enchantments.Confusion.Enabled", true);
        file.addDefault("Enchantments.Confusion.Description", Arrays.asList("Chance to give your enemy with nausea effect."));
        file.addDefault("Enchantments.Penetrate.Enabled", true);
        file.addDefault("Enchantments.Penetrate.Description", Arrays.asList("Slight chance to deal", "more damage to opponents armor"));
        file.addDefault("Enchantments.Enrage.Enabled", true);
        file.addDefault("Enchantments.Enrage.Description", Arrays.asList("Has a chance to deal", "more damage if your health is low"));
        file.addDefault("Enchantments.Vampire.Enabled", true);
        file.addDefault("Enchantments.Vampire.Description", Arrays.asList("Has a chance to heal",
                "the user by 1 heart"));
        file.addDefault("Enchantments.Glory.Enabled", true);
        file.addDefault("Enchantments.Glory.Description", Arrays.asList("Chance after killing a member",
                "to receive regeneration III"));
        file.addDefault("Enchantments.Silence.Enabled", true);
        file.addDefault("Enchantments.Silence.Description", Arrays.asList("A chance to silence your enemy his",
                "weapon enchantments for several seconds"));
        file.addDefault("Enchantments.Angelic.Enabled", true);
        file.addDefault("Enchantments.Angelic.Description", Arrays.asList("A chance to burst you into",
                "life when ur getting low on health"));
        file.addDefault("Enchantments.Freeze.Enabled", true);
        file.addDefault("Enchantments.Freeze.Description", Arrays.asList("Has a chance to give", "your attacker slowness"));
        file.addDefault("Enchantments.Hulk.Enabled", true);
        file.addDefault("Enchantments.Hulk.Description", Arrays.asList("Get strength and slowness when", "put on"));
        // Each scroll lore line carries its own '&' color code instead of a shared prefix, and the
        // last line of each list is the usage hint.
        file.addDefault("Scrolls.Black.Lore", Arrays.asList("&7Removes a random enchantment",
                "&7from an item and converts", "&7it into a enchantmentbook.", "&f► Place scroll on item to extract."));
        file.addDefault("Scrolls.White.Lore", Arrays.asList("&7Prevents an item from being destroyed",
                "&7due to a failed Enchantment Book.", "&e► Place scroll on item to apply."));
        file.addDefault("Scrolls.Immortal.Lore", Arrays.asList("&7Make your item an immortal.",
                "&7This means that it will never break.", "&c► Place scroll on item to apply."));
        file.addDefault("Scrolls.Refresh Token.Lore", Arrays.asList("&&7Refresh your success.",
                "&7and destroy rates.", "&a► Place token on book to apply."));
        file.addDefault("Scrolls.Block Tracker.Lore", Arrays.asList("&7Tracks all blocks broken.",
                "&9► Place scroll on item to apply."));
        file.addDefault("Scrolls.Kill Tracker.Lore", Arrays.asList("&7Tracks all member kills.",
                "&e► Place scroll on item to apply."));
        file.addDefault("Scrolls.Mob Tracker.Lore", Arrays.asList("&7Tracks all mob kills.", "&c► Place scroll on item to apply."));
        // Unlike the other scroll entries, this one's hint describes a right click rather than
        // placing the item on something.
        file.addDefault("Scrolls.Cooldown Sapphire.Lore", Arrays.asList("&7This will reset all the",
                "&7cooldown of your kits and gkits.", "&b► Right click to reset all kit cooldowns."));
        // The 20% appears only as display text; nothing in this file sets that chance.
        file.addDefault("Scrolls.Revival Bone.Lore", Arrays.asList("&7This gives your item a 20% chance",
                "&7to receive it back once you died.", "&e► Place scroll on item to apply."));
        file.addDefault("Scrolls.Transmog.Lore", Arrays.asList("&7Sort all the enchantments on your",
                "&7item in order of enchantment tier.", "&b► Place scroll on item to apply."));
        file.addDefault("Scrolls.Enchantment Orb.Lore", Arrays.asList("&7Allow your item to exceed the",
                "&7enchantments limit", "&d► Place orb on item to apply."));
    }
}
