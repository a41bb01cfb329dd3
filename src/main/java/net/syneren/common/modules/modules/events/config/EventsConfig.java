/*
 * Writes the default layout of the automated events menu into the module's config: a title, a
 * size, one entry per menu item built with ItemBuilder, and the list of slots used for the
 * top-player entries. Defaults are added only when the whole automated-events-gui section is
 * missing, so an existing section is left as it is even if some of its items were removed. Text
 * uses & colour codes and brace tokens such as {event} or {time}, which are stored literally.
 * EventsModuleSettings reads these same keys back when it loads.
 */
package net.syneren.common.modules.modules.events.config;

import com.cryptomorin.xseries.XMaterial;

import java.util.Arrays;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.configuration.file.FileConfiguration;

public class EventsConfig extends ModuleConfig {

    public EventsConfig(Module module) {
        super(module);
    }

    /**
     * config.addDefault does not replace a value that is already set; it only supplies one where
     * the key has none.
     */
    @Override
    public void addToFile(FileConfiguration config) {
        // The check covers the whole section, so a new item added here will not reach configs that
        // already have automated-events-gui.
        if (!config.contains("automated-events-gui")) {
            config.addDefault("automated-events-gui.title", "Prison Events");
            config.addDefault("automated-events-gui.size", 6);

            // The four current-* items below all use slot 11 and differ in material and text, so
            // they compete for the same position in the menu.
            addItemToFile("automated-events-gui.items.current-notplaying", new ItemBuilder(XMaterial.STONE)
                    .setName("&fCurrent Event: &e&l{event}")
                    .addLoreLines("",
                            "{desc}",
                            "",
                            "&7Progress:",
                            "{progress}",
                            "",
                            "&a&lClick here&a to join the event")
                    .setSlot(11).toConfigItem());

            addItemToFile("automated-events-gui.items.current-playing", new ItemBuilder(XMaterial.STONE)
                    .setName("&fCurrent Event: &e&l{event}")
                    .addLoreLines("",
                            "{desc}",
                            "",
                            "&7Progress:",
                            "{progress}",
                            "",
                            "&a&lStarted!&a Complete the tasks",
                            "&aas fast as possible")
                    .setSlot(11).toConfigItem());

            addItemToFile("automated-events-gui.items.current-completed", new ItemBuilder(XMaterial.STONE)
                    .setName("&fCurrent Event: &e&l{event}")
                    .addLoreLines("",
                            "{desc}",
                            "",
                            "&7Progress:",
                            "{progress}",
                            "",
                            "&a&lStarted!&a You completed this task!",
                            "&fYou completed it within: &a{time}")
                    .setSlot(11).toConfigItem());

            // current-no-event uses a barrier instead of stone and has none of the {desc},
            // {progress} or {time} tokens.
            addItemToFile("automated-events-gui.items.current-no-event", new ItemBuilder(XMaterial.BARRIER)
                    .setName("&fCurrent Event: &c&lNo Event")
                    .addLoreLines("",
                            "&7There is currently no",
                            "&7event running. Once an",
                            "&7event starts it will be",
                            "&7announced in the chat!")
                    .setSlot(11).toConfigItem());

            addItemToFile("automated-events-gui.items.leaderboard", new ItemBuilder(XMaterial.BEACON)
                    .setName("&b&lEvent Leaderboard")
                    .addLoreLines("",
                            "&7Looking for the players",
                            "&7who have won the most events?",
                            "&","&a&lClick here&a to open the event leaderboard")
                    .setSlot(29).toConfigItem());

            // The info lore is text to be replaced in the config; it uses no brace tokens.
            addItemToFile("automated-events-gui.items.info", new ItemBuilder(XMaterial.BOOK)
                    .setName("&6&lInfo about the events")
                    .addLoreLines("",
                            "&7Insert info text here",
                            "&7in the events config, woo-hoo!")
                    .setSlot(28).toConfigItem());

            // rewards and no-rewards both use slot 30 and the same head texture; only the lore
            // differs, with {rewards} present only in the first.
            addItemToFile("automated-events-gui.items.rewards", new ItemBuilder(XMaterial.PLAYER_HEAD.parseItem())
                    .setName("&6&lYour Event Rewards")
                    .addLoreLines("",
                            "&7Everytime you win an event the",
                            "&7rewards can be picked up here.",
                            "",
                            "&7Rewards left:",
                            "&7{rewards}",
                            "",
                            "&a&lClick here&a to claim all reward")
                    .setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZWZiNmEzZDdkYmE5N2JiNmU3Zjc5YTE1NjI3YWVjNjM2OTc5MTIzM2Y4MzNmYTc0OWVmMjFiZWQ3OWU1OWU5OCJ9fX0=")
                    .setSlot(30).toConfigItem());

            addItemToFile("automated-events-gui.items.no-rewards", new ItemBuilder(XMaterial.PLAYER_HEAD.parseItem())
                    .setName("&6&lYour Event Rewards")
                    .addLoreLines("",
                            "&7Everytime you win an event the",
                            "&7rewards can be picked up here.",
                            "",
                            "&c&lNo rewards! &cWin an event",
                            "&cto earn great rewards!")
                    .setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZWZiNmEzZDdkYmE5N2JiNmU3Zjc5YTE1NjI3YWVjNjM2OTc5MTIzM2Y4MzNmYTc0OWVmMjFiZWQ3OWU1OWU5OCJ9fX0=")
                    .setSlot(30).toConfigItem());

            // top-player sets neither a slot nor a head texture; its positions come from
            // top-player-slots, which EventsModuleSettings loads into getTopPlayerSlots.
            addItemToFile("automated-events-gui.items.top-player", new ItemBuilder(XMaterial.PLAYER_HEAD.parseItem())
                    .setName("&e#{place} &l{player}")
                    .addLoreLines("",
                            "&7Completed in &a{time}")
                    .toConfigItem());

            // top-no-player shares the {place} and {player} name layout of top-player but has a
            // fixed head texture and also no slot of its own.
            addItemToFile("automated-events-gui.items.top-no-player", new ItemBuilder(XMaterial.PLAYER_HEAD.parseItem())
                    .setName("&c#{place} &l{player}")
                    .addLoreLines("",
                            "&7No player yet!",
                            "&7Will you take this spot?")
                    .setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYmFkYzA0OGE3Y2U3OGY3ZGFkNzJhMDdkYTI3ZDg1YzA5MTY4ODFlNTUyMmVlZWQxZTNkYWYyMTdhMzhjMWEifX19")
                    .toConfigItem());

            // Ten slots from 15 to 43; EventsModuleSettings reads them with getIntegerList, so
            // entries must stay whole numbers.
            addDefault("automated-events-gui.top-player-slots", Arrays.asList(15, 23, 24, 25, 32, 33, 34, 41, 42, 43));
        }
    }
}
