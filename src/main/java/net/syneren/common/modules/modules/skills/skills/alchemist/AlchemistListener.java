/*
 * Awards skill exp for potion work. Each brew completed near a player gives 50 exp to the first
 * nearby player found, and each potion drunk gives 5 exp to the drinker. Both paths go through the
 * giveExp methods inherited from the listener base class.
 */
package net.syneren.common.modules.modules.skills.skills.alchemist;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.BrewEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;

public class AlchemistListener extends AbstractSkillListener {

    public AlchemistListener(AbstractSkill skill) {
        super(skill);
    }

    @EventHandler
    public void onPotionBrew(BrewEvent e) {
        Member player = null;
        // The box extends 2 blocks around the stand, and the break at the top of the loop keeps
        // only the first player that resolves to a Member.
        for (Entity nearbyEntity : e.getBlock().getWorld().getNearbyEntities(e.getBlock().getLocation(), 2, 2, 2)) {
            if (player != null) {
                break;
            }

            if (nearbyEntity instanceof Player) {
                player = Members.getMember(nearbyEntity);
            }
        }

        // Brews with no resolved player nearby give no exp.
        if (player == null) {
            return;
        }

        giveExp(player, 50L);
    }

    @EventHandler
    public void onConsume(PlayerItemConsumeEvent e) {
        if (e.getItem().getType() !=  XMaterial.POTION.parseMaterial()) {
            return;
        }

        // Every potion consumed gives a flat 5 exp, with no level or chance check.
        giveExp(e.getPlayer(), 5L);
    }

}
