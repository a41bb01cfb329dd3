/*
 * Turns the placement of a recognised chunk buster into a confirmation menu instead of a placed
 * block. The handler filters by the configured buster material and the item in hand, then cancels
 * the placement. It then requires the player to be in a normal faction, the block to stand on
 * normal-faction land, no buster already active for the player's UUID, and no infinite chest in
 * the chunk when that module is enabled. Finally it outlines the affected chunks, fires a place
 * event, and opens the module's confirm menu only if both succeed.
 */
package net.syneren.common.modules.modules.chunkbuster;

import com.massivecraft.factions.Board;
import com.massivecraft.factions.FLocation;
import com.massivecraft.factions.FPlayer;
import com.massivecraft.factions.FPlayers;
import com.massivecraft.factions.Faction;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.chunkbuster.events.ChunkBusterPlaceEvent;
import net.syneren.common.modules.modules.infinitechest.InfiniteChestModule;
import net.syneren.common.modules.modules.infinitechest.object.InfiniteChest;
import net.syneren.common.utils.LazyLocation;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

public class ChunkBusterListener implements Listener {


    private final ChunkBusterModule module;

    /**
     * Default constructor for the listener
     *
     * @param module The chunk buster module
     */
    public ChunkBusterListener(ChunkBusterModule module) {
        this.module = module;
    }

    @EventHandler
    public void onBusterPlace(BlockPlaceEvent e) {

        ChunkBusterSettings settings = module.getSettings();

        // Without a configured item there is no material to match, so every placement passes
        // through untouched.
        if(settings.getBusterItem() == null)
            return;

        if(e.getBlock().getType() != settings.getBusterItem().getMaterial())
            return;

        Player player = e.getPlayer();
        Member member = Members.getMember(player);
        if(member == null) return;

        // check if hand has an item and its a ChunkBuster
        ItemStack hand = member.getItemInHand();
        if(hand == null || hand.getItemMeta() == null || hand.getItemMeta().getDisplayName() == null)
            return;

        // check if item is chunk buster and what tier
        final ChunkBusterItem busterItem = module.getBusterItem(hand);

        if(busterItem == null) return;

        // check if has a faction
        final FPlayer p = FPlayers.getInstance().getByPlayer(player);

        // Cancelled only after the item is identified, so ordinary blocks of the same material
        // still place; from here on every exit leaves the buster unplaced and in hand.
        e.setCancelled(true);

        if(p.getFaction() == null || !p.getFaction().isNormal()) {
            module.getSettings().sendMessage(member, "no-faction");

            return;
        }

        final FLocation floc = new FLocation(e.getBlock().getLocation());
        final Faction fac = Board.getInstance().getFactionAt(floc);
        // Only requires normal-faction land here; which faction owns each chunk is checked chunk
        // by chunk once busting runs.
        if(fac == null || !fac.isNormal()) {
            module.getSettings().sendMessage(member, "own-claims");

            return;
        }

        // If the player already has an active
        if(module.getActiveChunkBusters().containsKey(player.getUniqueId())) {
            module.getSettings().sendMessage(member, "already-active");
            return;
        }

        final int tier = busterItem.getTier();

        // Check if there is an infinite chest nearby
        InfiniteChestModule module = Core.getModuleManager().get(InfiniteChestModule.class);
        if(module != null && module.isEnabled(true)) {
            InfiniteChest infiniteChestByChunk = module.getInfiniteChestByChunk(LazyLocation.of(e.getBlock().getLocation()));
            if(infiniteChestByChunk != null) {
                this.module.getSettings().sendMessage(member, "cant-ichest");
                return;
            }
        }

        // Show the visible blocks on the server
        if(!this.module.outlineChunks(member, e.getBlock().getLocation(), tier))
            return;

        // call event
        ChunkBusterPlaceEvent event = new ChunkBusterPlaceEvent(member, e.getBlock().getLocation());
        // A false result from the custom event stops the flow before the menu opens.
        if(!event.callEvent()) return;

        // ask player if hes sure to buster
        this.module.openConfirmMenu(busterItem, e.getBlock().getLocation(), member);
    }

}
