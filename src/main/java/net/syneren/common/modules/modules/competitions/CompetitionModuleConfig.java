/*
 * Declares default values for the competition module's configuration: the start time that anchors
 * daily resets and week numbering, the menu layout, and three menu items whose placeholders
 * CompetitionGUI fills in.
 */
package net.syneren.common.modules.modules.competitions;

import java.util.Arrays;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class CompetitionModuleConfig extends ModuleConfig {

    public CompetitionModuleConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        file.addDefault("start-time", 1601668800L); // epoch seconds
        file.addDefault("menu.gui-title", "Competitions");
        file.addDefault("menu.gui-size", 6);
        // Slot for the viewer's own entry, which CompetitionGUI fills only when the viewer is
        // ranked.
        file.addDefault("menu.own-island-slot", 48);
        file.addDefault("menu.own-island-name", "&e&lYour Own Island");
        // Fifteen slots in three rows of five; any left without an entry are padded with glass
        // panes by CompetitionGUI.
        file.addDefault("menu.entry-slots", Arrays.asList(
                12, 13, 14, 15, 16,
                21, 22, 23, 24, 25,
                30, 31, 32, 33, 34
        ));

        // Item defaults are added only when the item section is missing; Bukkit configurations
        // report defaults for absent paths, so adding them to an existing item would bring back
        // keys a server had removed.
        if (!file.contains("menu.items.entry")) {
            file.addDefault("menu.items.entry.material", "GOLD_BLOCK");
            file.addDefault("menu.items.entry.name", "&e&l{entry_name}");
            // The lore uses {entry_name}, {entry_place} and {entry_value}, which
            // CompetitionGUI.make fills for each entry.
            file.addDefault("menu.items.entry.lore", Arrays.asList(
                    "",
                    "&e▪ &fPlace &e#{entry_place}",
                    "&e▪ &fProgress &a{entry_value}",
                    "",
                    "&e▪ &fIsland &b{entry_name}"
            ));
        }

        if (!file.contains("menu.items.today")) {
            file.addDefault("menu.items.today.material", "SIGN");
            // {current_week} and {reset_competition} are filled by CompetitionGUI from the
            // module's week and the time until nextReset.
            file.addDefault("menu.items.today.name", "&e&lToday's Island Competition&7 (Week: {current_week})");
            file.addDefault("menu.items.today.lore", Arrays.asList(
                    "&7Enter a new competition every day, current",
                    "&7competition will last for {reset_competition},",
                    "&7until a new one will start!",
                    "&7",
                    "&e▏ &e&lToday's competition:",
                    "&e▏  &e▪ &f{current_competition}",
                    "",
                    "&a&lStart&7 grinding now with your members!"
            ));
            file.addDefault("menu.items.today.slot", 19);
        }

        if (!file.contains("menu.items.info")) {
            file.addDefault("menu.items.info.material", "BOOK");
            file.addDefault("menu.items.info.name", "&e&l&e&lIsland Competition");
            file.addDefault("menu.items.info.lore", Arrays.asList(
                    "&7Try to win each daily island competition",
                    "&7to win island points, those island points ",
                    "&7will add island value to your island.",
                    "&7",
                    "&7This way you earn extra island worth",
                    "&7You only need to play active without the ",
                    "&7need of buying spawners or afking.",
                    "",
                    "&a&lGood luck&7 are you able win?"
            ));
            file.addDefault("menu.items.info.slot", 50);
        }
    }

}
