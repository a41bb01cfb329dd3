// Stand-in for the mcMMO plug-in: breaking stone and ores gives Mining XP, logs Woodcutting XP (the XP gain event fires for each).
package com.gmail.nossr50;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.java.JavaPlugin;

import com.gmail.nossr50.datatypes.skills.PrimarySkillType;
import com.gmail.nossr50.events.experience.McMMOPlayerXpGainEvent;

public class mcMMO extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        String type = event.getBlock().getType().name();
        PrimarySkillType skill = type.equals("STONE") || type.endsWith("_ORE") ? PrimarySkillType.MINING
                : type.equals("LOG") || type.equals("LOG_2") ? PrimarySkillType.WOODCUTTING : null;
        if (skill != null) {
            // Unlike mcMMO, nothing is granted here: the event fires with a fixed 10 XP, and its
            // cancel flag and changed amount go unread.
            Bukkit.getPluginManager().callEvent(new McMMOPlayerXpGainEvent(event.getPlayer(), skill, 10));
        }
    }
}
