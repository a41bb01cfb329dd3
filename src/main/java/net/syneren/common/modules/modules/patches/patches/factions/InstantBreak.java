/*
 * During grace, when SpawnersCommand.GRACE is true, removes bedrock or an end portal frame at once
 * when a player left-clicks it inside their own faction's claim. The checks run cheapest first:
 * the grace flag, the action, the height, the material, then the faction lookups. The block is set
 * to air through BlockUtil.setBlockSuperFast and a smoke effect plays; the interact event itself
 * is not cancelled.
 */
package net.syneren.common.modules.modules.patches.patches.factions;

import com.massivecraft.factions.Board;
import com.massivecraft.factions.FLocation;
import com.massivecraft.factions.FPlayer;
import com.massivecraft.factions.FPlayers;
import com.massivecraft.factions.Faction;

import net.syneren.common.modules.modules.patches.Patch;
import net.syneren.common.spawners.commands.SpawnersCommand;
import net.syneren.common.utils.nms.BlockUtil;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Instant destroy of bedrock and end portal frames in the player's own claim during grace
 */
public class InstantBreak extends Patch {

    public InstantBreak() {
        super("InstantBreak");
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        // Outside grace the handler does nothing, so only the value of this static flag turns the
        // feature on.
        if(!SpawnersCommand.GRACE) {
            return;
        }
        Action action = e.getAction();
        // Only LEFT_CLICK_BLOCK goes on, and that action always comes with a clicked block, so the
        // block read below is not null.
        if(action != Action.LEFT_CLICK_BLOCK) {
            return;
        }
        Block block = e.getClickedBlock();
        // Blocks at height 0, the world's bottom bedrock layer, are never removed.
        if(block.getY() == 0) {
            return;
        }
        Material type = block.getType();
        if(type != Material.BEDROCK && type != Material.ENDER_PORTAL_FRAME) {
            return;
        }
        Player p = e.getPlayer();
        FPlayer mplayer = FPlayers.getInstance().getByPlayer(p);
        if(mplayer == null) {
            return;
        }
        Faction faction = mplayer.getFaction();
        // Players without a faction, or in wilderness, cannot use this, because wilderness would
        // otherwise match unclaimed land.
        if(faction == null || faction.isWilderness()) {
            return;
        }
        // The claim is checked at the clicked block.
        Faction lfaction = Board.getInstance().getFactionAt(new FLocation(block.getLocation()));
        if (lfaction == null) {
            return;
        }
        // Factions are compared by reference, so the block must lie in their own faction's
        // claim.
        if(faction != lfaction) {
            return;
        }
        // Data 0 goes with AIR; the block is replaced in place through the helper, not through a
        // break event.
        BlockUtil.setBlockSuperFast(block, Material.AIR, (byte) 0);
        Location location = block.getLocation();
        // Plays the smoke effect at the block's corner location, passing 10 as both the effect
        // data and the radius.
        location.getWorld().playEffect(location, Effect.SMOKE, 10, 10);
    }
}
