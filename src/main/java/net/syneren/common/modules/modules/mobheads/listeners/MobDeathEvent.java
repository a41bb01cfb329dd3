/*
 * On each non-player death, decides whether to drop a configured mob head: fires PreMobHeadEvent,
 * rolls the chance, checks the killer rule, then calls the module's drop handler.
 */
package net.syneren.common.modules.modules.mobheads.listeners;

import net.syneren.common.modules.modules.mobheads.MobHeads;
import net.syneren.common.modules.modules.mobheads.events.PreMobHeadEvent;
import net.syneren.common.modules.modules.mobheads.manager.MobHead;
import net.syneren.common.utils.Chance;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class MobDeathEvent implements Listener {

    private final MobHeads module;

    public MobDeathEvent(MobHeads module) {
        this.module = module;
    }

    @EventHandler
    public void onDeath(EntityDeathEvent e) {
        if (e.getEntity() instanceof Player) {
            return;
        }

        MobHead mobHead = MobHeads.getMobHeadByEntityType(e.getEntityType());
        if (mobHead == null) {
            return;
        }

        int amount = 1;
        // Listeners get a clone, so changes they make to chance or playerKillDrop apply to this
        // death only and never touch the shared loaded settings.
        PreMobHeadEvent preMobHeadEvent = new PreMobHeadEvent(e.getEntity(), mobHead.clone(), amount);
        preMobHeadEvent.callEvent();

        // Read back after the call so both the head settings and the amount, which starts at 1,
        // reflect any listener edits.
        mobHead = preMobHeadEvent.getHead();
        amount = preMobHeadEvent.getAmount();

        double chance = mobHead.getChance();

        if (!Chance.chance(chance)) {
            return;
        }

        // With playerKillDrop set, deaths with no killing player, such as farm kills, drop nothing
        // even when the roll succeeded.
        if (mobHead.playerKillDrop && e.getEntity().getKiller() == null) {
            return;
        }

        this.module.getDropItem().dropItem(e.getEntity(), mobHead, amount);
    }
}
