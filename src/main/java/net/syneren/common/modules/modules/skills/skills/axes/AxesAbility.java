/*
 * Implements the Axes skill's active ability and its passive combat modifiers. A sneaking
 * right-click with an axe starts a level-reduced cooldown and sets a member flag under
 * AXES_ABILITY, which a scheduled task removes 600 ticks later. While that flag is present,
 * onEntityDamage adds splash damage on PIKA servers and doubles the hit elsewhere; before that
 * check it applies the critical roll and the flat level bonuses. onItemDamage scales armor wear by
 * the level of the member who last damaged the wearer.
 */
package net.syneren.common.modules.modules.skills.skills.axes;

import com.cryptomorin.xseries.XSound;

import net.syneren.common.Core;
import net.syneren.common.member.core.damage.LastMemberDamage;
import net.syneren.common.member.interfaces.Member;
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
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.inventory.ItemStack;

public class AxesAbility extends AbstractSkillAbility {

    /**
     * One key is shared by the cooldown timer and the active flag, so the activation handler and
     * the damage handler read the same member state.
     */
    private static final String AXES_ABILITY = "AxesAbl";

    public AxesAbility(AbstractSkill abstractSkill) {
        super(abstractSkill);
    }

    @EventHandler
    public void onActiveAxes(PlayerInteractEvent e) {
        if (e.getItem() == null) {
            return;
        }

        if (!Item.isAxe().contains(e.getItem().getType())) {
            return;
        }

        SkillMember member = this.getMember(e.getPlayer());
        if (member == null) {
            return;
        }

        if (!member.isSneaking()) {
            return;
        }

        if (e.getAction() != Action.RIGHT_CLICK_BLOCK && e.getAction() != Action.RIGHT_CLICK_AIR) {
            return;
        }

        int level = this.getLevel(member);

        // The stored timer is compared to the current epoch milliseconds, so it acts as a
        // deadline. Cancelling the interact here also stops the axe's normal right-click use while
        // the cooldown runs.
        if (System.currentTimeMillis() < member.getAbilityTimer(AXES_ABILITY)) {
            e.setCancelled(true);

            member.msg("&c&lAbility Cooldown! &cYou can use your Skull Splitter ability again in &7" + DurationFormatter.LONG
                    .formatDateDiffMillis(member.getAbilityTimer(AXES_ABILITY)));
            return;
        }

        // Other listeners can veto the activation; if one does, no cooldown or flag is set.
        SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(e.getPlayer(), this);
        Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);
        if (skillAbilityActivateEvent.isCancelled()) {
            return;
        }

        // The base cooldown is 120000 ms, less one second per full 5 levels above 25. For example,
        // level 60 gives 35 / 5 = 7, so the cooldown is 113000 ms; level 100 gives 105000 ms.
        // Below level 30 the reduction is zero or negative and is skipped.
        long cooldown = 120000L;
        int levelReally = level - 25;
        int cooldownReduction = (int) Math.floor(levelReally / 5.0);

        if (cooldownReduction > 0) {
            cooldown -= cooldownReduction * 1000L;
        }

        member.setAbilityTimer(AXES_ABILITY, cooldown);
        // The damage handler checks only whether this flag exists, not its value.
        member.setObject(AXES_ABILITY, true);

        // The flag is cleared only if the member is still online when the task runs.
        Core.getScheduler().runTaskLater(() -> {
            if (member.isOnline()) {
                member.removeObject(AXES_ABILITY);
            }
        }, 600L);

        member.playSound(XSound.ENTITY_ENDER_DRAGON_GROWL);
        if (Core.getType() == ServerType.PIKA) {
            member.msg("&a&lAbility Activated! &aYour Skull Splitter will do splash damage for 30 seconds.");
        } else {
            member.msg("&a&lAbility Activated! &aYour Skull Splitter will do &f100% more damage&a to mobs for the next &f30 seconds&a.");
        }
    }

    /**
     * At HIGHEST priority this handler sees damage already changed by lower-priority listeners.
     * Its steps stack in order: a critical doubling, then the flat bonus, then the ability effect.
     * For example, base 6 with a critical hit at level 80 gives 12 + 2 = 14, and the non-PIKA
     * ability doubles that to 28.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onEntityDamage(EntityDamageByEntityEvent e) {
        if (!(e.getDamager() instanceof Player)) {
            return;
        }

        if (e.getEntity() instanceof Player) return;

        SkillMember member = this.getMember(((Player) e.getDamager()));
        if (member == null) {
            return;
        }
        // The chance argument rises by 0.1 per level, so it is 5.0 at level 50. The roll happens
        // on every server type, but only PIKA servers apply the doubling.
        if (Chance.chance(0.1 * this.getLevel(member))) {
            if (Core.getType() == ServerType.PIKA) {
                e.setDamage(e.getDamage() * 2);
                member.msg("&a&lCritical hit! &aDamage has been doubled.");
            }
        }

        if (Core.getType() == ServerType.PIKA && e.getEntity() != null) {
            if (e.getEntity() instanceof Player) {
                if (((Player) e.getEntity()).getInventory().getHelmet() == null || ((Player) e.getEntity()).getInventory().getHelmet().getType() == Material.AIR) {
                    e.setDamage(e.getDamage() * 2);
                }
            }
        }

        // This adds +1 damage at levels 50 to 74 and +2 at level 75 and above, after any critical
        // doubling.
        if (this.getLevel(member) >= 50) {
            int extraDamage = this.getLevel(member) >= 75 ? 2 : 1;
            e.setDamage(e.getDamage() + extraDamage);
        }


        // Every effect below this line requires the active flag.
        if (member.getObject(AXES_ABILITY) == null) {
            return;
        }

        if (Core.getType() == ServerType.PIKA) {
            // Each living entity within 2 blocks of the target on every axis takes half of the
            // final event damage. This applies only where WGAPI allows PVP at that entity's
            // location, and skips any entity whose name matches the attacker's.
            for (Entity nearbyEntity : e.getEntity().getNearbyEntities(2, 2, 2)) {
                if (nearbyEntity instanceof LivingEntity) {
                    if (WGAPI.allowsPVP(nearbyEntity.getLocation())) {
                        if (!nearbyEntity.getName().equals(member.getName())) {
                            ((LivingEntity) nearbyEntity).damage(e.getDamage() / 2);
                        }
                    }
                }
            }
        } else {
            e.setDamage(e.getDamage() * 2);
        }
    }

    @EventHandler
    public void onItemDamage(PlayerItemDamageEvent e) {
        ItemStack item = e.getItem();

        if (item == null) {
            return;
        }

        // Only wear on armor pieces is scaled.
        if (!Item.isArmor().contains(item.getType())) {
            return;
        }

        SkillMember member = this.getMember(e.getPlayer());
        LastMemberDamage lastMemberDamage = member.getLastMemberDamage();
        // Only a recorded hit that the member still reports as valid counts.
        if (lastMemberDamage == null || !member.isLastMemberDamageValid()) {
            return;
        }

        Member damager = lastMemberDamage.getDamager();
        if (damager == null || !damager.isOnline()) {
            return;
        }

        SkillMember damageSkillMember = this.getMember(damager);
        // Wear grows 2% per damager level and is truncated to an int. For example, level 50 turns
        // 3 into (int)(3 * 2.0) = 6, while level 15 turns 1 into (int)1.3 = 1.
        double damage = 0.02 * this.getLevel(damageSkillMember);

        e.setDamage((int) (e.getDamage() * (1 + damage)));
    }
}
