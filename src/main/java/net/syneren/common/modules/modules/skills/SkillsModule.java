/*
 * Skills module. On enable it creates SkillStats, loads the config, registers the commands and
 * listeners, sets the static ENABLED flag, and starts a bleeding task. loadConfig reads the
 * settings, rebuilds the per-skill stats and reloads TypedSkill, in that order. The join handler
 * sets each enabled skill's level stat for the joining player.
 */
package net.syneren.common.modules.modules.skills;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.skills.command.SkillsCommand;
import net.syneren.common.modules.modules.skills.command.SkillsModuleCommand;
import net.syneren.common.modules.modules.skills.entity.Skill;
import net.syneren.common.modules.modules.skills.entity.SkillMember;
import net.syneren.common.modules.modules.skills.entity.TypedSkill;
import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class SkillsModule extends CommonModule implements Listener {

    public static boolean ENABLED;

    private SkillsModuleSettings settings = new SkillsModuleSettings();
    private SkillStats skillStats;

    public static final String SWORDS_BLEEDING = "BLEEDING";
    public static final String SWORDS_LAST_BLEEDING = "LAST_BLEEDING";

    @Override
    public ModuleConfig setupConfig() {
        return new SkillsModuleConfig(this);
    }

    @Override
    public void onEnable() {
        // SkillStats must exist before loadConfig runs, because loadConfig calls
        // skillStats.load().
        this.skillStats = new SkillStats();

        this.loadConfig();

        registerCommand(new SkillsCommand(this));
        registerCommand(new SkillsModuleCommand(this));
        registerListener(this, new SkillsExperienceListener(this));

        log("enabled");

        ENABLED = true;

        // Runs every 40 ticks from the start. The "BLEEDING" object on a member holds the end time
        // in milliseconds, and this task removes it once that time has passed.
        registerTask(new BukkitRunnable() {
            @Override
            public void run() {
                for(Member member : Members.getMemberList(Member.class)) {

                    // The literal "BLEEDING" has the same value as SWORDS_BLEEDING. Members
                    // without the object are skipped.
                    if(member.getObject("BLEEDING") == null) continue;

                    Long object = member.getObject("BLEEDING", Long.class);

                    if(System.currentTimeMillis() >= object) {
                        member.removeObject("BLEEDING");

                        continue;
                    }

                    // Outside regions that allow PVP, no damage is dealt and no message is sent,
                    // but the end time still runs out.
                    if(WGAPI.allowsPVP(member.getLocation())) {
                        member.damage(1);

                        // Example: 3250 ms left gives 3.25 seconds, Math.round(32.5) gives 33, and
                        // the message shows 3.3.
                        double left = ((object - System.currentTimeMillis()) / 1000.0);
                        double rounded = Math.round(left * 10.0) / 10.0;

                        member.msg("&c&lYou are bleeding!&c You have &7" + rounded + "&c seconds left.");
                    }
                }
            }
        }.runTaskTimer(Core.getInstance(), 0, 40));
    }

    @Override
    public void onDisable() {
        ENABLED = false;
    }

    /**
     * Settings load first, and they add enabled skills to TypedSkill. skillStats.load then builds
     * stats from TypedSkill.CACHE, and TypedSkill.reload runs after both.
     */
    @Override
    public void loadConfig() {
        settings.loadSettings(getConfig());

        skillStats.load();

        TypedSkill.reload(this);
    }

    /**
     * Needs both the SkillMember view and the StatsMember view of the player, and returns silently
     * if either one is missing. Disabled skills are skipped.
     */
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        SkillMember skillMember = Members.getMember(e.getPlayer(), SkillMember.class);

        if(skillMember == null) return;

        StatsMember statsMember = Members.getMember(e.getPlayer(), StatsMember.class);

        if(statsMember == null) return;

        for(Skill skill : TypedSkill.CACHE) {
            if(!skill.isEnabled()) continue;
            skillMember.setLevelStat(statsMember, skill);
        }
    }

    public SkillsModuleSettings getSettings() {
        return settings;
    }

    public SkillStats getSkillStats() {
        return skillStats;
    }

    public void setSettings(SkillsModuleSettings settings) {
        this.settings = settings;
    }

    public void setSkillStats(SkillStats skillStats) {
        this.skillStats = skillStats;
    }
}
