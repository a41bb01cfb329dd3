/*
 * Gives members above level 25 a timed bonus called Agile Arrows. Sneaking and right-clicking with
 * a bow starts a level-scaled cooldown and sets a flag on the member for 20 seconds. While the
 * flag is set, the member's arrows deal 50% more damage to players. The activation and each
 * boosted hit fire a cancellable SkillAbilityActivateEvent, and cancelling it skips that step.
 */
package net.syneren.common.modules.modules.skills.skills.archery;

import com.cryptomorin.xseries.XSound;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.SkillMember;
import net.syneren.common.modules.modules.skills.events.SkillAbilityActivateEvent;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.Bukkit;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class ArcheryAbility extends AbstractSkillAbility {

    /**
     * This one key names both the cooldown timer and the temporary active flag stored on the
     * member.
     */
    private static final String ARCHERY_ABILITY = "ArcheryAbility";

    public ArcheryAbility(AbstractSkill abstractSkill) {
        super(abstractSkill);
    }

    @EventHandler
    public void onActivateArrows(PlayerInteractEvent e) {
        // Only right-clicks with an item in Item.isBow() can start the ability.
        if (e.getItem() == null || !Item.isBow().contains(e.getItem().getType())) {
            return;
        }

        final SkillMember member = getMember(e.getPlayer());
        if (member == null) {
            return;
        }

        if (!member.isSneaking()) {
            return;
        }

        if (e.getAction() != Action.RIGHT_CLICK_BLOCK && e.getAction() != Action.RIGHT_CLICK_AIR) {
            return;
        }

        final int level = getLevel(member);
        // The ability needs level 26 or higher, since level 25 and below return here.
        if (level <= 25) {
            return;
        }

        // While the stored timer is still ahead of the current time, the click is cancelled, so
        // the bow does not fire, and the remaining wait is shown.
        if (System.currentTimeMillis() < member.getAbilityTimer(ARCHERY_ABILITY)) {
            e.setCancelled(true);
            member.msg("&c&lAbility Cooldown! &cYou can use your Agile Arrows ability again in &7" + DurationFormatter.LONG.formatDateDiffMillis(member.getAbilityTimer(ARCHERY_ABILITY)));
            return;
        }

        final SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(e.getPlayer(), this);

        Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);

        if (skillAbilityActivateEvent.isCancelled()) {
            return;
        }

        // The base cooldown is 120 seconds in milliseconds. Each full 5 levels above 25 takes away
        // one second, so level 50 gives 115,000 ms and level 100 gives 105,000 ms.
        long cooldown = 120_000;

        final int levelReally = level - 25;
        final int cooldownReduction = (int) Math.floor(levelReally / 5d);
        if (cooldownReduction > 0) {
            cooldown = cooldown - (cooldownReduction * 1000L);
        }

        // The timer is set before the flag, so a second click within the window meets the cooldown
        // check above.
        member.setAbilityTimer(ARCHERY_ABILITY, cooldown);
        member.setObject(ARCHERY_ABILITY, true);
        // 400 ticks is 20 seconds at Bukkit's 20 ticks per second, which matches the window named
        // in the message.
        Core.getScheduler().runTaskLater(() -> member.removeObject(ARCHERY_ABILITY), 400L);

        member.playSound(XSound.ENTITY_ENDER_DRAGON_GROWL);
        member.msg("&a&lAbility Activated! &aYour Agile Arrow will do &f50% more damage&a to players for the next &f20 seconds&a.");
    }

    @EventHandler
    public void onEntityDamage(EntityDamageByEntityEvent e) {
        if (!(e.getDamager() instanceof Arrow)) {
            return;
        }

        if (!(e.getEntity() instanceof Player)) {
            return;
        }

        // Only arrows shot by a player whose member has the active flag set get the bonus.
        if (!(((Arrow) e.getDamager()).getShooter() == null)) {
            if (((Arrow) e.getDamager()).getShooter() instanceof Player) {
                final SkillMember member = getMember(((Player) ((Arrow) e.getDamager()).getShooter()));

                if (member == null || member.getObject(ARCHERY_ABILITY) == null) {
                    return;
                }

                final SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(((Player) (((Arrow) e.getDamager()).getShooter())), this);
                Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);

                if (skillAbilityActivateEvent.isCancelled()) {
                    return;
                }

                // The multiplier is applied to the current damage, so the bonus stacks with any
                // other changes made before this handler runs.
                e.setDamage(e.getDamage() * 1.5);
            }
        }
    }

}
