/*
 * Shields minion armor stands from clicks and damage and opens a minion's menu for allowed
 * players. All three handlers pass their event to handleMinion. handleMinion looks up the minions
 * stored for the stand's chunk and finds the one whose current stand has the same UUID. It cancels
 * the event, then opens the menu only when the source is a player who has a member record and is
 * allowed by canOpenMinion.
 */
package net.syneren.common.modules.modules.minions.listener;

import java.util.Set;

import javax.annotation.Nullable;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.minions.Minion;
import net.syneren.common.modules.modules.minions.MinionsModule;
import net.syneren.common.utils.ChunkPosition;
import net.syneren.common.utils.LazyLocation;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;

public class MinionInteractListener implements Listener {

    private final MinionsModule module;

    public MinionInteractListener(MinionsModule module) {
        this.module = module;
    }

    /**
     * LOWEST priority makes this handler run before the others for the same event, so later
     * listeners see the click already cancelled.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerInteractAtEntity(PlayerInteractAtEntityEvent e) {
        Entity entity = e.getRightClicked();

        if (!(entity instanceof ArmorStand)) {
            return;
        }

        handleMinion(e, (ArmorStand) entity, e.getPlayer());
    }

    @EventHandler
    public void onEntityHit(EntityDamageByEntityEvent e) {
        Entity entity = e.getEntity();

        if (!(entity instanceof ArmorStand)) {
            return;
        }

        handleMinion(e, (ArmorStand) entity, e.getDamager());
    }

    /**
     * Handles damage that has no entity source. Passing null as the damager means it can only
     * cancel, never open a menu.
     */
    @EventHandler
    public void onEntityDamage(EntityDamageEvent e) {
        Entity entity = e.getEntity();

        if(!(entity instanceof ArmorStand)) {
            return;
        }

        handleMinion(e, (ArmorStand) entity, null);
    }

    /**
     * Returns without touching the event when the stand belongs to no minion in its chunk, so
     * ordinary armor stands behave as usual.
     */
    private void handleMinion(Cancellable event, ArmorStand armorStand, @Nullable Entity damager) {
        ChunkPosition position = ChunkPosition.of(armorStand.getLocation());
        Set<Minion> minionSet = module.getMinions().get(position);

        if (minionSet == null || minionSet.isEmpty()) {
            return;
        }

        Minion minion = null;

        for (Minion minions : minionSet) {
            ArmorStand stand = minions.getStand();

            // Despawned minions have no stand and cannot match.
            if (stand == null) {
                continue;
            }

            if (stand.getUniqueId().equals(armorStand.getUniqueId())) {
                minion = minions;
                break;
            }
        }

        if (minion == null) {
            return;
        }

        // Cancelling happens before the player checks, so a minion's stand is protected from every
        // source, including mobs and the environment.
        event.setCancelled(true);

        // A null damager also fails instanceof, which ends the damage-only path here.
        if (!(damager instanceof Player)) {
            return;
        }

        Member member = Members.getMember(damager);

        if (member == null) {
            return;
        }

        LazyLocation of = minion.getLocation();

        // Permission is checked against the minion's stored location, not the clicked stand's
        // position.
        if (!module.getMinionsAPI().canOpenMinion(member, of)) {
            return;
        }

        minion.openMenu(member);
    }

}
