/*
 * Supplies default values for the timed-actions config file. Each top-level section (milestones,
 * timedactions, menu, messages) gets its defaults only when the file does not already contain that
 * section, so an edited section is not mixed with the example. Most keys written here are the ones
 * TimedActionsSettings.load reads back: milestone names, requirement types and amounts, timer
 * length and unit, rewards, menu title, size and items, and message line lists.
 */
package net.syneren.common.modules.modules.timedactions.config;

import com.cryptomorin.xseries.XMaterial;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.configuration.file.FileConfiguration;

public class TimedActionsConfig extends ModuleConfig {

    public TimedActionsConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // One example milestone keyed "1". The settings loader takes the first space-separated
        // word of the requirement type, here the bracketed "[GetTokens]", as the prefix it looks
        // up.
        if (!file.contains("milestones")) {
            file.addDefault("milestones.1.name", "&6&lTokens for a Cookie");
            file.addDefault("milestones.1.requirements.example-req-1.type", "[GetTokens]");
            file.addDefault("milestones.1.requirements.example-req-1.amount", 500);
            // A timer is a number plus a TimeUnit name. The loader upper-cases the name before
            // TimeUnit.valueOf, so 4 with HOURS gives a four-hour timer.
            file.addDefault("milestones.1.timer.time", 4);
            file.addDefault("milestones.1.timer.time-unit", TimeUnit.HOURS.name());
            // Each reward has a display name and a reward string. The loader pairs them into a
            // LevelReward.
            file.addDefault("milestones.1.rewards.1.name", "&7A &6Cookie &7from &9Sam");
            // {player} is left in the command text as a placeholder for whatever runs the reward.
            file.addDefault("milestones.1.rewards.1.reward", "[ConsoleCommand] give {player} cookie 1 name:&6&lSams_Cookie lore:&7Made_by_&9Sam");
        }

        // Only a name is written under timedactions; TimedActionsSettings.load does not read this
        // section.
        if (!file.contains("timedactions")) {
            file.addDefault("timedactions.1.name", "&6&lExample");
        }

        if (!file.contains("menu")) {
            file.addDefault("menu.title", "OpPrison Milestones");
            // Menu size here is a small number, 1, not a slot count; its meaning depends on
            // SynerenMenu.
            file.addDefault("menu.size", 1);

            // The menu item is built with ItemBuilder and stored through toConfigItem. The tokens
            // {milestone}, {active_since}, {active_until}, {tasks} and {rewards} stay in the text
            // as placeholders for rendering time.
            addItemToFile("menu.items.milestone",
                    new ItemBuilder(XMaterial.CLOCK.parseItem())
                            .setName("&fCurrent Milestone: &b&l{milestone}")
                            .addLoreLines("",
                                    "&7A milestone is a global goal",
                                    "&7that has to be reached by the server",
                                    "&7in order to receive rewards.",
                                    "",
                                    "&7Time:",
                                    " &7Active since: &e{active_since}",
                                    " &7Ends in: &e{active_until}",
                                    "&7Tasks:",
                                    " {tasks}"

                                    , ""
                                    , "&7Rewards:",
                                    " {rewards}",
                                    "")
                            .toConfigItem()
            );
        }

        // Each message is a list of lines. The settings loader stores every key under messages as
        // a broadcast named by that key, here started, completed and failed.
        if (!file.contains("messages")) {
            file.addDefault("messages.started", Arrays.asList(
                    "",
                    "&6&lA new milestone has started!",
                    "&fMilestone: &e{milestone}",
                    "&fTime to complete: &e{time_to_complete}",
                    "",
                    "&7View the tasks & rewards using &b/milestones",
                    ""
            ));

            file.addDefault("messages.completed", Arrays.asList(
                    "",
                    "&6&lMilestone completed!",
                    "&fMilestone: &e{milestone}",
                    "&fCompleted in: &e{completed_time}",
                    "",
                    "&7Rewards:",
                    "{rewards}",
                    ""
            ));

            file.addDefault("messages.failed", Arrays.asList(
                    "",
                    "&6&lMilestone failed!",
                    "&fMilestone: &e{milestone}",
                    "",
                    "&7Good luck on the next milestone!",
                    ""
            ));
        }
    }
}
