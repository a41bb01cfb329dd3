package net.syneren.common.modules.modules.servermilestone.config;

import com.cryptomorin.xseries.XMaterial;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.configuration.file.FileConfiguration;

public class ServerMilestoneConfig extends ModuleConfig {


    public ServerMilestoneConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        if(!file.contains("milestones")) {
            file.addDefault("milestones.1.name" , "&6&lTokens for a Cookie");
            // The settings loader matches only the first space-separated word of this type string
            // against the requirement types' config prefixes.
            file.addDefault("milestones.1.requirements.example-req-1.type" , "[GetTokens]");
            file.addDefault("milestones.1.requirements.example-req-1.amount" , 500);
            file.addDefault("milestones.1.timer.time" , 4);
            // The unit is stored as the enum name; the settings upper-case it before
            // TimeUnit.valueOf, so a lowercase unit written by hand also parses.
            file.addDefault("milestones.1.timer.time-unit" , TimeUnit.HOURS.name());
            file.addDefault("milestones.1.rewards.1.name" , "&7A &6Cookie &7from &9Mira");
            file.addDefault("milestones.1.rewards.1.reward" , "[ConsoleCommand] give {player} cookie 1 name:&6&lMiras_Cookie lore:&7Made_by_&9Mira");
        }

        if(!file.contains("menu")) {
            file.addDefault("menu.title" , "OpPrison Milestones");
            file.addDefault("menu.size" , 1);
            // The {tasks} and {rewards} lore lines must each stand alone, because the menu command
            // expands only lines that equal those tokens exactly.
            addItemToFile("menu.items.milestone" , new ItemBuilder(XMaterial.CLOCK.parseItem()).setName("&fCurrent Milestone: &b&l{milestone}").addLoreLines(""
            ,"&7A milestone is a global goal"
            ,"&7that has to be reached by the server"
            ,"&7in order to receive rewards."
            ,""
            ,"&7Time:"
            ," &7Active since: &e{active_since}"
            ," &7Ends in: &e{active_until}"
            ,"&7Tasks:"
                    ,"{tasks}"
            ,""
            ,"&7Rewards:"
                    ,"{rewards}"
            ,"").toConfigItem());
        }

        if(!file.contains("messages")) {
            // The child keys started, completed and failed become keys of the broadcasts map, and
            // sendMessage looks messages up by these names.
            file.addDefault("messages.started" ,Arrays.asList(""
            ,"&6&lA new milestone has started!"
            ,"&fMilestone: &e{milestone}"
            ,"&fTime to complete: &e{time_to_complete}"
            ,""
            ,"&7View the tasks & rewards using &b/milestones"
            ,""));

            // Here too a line that is exactly {rewards} is replaced by one line per reward display
            // when the message is sent.
            file.addDefault("messages.completed" , Arrays.asList(""
            ,"&6&lMilestone completed!"
            ,"&fMilestone: &e{milestone}"
            ,"&fCompleted in: &e{completed_time}"
            ,""
            ,"&7Rewards:"
            ,"{rewards}"
            ,""));

            file.addDefault("messages.failed" , Arrays.asList(""
                    ,"&6&lMilestone failed!"
                    ,"&fMilestone: &e{milestone}"
                    ,""
                    ,"&7Good luck on the next milestone!"
                    ,""));
        }
    }
}
