/*
 * Seeds default config values for the challenge module: one sample challenge and the menu title,
 * size, slots and icon lore templates. Each of the two groups is added only when its top-level key
 * is missing.
 */
package net.syneren.common.modules.modules.challenges;

import java.util.Arrays;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class ChallengeConfig extends ModuleConfig {
    public ChallengeConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // The whole sample challenge is skipped once any "challenges" key exists, so a configured
        // file never gets it merged in. Its layout matches what ChallengeModule.loadChallenges
        // reads: id, name, instantReward, numbered requirements with job and value, and numbered
        // rewards with description and commands.
        if (!file.contains("challenges")) {
            file.addDefault("challenges.killer.id", 1);
            file.addDefault("challenges.killer.name", "Killer");
            file.addDefault("challenges.killer.instantReward", false);
            file.addDefault("challenges.killer.requirements." + 1 + ".job", "walk.block");
            // Stored as a double, but loadChallengeRequirements truncates it to a long, so 25000.0
            // becomes a requirement of 25000.
            file.addDefault("challenges.killer.requirements." + 1 + ".value", 25000.0);
            file.addDefault("challenges.killer.rewards." + 1 + ".description", Arrays.asList("10 euro"));
            file.addDefault("challenges.killer.rewards." + 1 + ".commands", Arrays.asList("[consolecommand] eco give {player} 10", "[msg] &aGefeliciteerd he!"));
        }

        // Checked apart from "challenges", so a file that has challenges but no menu still gets
        // every menu default below.
        if (!file.contains("menu")) {
            file.addDefault("menu.title", "Challenges");
            file.addDefault("menu.lines", 3);
            // Three inventory slot numbers, stored as an int array.
            file.addDefault("menu.slots", new int[] {10, 13, 15});
            file.addDefault("menu.icons.challenge.material", "PAPER");
            file.addDefault("menu.icons.challenge.name", "&7Challenge: &a&l{name}");
            file.addDefault("menu.icons.challenge.list-lore", " &8▪&7 {name}");
            // A multi-line lore template; its empty strings give blank lines between the sections.
            file.addDefault("menu.icons.challenge.lore", Arrays.asList(""
                , "&7Tasks:"
                , "{tasks}"
                , ""
                , "&7Rewards:"
                , "{rewards}"
            ));
            file.addDefault("menu.icons.challenge.reward-lore", " &8▪&7 {reward}");
            file.addDefault("menu.icons.challenge.task-lore", " &8▪ &7{task} ({current_progress}/{max_progress}&7)");
            file.addDefault("menu.icons.challenge.claimed-lore", Arrays.asList(""
                    , "&a&lClaimed. &7You completed amd claimed the challenge"
                    , "&7Come back tomorrow for new ones!"
            ));
            file.addDefault("menu.icons.challenge.completed-lore", Arrays.asList(""
                    , "&a&lCompleted. &7You can now claim the reward!"
            ));
            file.addDefault("menu.icons.challenge.not-activated-lore", Arrays.asList(""
                    , "&c&lNot activate. &7Activate this challenge"
                    , "&7otherwise you cannot make progress!"
            ));
            file.addDefault("menu.icons.challenge.not-completed-lore", Arrays.asList(""
                    , "&c&lNot completed. &7You can still"
                    , "&7complete this challenge!"
            ));
        }
    }
}
