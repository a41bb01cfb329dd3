/*
 * Seeds the kill-message module's configuration file with default values, then saves and reloads
 * it. loadDefaultConfig registers two kill message types, one color type per entry of
 * COLORS_SORTED, the GUI titles and lore, and the chat messages. The types and GUI blocks each run
 * only when their section is absent, so none of their keys are added back to a file that already
 * has that section. The keys written here are the ones KillmessageV2Settings.load reads. The
 * {primary}, {secondary}, {player} and {killer} placeholders stay in the templates until the
 * messages are rendered.
 */
package net.syneren.common.modules.modules.killmessagev2.config;

import java.util.Arrays;
import java.util.Collections;

import net.syneren.common.Core;
import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.utils.Color;
import net.syneren.common.utils.Util;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

public class KillmessageV2Config extends ModuleConfig {

    /**
     * The order of this array fixes the order in which color-type entries are registered; it lists
     * every ChatColor color except BLACK.
     */
    private static final ChatColor[] COLORS_SORTED = new ChatColor[] {ChatColor.DARK_RED, ChatColor.DARK_BLUE,
            ChatColor.DARK_GREEN, ChatColor.DARK_GRAY, ChatColor.DARK_AQUA, ChatColor.DARK_PURPLE, ChatColor.GREEN,
            ChatColor.AQUA, ChatColor.BLUE, ChatColor.RED, ChatColor.YELLOW, ChatColor.GOLD, ChatColor.WHITE,
            ChatColor.LIGHT_PURPLE, ChatColor.GRAY};

    public KillmessageV2Config(Module module) {
        super(module);
    }

    @Override
    public void loadDefaultConfig() {
        FileConfiguration file = getFileConfiguration();

        defaultHeader();

        // The whole types-and-colors block is skipped once any killMessages section exists, so a
        // type or color removed from the file is not restored on a later load.
        if (!file.contains("killMessages")) {
            file.addDefault("killMessages.enable-custom", false);

            // Read back by KillmessageV2Settings.load as the killer-item template.
            file.addDefault("killMessages.format-killeritem", " with {primary}{killer_item}");

            // default
            {
                // Each type is a section under killMessages.type with an id, a display name, an
                // icon material name and one message list per kill type key such as PLAYER or
                // SHOT; only this type sets isDefault, and it has no permission key.
                file.addDefault("killMessages.type.default.id", 0);
                file.addDefault("killMessages.type.default.name", "Default Kill Messages");
                file.addDefault("killMessages.type.default.icon", "IRON_SWORD");
                file.addDefault("killMessages.type.default.isDefault", true);
                file.addDefault("killMessages.type.default.PLAYER", Collections.singletonList("{primary}{player}{secondary} got killed by {primary}{killer}"));
                file.addDefault("killMessages.type.default.SHOT", Collections.singletonList("{primary}{player}{secondary} got shot by {primary}{killer}"));
            }

            // honourable
            {
                // This type has no isDefault flag and gets a permission key; its PLAYER list holds
                // three variants, and getRandomMessage picks one of them.
                file.addDefault("killMessages.type.honourable.id", 1);
                file.addDefault("killMessages.type.honourable.name", "Honourable Kill Messages");
                file.addDefault("killMessages.type.honourable.icon", "DIAMOND");
                file.addDefault("killMessages.type.honourable.PLAYER", Arrays.asList(
                        "{primary}{player}{secondary} fought to the edge with {primary}{killer}",
                        "{primary}{player}{secondary} died in close combat to {primary}{killer}",
                        "{primary}{player}{secondary} stubled off a ledge with help by {primary}{killer}"
                ));

                file.addDefault("killMessages.type.honourable.SHOT", Collections.singletonList("{primary}{player}{secondary} fell to the great marksmanship of {primary}{killer}"));
                file.addDefault("killMessages.type.honourable.permission", "grizzly.killmessages.honourable");
            }

            // colors

            for (ChatColor color : COLORS_SORTED) {
                // Keeps formatting codes such as BOLD, and BLACK, out of the color types.
                if (!color.isColor() || color == ChatColor.BLACK) {
                    continue;
                }
                // The lower-cased enum name is the section key, e.g. DARK_RED gives
                // killMessages.color-type.dark_red with permission
                // grizzly.killmessages.color.dark_red.
                String colorName = color.name().toLowerCase();
                file.addDefault("killMessages.color-type." + colorName + ".name", Util.color(Util.strip(Util.replaceName(color.name()))));
                file.addDefault("killMessages.color-type." + colorName + ".permission", "grizzly.killmessages.color." + colorName);
                // Stores the legacy ampersand code, e.g. RED gives "&c".
                file.addDefault("killMessages.color-type." + colorName + ".color", "&" + color.getChar());
                try {
                    // The first try builds a material:data icon from the server's default stained
                    // glass and the dye's data value. If either method is missing at runtime,
                    // NoSuchMethodError is thrown and the catch falls back to the dye color's name
                    // plus _STAINED_GLASS.
                    file.addDefault("killMessages.color-type." + colorName + ".icon.material", Core.getCompatibilityAPI().getDefaultStainedGlass().name() + ":" + Color.translateChatColorToDyeColor(color).getData());
                } catch (NoSuchMethodError ignored) {
                    file.addDefault("killMessages.color-type." + colorName + ".icon.material", Color.translateChatColorToDyeColor(color).name() + "_STAINED_GLASS");
                }
                // ChatColor's string form is its section-sign code, so the icon name shows in the
                // color it names.
                file.addDefault("killMessages.color-type." + colorName + ".icon.name", color + Util.replaceName(color.name()));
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

        // Checked on its own so the GUI keys are still added to a file that has killMessages but
        // no gui section; the two color-picker titles sit outside killMessages.gui but are only
        // added through this check.
        if (!file.contains("killMessages.gui")) {
            // gui
            {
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

                file.addDefault("killMessages.color-secondary-gui.title", "Select your Secondary Color");
                file.addDefault("killMessages.color-primary-gui.title", "Select your Primary Color");
            }
        }

        addMessage("already-selected", "&c&l(!)&c You already selected this Kill Message.");
        addMessage("new-selected", "&a&l(!)&a You selected the Kill Message &l{kill_message}&a.");
        addMessage("not-owned", "&c&l(!)&c You do not own this Kill Message.");
        addMessage("not-owned-color", "&c&l(!)&c You do not own this Kill Message color.");
        addMessage("color-selected", "&c&l(!)&c You already selected this color.");
        addMessage("color-select-primary", "&e&l(!)&e Please select your primary color. The primary color is used for names and items.");
        addMessage("color-select-secondary", "&e&l(!)&e Please select your secondary color. The secondary color is used for everything else.");
        addMessage("color-selected", "&a&l(!)&a You selected the color {color}&a as your &l{type}&a color.");

        // This must come after every addDefault and before saveConfig. Without it, the defaults
        // are only an in-memory fallback and are never written to the file.
        file.options().copyDefaults(true);

        saveConfig();
        // Rereads the file so the in-memory configuration matches what was just saved.
        reloadConfig();
    }

}
