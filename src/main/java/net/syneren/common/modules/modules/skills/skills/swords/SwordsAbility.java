/*
 * Adds the "Serrated Strikes" ability to sword combat and applies the sword effects of
 * player-versus-player hits. A sneaking right-click with a sword starts a level-scaled cooldown
 * and sets a flag on the member that a scheduled task removes after a fixed number of ticks. The
 * damage handler reads that flag, so only hits made while it is set splash damage onto nearby
 * entities. Hits where both sides are players can also deflect damage back to the attacker and
 * start bleeding on the target. Both handlers fire a SkillAbilityActivateEvent first, and if it is
 * cancelled they stop.
 */
package net.syneren.common.modules.modules.skills.skills.swords;

import com.cryptomorin.xseries.XSound;

import java.util.concurrent.TimeUnit;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.skills.SkillsModule;
import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.SkillMember;
import net.syneren.common.modules.modules.skills.events.SkillAbilityActivateEvent;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.plugin.WGAPI;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class SwordsAbility extends AbstractSkillAbility {
    /**
     * Key shared by the ability timer and by the member object that marks the ability as active.
     */
    private static final String SWORDS_ABILITY = "SwordsAbl";

    public SwordsAbility(AbstractSkill abstractSkill) {
        super(abstractSkill);
    }

    @EventHandler
    public void onActiveSwords(PlayerInteractEvent e) {
        if (e.getItem() == null) return;
        if (!Item.isSword().contains(e.getItem().getType())) return;
        SkillMember member = getMember(e.getPlayer());
        if (member == null) return;
        if (!member.isSneaking()) return;
        // Activation needs a sword in hand, a known skill member, sneaking and a right-click on
        // air or a block, in that order of checks.
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK && e.getAction() != Action.RIGHT_CLICK_AIR) return;
        int level = getLevel(member);
        // The stored timer is compared against the current time in milliseconds, so it holds the
        // moment the cooldown ends; while it is still ahead, the interaction is cancelled and the
        // remaining time is shown.
        if (System.currentTimeMillis() < member.getAbilityTimer(SWORDS_ABILITY)) {
            e.setCancelled(true);
            member.msg("&c&lAbility Cooldown! &cYou can use your Serrated strikes ability again in &7" +
                    DurationFormatter.LONG.formatDateDiffMillis(member.getAbilityTimer(SWORDS_ABILITY)));
            return;
        }

        SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(e.getPlayer(), this);
        Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);
        if (skillAbilityActivateEvent.isCancelled()) return;

        long cooldown;
        cooldown = 120000L;
        // One second less cooldown for every 5 levels above level 25.
        int levelReally = level - 25;
        // Example: level 40 gives 15, floor(15/5) = 3, so the cooldown is 117000 ms. Levels below
        // 30 give a reduction of zero or less, which is skipped, leaving the full 120000 ms.
        int cooldownReduction = (int) Math.floor(levelReally/5D);
        if (cooldownReduction > 0)
            cooldown = cooldown-(cooldownReduction*1000L);
        member.setAbilityTimer(SWORDS_ABILITY, cooldown);
        member.setObject(SWORDS_ABILITY, true);
        // Clears the active flag after 200 ticks on the PIKA server type and 120 ticks otherwise,
        // which is 10 or 6 seconds at 20 ticks per second; offline members are left untouched.
        Core.getScheduler().runTaskLater(() -> {
            if (member != null && member.isOnline())
                member.removeObject(SWORDS_ABILITY);
        }, Core.getType() == ServerType.PIKA ? 200L : 120L);
        member.playSound(XSound.ENTITY_ENDER_DRAGON_GROWL);
        if (Core.getModuleManager().get(SkillsModule.class).getSettings().isMcMMOStyle()) {
            member.msg("&a&lAbility Activated! &aYour Serrated Strikes for the next 10 seconds will now do damage to all nearby players. The chance to apply bleeding is also increased.");
        } else {
            member.msg("&a&lAbility Activated! &aYour Serrated Strikes will do &f10% more damage&a to players for the next &f6 seconds&a.");
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onEntityDamage(EntityDamageByEntityEvent e) {
        if (!(e.getDamager() instanceof Player)) return;
        if (!(e.getEntity() instanceof Player)) return;
        if (!WGAPI.allowsPVP(e.getEntity().getLocation())) return;
        if (e.isCancelled()) return;
        SkillMember member = getMember((Player) e.getDamager());
        if (member == null) return;
        SkillMember target = getMember((Player) e.getEntity());
        // Fired for every player-on-player hit that reaches this point, before any deflect, bleed
        // or splash logic, so cancelling it turns off all three.
        SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(member, this);
        Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);
        if (skillAbilityActivateEvent.isCancelled()) return;
        if (target != null && target.isBlocking()) {
            // Integer division gives 0 below level 50, 1 for levels 50 to 99 and 2 at level 100;
            // this count goes to Chance.countChance.
            int i = getLevel(target) / 50;
            if (Chance.countChance(i) && WGAPI.allowsPVP(member.getLocation())) {
                target.msg("&a&lDamage deflected! &a50% of the damage has been deflected on " + member.getName());
                member.damage(e.getDamage() / 2);
            }
        }
        // Example: attacker level 20 gives a bleeding chance of 1 + 4 = 5.
        double bleedingChance = 1 + (member.getLevel() / 5d);
        // Check if the person is already bleeding, we don't wanna bleed twice.
        if (target != null && target.getObject("BLEEDING") == null && Chance.chance(bleedingChance)) {
            // Get the last time the member was bleeding so we can space it out.
            long last = target.getObject("LAST_BLEEDING") == null ? 0 : (long) target.getObject("LAST_BLEEDING");
            // Space it out by 2 minutes.
            if (System.currentTimeMillis() - last > TimeUnit.MINUTES.toMillis(2)) {
                target.msg("&c&lBleeding! &cYou are now bleeding.");
                // BLEEDING holds the time the bleed ends; example: attacker level 15 gives 1 + 7.5
                // = 8.5, cast to 8 seconds.
                target.setObject("BLEEDING", System.currentTimeMillis() + TimeUnit.SECONDS.toMillis((long) (1 + (getLevel(member) / 2D))));
                target.setObject("LAST_BLEEDING", System.currentTimeMillis());
            }
        }
        // Reads the same key as SWORDS_ABILITY, so splash damage only happens while the flag set
        // at activation is still present.
        if (member.getObject("SwordsAbl") == null) return;
        // Each living entity within 1.5 blocks of the victim on every axis, other than the victim
        // by name and the attacker, takes a quarter of the hit's damage if its location allows
        // PVP.
        for (Entity nearbyEntity : e.getEntity().getNearbyEntities(1.5, 1.5, 1.5)) {
            if (nearbyEntity.getName().equals(e.getEntity().getName())) continue;
            if (nearbyEntity.equals(e.getDamager())) continue;
            if (!(nearbyEntity instanceof LivingEntity)) continue;
            if (!WGAPI.allowsPVP(nearbyEntity.getLocation())) continue;
            ((LivingEntity) nearbyEntity).damage(e.getDamage() / 4);
        }
    }
}
