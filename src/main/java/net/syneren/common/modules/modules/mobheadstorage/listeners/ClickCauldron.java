/*
 * Opens the head storage menu when a player right-clicks a cauldron block, as long as
 * click-cauldron is enabled. The interaction is cancelled, so the cauldron's normal use does not
 * happen.
 */
package net.syneren.common.modules.modules.mobheadstorage.listeners;

import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.mobheadstorage.MobHeadsStorage;
import net.syneren.common.modules.modules.mobheadstorage.MobHeadsStorageMember;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class ClickCauldron implements Listener {

    private final MobHeadsStorage storage;

    public ClickCauldron(MobHeadsStorage storage) {
        this.storage = storage;
    }

    @EventHandler
    public void interact(PlayerInteractEvent e) {
        // The setting is read on each event, so a config reload takes effect at once.
        if(!storage.isClickCauldron()) return;

        // The cast to Entity picks which Members.getMember overload is called. Players who are not
        // storage members are skipped.
        MobHeadsStorageMember member = Members.getMember((Entity) e.getPlayer(), MobHeadsStorageMember.class);
        if(member == null) return;

        Block b = e.getClickedBlock(); Action a = e.getAction();

        // The block null check covers clicks in the air, where there is no clicked block.
        if(b != null && b.getType() == Material.CAULDRON && a == Action.RIGHT_CLICK_BLOCK) {
            e.setCancelled(true);
            storage.open(member);
        }
    }

}
