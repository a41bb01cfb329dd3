/*
 * Declares the module's default configuration: the level-up broadcast text, feature switches, menu
 * item templates, reward lore, sample levels, a sample reward tier and a claim message. The plain
 * switches and texts are added as defaults on every call. Each sectioned group (placeholder items,
 * level items, reward lore, levels, reward tiers) is seeded only when the file has no key under
 * that section name, so the samples are added only to a file that lacks that section.
 */
package net.syneren.common.modules.modules.playerlevel;

import com.cryptomorin.xseries.XMaterial;

import java.util.Arrays;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Bound to one PlayerLevelModule through the super constructor; the module creates it in
 * setupConfig.
 */
public class PlayerLevelConfig extends ModuleConfig {

    public PlayerLevelConfig(PlayerLevelModule module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // {player} and {level} are replaced in announceLevelUp with the member's name and the
        // level's pretty name for that member.
        file.addDefault("levelup", "&5➜ &d&l{player} &7has reached Player Level {level}&7!");

        file.addDefault("settings.battle-pass-menu", false);

        // The guard checks the whole section, so a file that defines any placeholder item gets
        // neither sample.
        if (!file.contains("placeholder-items")) {
            file.addDefault("placeholder-items.cobble.material", "cobblestone");
            file.addDefault("placeholder-items.cobble.amount", 16);
            file.addDefault("placeholder-items.apple.material", "apple");
            file.addDefault("placeholder-items.apple.amount", 32);
        }

        file.addDefault("enable-new-reward-lore", false);
        file.addDefault("enable-command", false);
        file.addDefault("enable-top-command", false);

        if (!file.contains("level-items")) {
            // Each template starts from an XSeries material, and toConfigItem turns the builder
            // into the value stored under the key.
            addItemToFile("level-items.unlocked", new ItemBuilder(XMaterial.LIME_STAINED_GLASS_PANE.parseItem()).toConfigItem());
            addItemToFile("level-items.locked", new ItemBuilder(XMaterial.RED_STAINED_GLASS_PANE.parseItem()).toConfigItem());
            addItemToFile("level-items.next", new ItemBuilder(XMaterial.YELLOW_STAINED_GLASS_PANE.parseItem()).toConfigItem());

            // The locked and unlocked bracket items keep {name} and {preview} as placeholders and
            // differ only in material and the last lore line.
            addItemToFile("level-items.bracket-locked", new ItemBuilder(XMaterial.GRAY_DYE.parseItem())
                .setName("{name}")
                .addLoreLines(
                    "",
                    "&7Show off your progression",
                    "&7in style with more colors.",
                    "&7Preview: &f{preview}",
                    "",
                    "&cYou do not own this color.")
                .toConfigItem());

            addItemToFile("level-items.bracket-unlocked", new ItemBuilder(XMaterial.INK_SAC.parseItem())
                .setName("{name}")
                .addLoreLines(
                    "",
                    "&7Show off your progression",
                    "&7in style with more colors.",
                    "&7Preview: &f{preview}",
                    "",
                    "&a&lClick here&a to select")
                .toConfigItem());
            // the level colour menu (/playerlevel color) reads these two
            addItemToFile("level-items.color-locked", new ItemBuilder(XMaterial.GRAY_DYE.parseItem()).setName("{name}").toConfigItem());
            addItemToFile("level-items.color-unlocked", new ItemBuilder(XMaterial.WHITE_STAINED_GLASS_PANE.parseItem()).setName("{name}").toConfigItem());
        }

        if (!file.contains("reward-lore")) {
            file.addDefault("reward-lore.in-progress", "&7View requirements at any time with &e&l/level");
            file.addDefault("reward-lore.completed", "&aYou can now&l claim&a your rewards with &e&l/level");
            file.addDefault("reward-lore.all-messages", Arrays.asList(
                "&f&l-------------------",
                "Level progress", "",
                "{tasks}", "",
                "{message}", "&f&l-------------------"
            ));
        }

        if (!file.contains("levels")) {
            // Sample level 0 lists the placeholder item named cobble as {cobble} under items, so
            // these two sections only make sense together.
            file.addDefault("levels.0.level", 0);
            file.addDefault("levels.0.color", "&7");
            // Each requirement has an id, a type string whose bracket tag names the check, and an
            // items list that refers to placeholder items by {name}.
            file.addDefault("levels.0.requirements.has-cobble.id", "has-cobble-1");
            file.addDefault("levels.0.requirements.has-cobble.type", "[HasItem] {cobble}");
            file.addDefault("levels.0.requirements.has-cobble.items", Arrays.asList("{cobble}"));

            file.addDefault("levels.1.level", 1);
            file.addDefault("levels.1.color", "&e");
            file.addDefault("levels.1.requirements.take-apple.id", "take-cobble-1");
            file.addDefault("levels.1.requirements.take-apple.type", "[TakeItem] {apple}");
            file.addDefault("levels.1.requirements.take-apple.items", Arrays.asList("{apple}"));
        }

        if (!file.contains("reward-tiers")) {
            file.addDefault("reward-tiers.premium.id", "premium-rewards");
            file.addDefault("reward-tiers.premium.name", "Premium Rewards");
        }

        // Added through the inherited addMessage helper rather than addDefault, and outside any
        // section guard, so it is added on every call.
        addMessage("reward-tier-claimed", "&a&l(!)&a You claimed all the rewards from the &f{type} Rewards&a.");
    }
}
