/*
 * Tells a player who logs in about every server-wide booster currently active, with its
 * multiplier, type name and owner.
 */
package net.syneren.common.modules.modules.boosters.listeners;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.boosters.objects.ActiveBooster;
import net.syneren.common.modules.modules.boosters.objects.enums.ActiveType;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class PlayerJoin implements Listener {

    @EventHandler
    public void onPlayerLogin(PlayerLoginEvent event) {
        // The member is looked up inside a task delayed by 60, not during the login event itself.
        // If no member is found by then, nothing is sent.
        Core.getScheduler().runTaskLater(() -> {
            Member member = Members.getMember(event.getPlayer());
            if (member == null) return;

            // Boosters with any other active type are not announced.
            for (ActiveBooster booster : Core.getBoostersManager().getActiveBoosters())
                if (booster.getActiveType() == ActiveType.SERVER)
                    member.msg("&6➜ &eThere is an active &6&lx" + booster.getMultiplier() + " " + booster.getBooster().getBoosterType().getName() + " &ebooster by &e&l" + booster.getOwnerName());
        }, 60L);
    }
}
