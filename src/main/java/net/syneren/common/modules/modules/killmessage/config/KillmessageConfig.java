/*
 * Seeds the kill message module's YAML defaults and writes them to disk: two message types
 * (default and honourable) with message lists per KillType, one color-type section for each chat
 * color in COLORS_SORTED, GUI titles and lore, and chat messages. The killMessages block and its
 * gui sub-block are each seeded only when their root key is absent, so a file that already has the
 * first but not the second still gains the GUI text. Defaults are registered with addDefault and
 * only reach the file because copyDefaults(true) is set before saveConfig; reloadConfig then reads
 * the result back.
 */
package net.syneren.common.modules.modules.killmessage.config;

import java.util.Arrays;
import java.util.Collections;

import net.syneren.common.Core;
import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.utils.Color;
import net.syneren.common.utils.Util;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

public class KillmessageConfig extends ModuleConfig {

    /**
     * Order in which color-type sections are written. Every entry is a color and none is BLACK, so
     * all 15 pass the loop's filter and each gets a section.
     */
    private static final ChatColor[] COLORS_SORTED = {
            ChatColor.DARK_RED,
            ChatColor.DARK_BLUE,
            ChatColor.DARK_GREEN,
            ChatColor.DARK_GRAY,
            ChatColor.DARK_AQUA,
            ChatColor.DARK_PURPLE,
            ChatColor.GREEN,
            ChatColor.AQUA,
            ChatColor.BLUE,
            ChatColor.RED,
            ChatColor.YELLOW,
            ChatColor.GOLD,
            ChatColor.WHITE,
            ChatColor.LIGHT_PURPLE,
            ChatColor.GRAY,
    };

    public KillmessageConfig(Module module) {
        super(module);
    }

    @Override
    public void loadDefaultConfig() {
        FileConfiguration file = this.getFileConfiguration();
        this.defaultHeader();

        // Once any killMessages key exists this whole block is skipped, so entries added here
        // later are not merged into an existing file.
        if (!file.contains("killMessages")) {
            file.addDefault("killMessages.enable-custom", false);
            file.addDefault("killMessages.format-killeritem", " with {primary}{killer_item}");

            // The id tells types apart: the default type uses 0 and honourable uses 1. Only the
            // default type carries isDefault, and only honourable has a permission.
            file.addDefault("killMessages.type.default.id", 0);
            file.addDefault("killMessages.type.default.name", "Default Kill Messages");
            file.addDefault("killMessages.type.default.icon", "IRON_SWORD");
            file.addDefault("killMessages.type.default.isDefault", true);

            // Message lists are keyed by KillType constant names (PLAYER, SHOT). The {primary},
            // {player}, {secondary} and {killer} tokens are the ones KillMessage.getAllMessages
            // replaces.
            file.addDefault("killMessages.type.default.PLAYER", Collections.singletonList("{primary}{player}{secondary} got killed by {primary}{killer}"));
            file.addDefault("killMessages.type.default.SHOT", Collections.singletonList("{primary}{player}{secondary} got shot by {primary}{killer}"));

            file.addDefault("killMessages.type.honourable.id", 1);
            file.addDefault("killMessages.type.honourable.name", "Honourable Kill Messages");
            file.addDefault("killMessages.type.honourable.icon", "DIAMOND");

            file.addDefault("killMessages.type.honourable.PLAYER", Arrays.asList(
                    "{primary}{player}{secondary} fought to the edge with {primary}{killer}",
                    "{primary}{player}{secondary} died in close combat to {primary}{killer}",
                    "{primary}{player}{secondary} stubled off a ledge with help by {primary}{killer}")
            );
            file.addDefault("killMessages.type.honourable.SHOT", Collections.singletonList("{primary}{player}{secondary} fell to the great marksmanship of {primary}{killer}"));
            file.addDefault("killMessages.type.honourable.permission", "grizzly.killmessages.honourable");

            for (ChatColor color : COLORS_SORTED) {
                if(color.isColor() && color != ChatColor.BLACK) {
                    // The lowercase enum name keys both the section and its permission, e.g.
                    // DARK_RED gives killMessages.color-type.dark_red and
                    // grizzly.killmessages.color.dark_red.
                    String colorName = color.name().toLowerCase();
                    file.addDefault("killMessages.color-type." + colorName + ".name", Util.color(Util.strip(Util.replaceName(color.name()))));
                    file.addDefault("killMessages.color-type." + colorName + ".permission", "grizzly.killmessages.color." + colorName);
                    // Stored as an ampersand code built from the color's char, e.g. DARK_RED's
                    // char '4' gives "&4".
                    file.addDefault("killMessages.color-type." + colorName + ".color", "&" + color.getChar());

                    try {
                        // The first form is the generic stained glass material name plus ":" and
                        // the dye data value. NoSuchMethodError is an Error rather than an
                        // Exception, so it must be caught by name for the fallback below to run.
                        file.addDefault("killMessages.color-type." + colorName + ".icon.material", Core.getCompatibilityAPI().getDefaultStainedGlass().name() + ":" + Color.translateChatColorToDyeColor(color).getData());
                    } catch (NoSuchMethodError error) {
                        // Fall back to a per-color material name when the data-value lookup is unavailable
                        file.addDefault("killMessages.color-type." + colorName + ".icon.material", Color.translateChatColorToDyeColor(color).name() + "_STAINED_GLASS");
                    }

                    // Concatenating the ChatColor inserts its section-sign code, so the icon name
                    // is shown in its own color.
                    file.addDefault("killMessages.color-type." + colorName + ".icon.name", color + Util.replaceName(color.name()));
                    // {type} and {select} stay as literal tokens in the stored lore.
                    file.addDefault("killMessages.color-type." + colorName + ".icon.lore", Arrays.asList(
                            "&7Spice up your custom kill messages",
                            "&7even more with different colors!",
                            "&7Select the color " + Util.replaceName(color.name()) + "&7 as your",
                            "&7{type} kill message color",
                            "",
                            "{select}"
                    ));
                }
            }
        }

        if (!file.contains("killMessages.gui")) {
            file.addDefault("killMessages.gui.title", "Select your Kill Message");
            file.addDefault("killMessages.gui.select-lore", Arrays.asList(
                    "",
                    "&7You have unlocked this Kill Message",
                    "&a&lLeft Click &ato activate",
                    "&a&lRight Click &ato preview",
                    "&a&lShift Click &ato change colors"
            ));
            file.addDefault("killMessages.gui.locked-lore", Arrays.asList(
                    "",
                    "&7You do not own this Kill Message",
                    "{primary}You can obtain Kill Messages from crates",
                    "&a&lRight Click &ato preview",
                    "&a&lShift Click &ato change colors"
            ));
            file.addDefault("killMessages.gui.selected-lore", Arrays.asList(
                    "",
                    "&7This Kill Message is already selected",
                    "&a&lRight Click &ato preview",
                    "&a&lShift Click &ato change colors"
            ));
            file.addDefault("killMessages.gui.selected-color-lore", "&c&lYou&c already selected this color");
            file.addDefault("killMessages.gui.locked-color-lore", "&c&lYou&c do not own this color");
            file.addDefault("killMessages.gui.select-color-lore", "&a&lClick &ato select");
            // The two color GUI titles sit outside killMessages.gui, yet they are seeded only when
            // that gui key is missing.
            file.addDefault("killMessages.color-secondary-gui.title", "Select your Secondary Color");
            file.addDefault("killMessages.color-primary-gui.title", "Select your Primary Color");
        }

        this.addMessage("already-selected", "&c&l(!)&c You already selected this Kill Message.");
        this.addMessage("new-selected", "&a&l(!)&a You selected the Kill Message &l{kill_message}&a.");
        this.addMessage("not-owned", "&c&l(!)&c You do not own this Kill Message.");
        this.addMessage("not-owned-color", "&c&l(!)&c You do not own this Kill Message color.");
        this.addMessage("color-selected", "&c&l(!)&c You already selected this color.");
        this.addMessage("color-select-primary", "&e&l(!)&e Please select your primary color. The primary color is used for names and items.");
        this.addMessage("color-select-secondary", "&e&l(!)&e Please select your secondary color. The secondary color is used for everything else.");
        this.addMessage("color-selected", "&a&l(!)&a You selected the color {color}&a as your &l{type}&a color.");

        // Defaults must be marked for copying before the save, and the reload makes the in-memory
        // config match the written file.
        file.options().copyDefaults(true);
        this.saveConfig();
        this.reloadConfig();
    }
}
