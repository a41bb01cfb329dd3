/*
 * Handles players breaking spawner blocks. It adopts an untracked mob spawner into the system on
 * its first break, and refuses the break while spawners are saving or when canBreak denies it. A
 * SpawnerBreakEvent can then veto the break. Otherwise the break either takes part of the levels
 * and keeps the block, or, when the decrease equals the whole level, clears the block and removes
 * the spawner from the registry.
 */
package net.syneren.common.spawners.listenes;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.spawners.AbstractSpawners;
import net.syneren.common.spawners.Spawner;
import net.syneren.common.spawners.events.SpawnerBreakEvent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BreakSpawner<T extends Spawner> implements Listener {

    private final AbstractSpawners<T> spawners;

    public BreakSpawner(AbstractSpawners<T> spawners) {
        this.spawners = spawners;
    }

    /**
     * HIGH priority with ignoreCancelled, so it only sees breaks that earlier listeners left
     * standing.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void blockBreak(BlockBreakEvent e) {
        Member member = Members.getMember(e.getPlayer());
        if (member == null) return;

        Block block = e.getBlock();
        if (!spawners.isSpawnerMaterial(block.getType())) return;

        T spawner = spawners.getSpawner(block.getLocation());
        if (spawner == null) {
            // isSpawnerMaterial may accept more than the mob spawner block, but only an actual mob
            // spawner whose state is a CreatureSpawner is adopted here.
            if(block.getType() != Core.getCompatibilityAPI().getMobSpawner()) {
                return;
            }
            BlockState state = block.getState();
            if(!(state instanceof CreatureSpawner)) {
                return;
            }
            spawner = spawners.newSpawner((CreatureSpawner) state);
            spawners.addSpawnerToSystem(spawner);
        }

        if (spawners.isSaving()) {
            member.msg("&c&l(!)&c Spawners are being saved, try later again.");
            e.setCancelled(true);
            return;
        }

        if(!spawners.canBreak(member, block.getLocation())) {
            e.setCancelled(true);
            return;
        }

        // Suppresses the vanilla experience drop for every break that gets this far.
        e.setExpToDrop(0);

        // A break removes one level unless the member sneaks and holds a drop permission, which
        // takes the whole level. At level 5, sneaking with permission gives a decrease of 5 and a
        // full break; without permission the decrease is 1 and the break is partial.
        int spawnerLevelDecrease = 1;
        boolean hasBreakSpawnerPermission = this.hasBreakSpawnerPermission(member);
        if (member.isSneaking() && hasBreakSpawnerPermission) {
            spawnerLevelDecrease = spawner.getLevel();
        }

        SpawnerBreakEvent event = new SpawnerBreakEvent(member, spawner, block, spawnerLevelDecrease);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            e.setCancelled(true);
            return;
        }

        // A partial break cancels the block break so the block stays, and breakSpawner gets false.
        // A full break sets the block to air first, then calls breakSpawner with true and
        // removeSpawner.
        boolean fullyBroken = spawner.getLevel() == spawnerLevelDecrease;
        if(fullyBroken) {
                block.setType(Material.AIR);
                spawners.breakSpawner(member, spawner, true, hasBreakSpawnerPermission, spawnerLevelDecrease);
                spawners.removeSpawner(spawner);
            }
        else {
            e.setCancelled(true);
            spawners.breakSpawner(member, spawner, false, hasBreakSpawnerPermission, spawnerLevelDecrease);
        }
    }

    /**
     * True when the member has either of the two drop permission nodes.
     */
    private boolean hasBreakSpawnerPermission(Member member) {
        return member.hasPermission("spawners.drop") || member.hasPermission("jartexspawners.silkdrop.*");
    }
}
