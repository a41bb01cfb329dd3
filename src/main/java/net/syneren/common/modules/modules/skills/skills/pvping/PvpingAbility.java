/*
 * Gives sword users a timed damage boost against players. Sneaking and right-clicking with a sword
 * starts it after a cooldown check and a cancellable SkillAbilityActivateEvent. It then sets a
 * cooldown timer and an active flag on the member, both keyed by SWORDS_ABILITY, and schedules the
 * flag's removal. While the flag is present, onEntityDamage raises each hit the member deals to
 * another player by 10%.
 */
package net.syneren.common.modules.modules.skills.skills.pvping;

import com.cryptomorin.xseries.XSound;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.SkillMember;
import net.syneren.common.modules.modules.skills.events.SkillAbilityActivateEvent;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class PvpingAbility extends AbstractSkillAbility {
    public PvpingAbility(AbstractSkill abstractSkill) {
        super(abstractSkill);
    }

    /**
     * The same key names both the cooldown timer and the active flag object on the member.
     */
    private static final String SWORDS_ABILITY = "PvpingAbl";

    @EventHandler
    public void onActiveSwords(PlayerInteractEvent e) {
        if(e.getItem() == null || !Item.isSword().contains(e.getItem().getType()))return;
        SkillMember member = getMember(e.getPlayer());
        if(member == null)return;
        if(!member.isSneaking())return;
        if(e.getAction() != Action.RIGHT_CLICK_BLOCK && e.getAction() != Action.RIGHT_CLICK_AIR)return;
        int level = getLevel(member);

        // The stored timer is read as an end time in epoch milliseconds. During cooldown the
        // interact is cancelled, so the click does nothing else.
        if(System.currentTimeMillis() < member.getAbilityTimer(SWORDS_ABILITY)){
            e.setCancelled(true);
            member.msg("&c&lAbility Cooldown! &cYou can use your Skull Splitter ability again in &7"+ DurationFormatter.LONG.formatDateDiffMillis(member.getAbilityTimer(SWORDS_ABILITY)));
            return;
        }
        SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(e.getPlayer(), this);
        Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);
        if(skillAbilityActivateEvent.isCancelled())return;
        // The base cooldown is 120 seconds. Each full 5 levels above 25 takes off one second:
        // level 52 gives floor(27/5) = 5, so 115000 ms, and level 100 gives 105000 ms. At level 25
        // or below the reduction is zero or negative and is skipped.
        long cooldown = 120_000L;
        int levelReally = level - 25;
        int cooldownReduction = (int) Math.floor(levelReally / 5d);
        if(cooldownReduction > 0){
            cooldown -= cooldownReduction * 1000L;
        }
        member.setAbilityTimer(SWORDS_ABILITY, cooldown);
        member.setObject(SWORDS_ABILITY, true);
        // The delay is 20 × 20 = 400 ticks, the 20 seconds the message announces at 20 ticks per
        // second. The flag is removed only if the member is still online.
        Core.getScheduler().runTaskLater(() -> {
            if(member != null && member.isOnline()){
                member.removeObject(SWORDS_ABILITY);
            }
        },20L * 20L);
        member.playSound(XSound.ENTITY_ENDER_DRAGON_GROWL);
        member.msg("&a&lAbility Activated! &aYour Skull Splitter will do &f10% more damage&a to players for the next &f20 seconds&a.");
    }

    /**
     * LOWEST priority adds the 10% before handlers at higher priorities see or change the damage.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onEntityDamage(EntityDamageByEntityEvent e){
        if(!(e.getDamager() instanceof Player))return;
        if(!(e.getEntity() instanceof Player))return;
        SkillMember member = getMember((Player) e.getDamager());
        // Only hits while the flag is set are boosted. The attacker must be a player with a member
        // record.
        if(member == null || member.getObject(SWORDS_ABILITY) == null)return;
        // Adds 10% of the base damage onto the damage: 8 base damage becomes 8.8.
        e.setDamage(e.getDamage() + (e.getDamage() * 0.1));
    }
}
