// Stand-in for mcMMO's experience API: each player's level per skill, in memory; no level cap unless configured.
package com.gmail.nossr50.api;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import com.gmail.nossr50.datatypes.skills.PrimarySkillType;

public class ExperienceAPI {

    private static final Map<UUID, Map<PrimarySkillType, Integer>> LEVELS = new ConcurrentHashMap<>();

    public static int getLevel(Player player, String skillType) {
        return LEVELS.getOrDefault(player.getUniqueId(), Map.of()).getOrDefault(PrimarySkillType.getSkill(skillType), 0);
    }

    public static void addLevel(Player player, String skillType, int levels) {
        PrimarySkillType skill = PrimarySkillType.getSkill(skillType);
        LEVELS.computeIfAbsent(player.getUniqueId(), id -> new ConcurrentHashMap<>())
                .merge(skill, levels, (a, b) -> Math.min(getLevelCap(skillType), a + b));
    }

    /** Skills.&lt;Skill&gt;.Level_Cap in mcMMO's config; 0 or unset means no cap. */
    public static int getLevelCap(String skillType) {
        Plugin mcmmo = Bukkit.getPluginManager().getPlugin("mcMMO");
        int cap = mcmmo == null ? 0 : mcmmo.getConfig().getInt("Skills." + PrimarySkillType.getSkill(skillType).getName() + ".Level_Cap", 0);
        return cap <= 0 ? Integer.MAX_VALUE : cap;
    }
}
