/*
 * Registers default values for the player warp module's configuration file. These cover general
 * settings, GUI titles and sizes, and a set of icon items built with ItemBuilder and written under
 * icon.* keys through addItemToFile. Icon lore holds placeholders in braces, such as
 * {description}, {tokens} and {sort_likes}, which are written here as literal text. Several click
 * prompts choose between two wordings from Core.getType(), so the defaults depend on the server
 * type at the time addToFile runs. PlayerWarpModuleSettings.load reads these keys back.
 */
package net.syneren.common.modules.modules.playerwarp.config;

import com.cryptomorin.xseries.XMaterial;

import java.util.Collections;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.modules.playerwarp.PlayerWarpModule;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Default-value side of the module configuration; PlayerWarpModuleSettings is the reader for the
 * same keys.
 */
public class PlayerWarpModuleConfig extends ModuleConfig {

    public PlayerWarpModuleConfig(PlayerWarpModule module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        file.addDefault("settings.use-polar", true);
        file.addDefault("settings.sort-display.selected", "&a►");
        file.addDefault("settings.sort-display.not-selected", "&7►");
        // Matches the fallback in PlayerWarpModuleSettings.load, so the value is the same whether
        // or not the key is present.
        file.addDefault("settings.server-display", "&cRed World");
        file.addDefault("gui.main-title", "Player Warps");
        // Both GUI sizes default to 6, the same as the getInt fallbacks in the settings loader.
        file.addDefault("gui.main-size", 6);
        file.addDefault("gui.own-title", "My Player Warps");
        file.addDefault("gui.own-size", 6);

        // Only the last lore line depends on the server type: one type gets a bold "Click" prompt
        // and every other type gets an arrow prompt. The delete and icon items below use the same
        // pattern.
        addItemToFile("icon.change-description", new ItemBuilder(XMaterial.FILLED_MAP)
                .setName("&e&lChange description")
                .addLoreLines(
                        "&7Change the description of",
                        "&7this player warp.",
                        "",
                        "&7Current description:",
                        "&a{description}",
                        "",
                        Core.getType() == ServerType.JARTEX ? "&a&lClick &ato change the description" : "&a► Click to change the description"
                ).toConfigItem());

        addItemToFile("icon.change-icon", new ItemBuilder(XMaterial.ENDER_PEARL)
                .setName("&e&lChange icon")
                .addLoreLines(
                        "&7Change the icon of",
                        "&7this player warp.",
                        "&7This will use the item",
                        "&7you are currently holding.",
                        "",
                        "&7Current icon: &a{icon}",
                        "",
                        Core.getType() == ServerType.JARTEX ? "&a&lClick &ato change the icon" : "&a► Click to change the icon"
                ).toConfigItem());

        addItemToFile("icon.delete-warp", new ItemBuilder(XMaterial.RED_TERRACOTTA)
                .setName("&c&lDelete warp")
                .addLoreLines(
                        "&7Delete your warp.",
                        "&7This action can not be reverted.",
                        "",
                        Core.getType() == ServerType.JARTEX ? "&a&lClick &ato delete your warp" : "&c► Click to delete your warp"
                ).toConfigItem());

        // The head's texture is set from an encoded skin value through setSkullOwnerNMS; unlike
        // the other action icons, its click line does not depend on the server type.
        addItemToFile("icon.advertise", new ItemBuilder(XMaterial.PLAYER_HEAD)
                .setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvY2Y0MDk0MmYzNjRmNmNiY2VmZmNmMTE1MTc5NjQxMDI4NmE0OGIxYWViYTc3MjQzZTIxODAyNmMwOWNkMSJ9fX0=")
                .setName("&eRe-advertise")
                .addLoreLines(
                        "&7Re-advertise this warp",
                        "&7to the public. This will",
                        "&7cost &a$10.000&7.",
                        "",
                        "&7Expires in: &c{time-left}",
                        "",
                        "&a&lClick &ato re-advertise"
                ).toConfigItem());

        // No icon.selfwarp default is written, so the settings loader reuses this item for a
        // player's own warps unless the file defines one.
        addItemToFile("icon.warp", new ItemBuilder(XMaterial.MAP)
                .setName("&6&l{warp} &7from {owner}")
                .addLoreLines(
                        "",
                        " &b❖ &fLocation: &e{x},{y},{z}",
                        " &b❖ &fWorld: {world}",
                        " &b❖ &fCreated at: &e{created_at}",
                        "",
                        "&e► Click to warp here"
                ).toConfigItem());

        // Slot 42 is also given to icon.allwarps below.
        addItemToFile("icon.mywarps", new ItemBuilder(XMaterial.COMPASS)
                .setName("&6&lView my warps")
                .addLoreLines(
                        "",
                        "&7Looking for the warps that",
                        "&7you created? In this menu you",
                        "&7will to find them all.",
                        "",
                        "&7Set your own player warp",
                        "&7using the &f/setplayerwarp &7command.",
                        "&7Make sure you have a &ePlayer Warp Token&7.",
                        "&fPlayer Warp Tokens balance: &a{tokens}",
                        "",
                        "&e► Click to open"
                ).setSlot(42).toConfigItem());

        // The four {sort_...} lines, one per sort option, sit between blank lines; the marker
        // strings for selected and not-selected options are the settings.sort-display defaults
        // above.
        addItemToFile("icon.sort", new ItemBuilder(XMaterial.COMMAND_BLOCK)
                .setName("&6&lSort player warps")
                .addLoreLines(
                        "",
                        "&7Do you want to view the",
                        "&7most liked or disliked warp?",
                        "&7Sort the warp page on your",
                        "&7personal preference.",
                        "",
                        "{sort_creation}",
                        "{sort_most_visitors}",
                        "{sort_likes}",
                        "{sort_dislikes}",
                        "",
                        "&e► Click to cycle through"
                ).setSlot(41).toConfigItem());
        // The commands list is added as its own default under the item's key, after the item
        // itself is written; mywarps gets "playerwarps mine" and allwarps gets plain
        // "playerwarps".
        file.addDefault("icon.mywarps.commands", Collections.singletonList("playerwarps mine"));

        addItemToFile("icon.allwarps", new ItemBuilder(XMaterial.CLOCK)
                .setName("&6&lView all warps")
                .addLoreLines(
                        "",
                        "&7Go back to the main menu",
                        "&7to view all player warps.",
                        "",
                        "&7Set your own player warp",
                        "&7using the &f/setplayerwarp &7command.",
                        "&7Make sure you have a &ePlayer Warp Token&7.",
                        "",
                        "&e► Click to open"
                ).setSlot(42).toConfigItem());
        file.addDefault("icon.allwarps.commands", Collections.singletonList("playerwarps"));
    }
}
