/*
 * Reapplies a member's saved glow color to their NametagEdit nametag when they join. The work runs
 * in a task 10 ticks after the join event, not inside the handler.
 */
package net.syneren.common.modules.modules.glowcolor;

import com.nametagedit.plugin.NametagEdit;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.glowcolor.api.GlowColor;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class GlowColorListener implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        new BukkitRunnable() {
            @Override
            public void run() {
                GlowColorMember glowColorMember = Members.getMember((Entity) event.getPlayer(), GlowColorMember.class);
                // Players with no GlowColorMember record are skipped.
                if(glowColorMember == null) {
                    return;
                }

                // NONE leaves the nametag color untouched, and only the nametag color is set here,
                // since glowing is not changed by this listener.
                if(glowColorMember.getGlowColor() != GlowColor.NONE) {
                    NametagEdit.getApi().setColor(event.getPlayer(), glowColorMember.getGlowColor().getChatColor());
                }
            }
        }.runTaskLater(Core.getPlugin(), 10L);
    }

}
