/*
 * Spawns treasure chests when members break blocks and opens them when members right-click them. A
 * break rolls each configured chest in list order, letting PreTreasureChestOpenEvent cancel the
 * roll or change its chance, and the first successful roll wins. After a cancellable
 * TreasureChestSpawnEvent, the chest is recorded as active at the broken block's location, and a
 * few ticks later the block is replaced by a player skull or the chest's material. A right-click
 * looks the clicked location up in each chest's active set and opens the entry it finds.
 */
package net.syneren.common.modules.modules.treasurechest;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.UUID;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.modules.treasurechest.data.TreasureChest;
import net.syneren.common.modules.modules.treasurechest.data.TreasureChestData;
import net.syneren.common.modules.modules.treasurechest.events.PreTreasureChestOpenEvent;
import net.syneren.common.modules.modules.treasurechest.events.TreasureChestSpawnEvent;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.nms.BlockUtil;
import net.syneren.common.utils.nms.v1_8_R3.v1_8_R3_Util;
import net.minecraft.server.v1_8_R3.BlockPosition;
import net.minecraft.server.v1_8_R3.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.block.Block;
import org.bukkit.block.Skull;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class TreasureChestListener implements Listener {

    private final TreasureChestModule module;

    public TreasureChestListener(TreasureChestModule module) {
        this.module = module;
    }

    @EventHandler(ignoreCancelled = true)
    public void blockBreak(BlockBreakEvent event) {
        final Member member = Members.getMember(event.getPlayer());
        if (member == null) {
            return;
        }

        final Location location = event.getBlock().getLocation();
        final String worldName = event.getBlock().getWorld().getName().toLowerCase();

        TreasureChest chest = null;

        // Earlier chests in the module's list get the first roll, so they take priority when
        // several could spawn.
        for (TreasureChest treasureChest : module.getTreasureChests()) {
            if (!treasureChest.workInWorld(worldName)) {
                continue;
            }

            if (!treasureChest.workInMine(location)) {
                continue;
            }

            double chance = treasureChest.getChance();

            final PreTreasureChestOpenEvent treasureChestOpenEvent = new PreTreasureChestOpenEvent(member,
                    treasureChest, chance);
            if (!treasureChestOpenEvent.callEvent()) {
                continue;
            }

            // Listeners of the pre-open event may have changed the chance, so the roll uses the
            // event's value.
            chance = treasureChestOpenEvent.getChance();

            if (Chance.chance(chance)) {
                chest = treasureChest;
                break;
            }
        }

        if (chest == null) {
            return;
        }

        final Block block = event.getBlock();
        final TreasureChest finalChest = chest;
        final TreasureChestSpawnEvent treasureChestSpawnEvent = new TreasureChestSpawnEvent(member, chest, block);

        if (!treasureChestSpawnEvent.callEvent()) {
            return;
        }

        // Only members that keep stats get the found counter raised; the spawn still goes ahead
        // for everyone else.
        if (member instanceof StatsMember) {
            final StatsMember sm = (StatsMember) member;
            sm.addStat(CommonStats.TREASURE_CHESTS_FOUND);
        }

        // Delayed by 5 ticks so the break has completed before the block is replaced; a block set
        // during the event would be cleared by the break itself.
        Core.getScheduler().runTaskLater(() -> {
            finalChest.addChest(LazyLocation.of(block), member);

            if (finalChest.getSkull() != null) {
                block.setType(Material.SKULL);
                Skull skullData = (Skull) block.getState();
                skullData.setSkullType(SkullType.PLAYER);

                // The textured profile is set on the skull's tile entity through the server
                // internals, and the block state is then force-updated.
                TileEntitySkull skullTile = (TileEntitySkull) ((CraftWorld) block.getWorld()).getHandle().getTileEntity(new BlockPosition(block.getX(), block.getY(), block.getZ()));
                skullTile.setGameProfile(getNonPlayerProfile(finalChest.getSkull()));
                block.getState().update(true);
            } else {
                block.setType(finalChest.getMaterial());
            }

        }, 5L);
    }

    /**
     * Builds a profile with a random UUID and no name, carrying the given string unchanged as its
     * textures property value.
     */
    private GameProfile getNonPlayerProfile(String skinURL) {
        GameProfile newSkinProfile = new GameProfile(UUID.randomUUID(), null);
        newSkinProfile.getProperties().put("textures", new Property("textures", skinURL));
        return newSkinProfile;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        final Block block = event.getClickedBlock();
        if (block == null) {
            return;
        }

        final Action action = event.getAction();
        if (action != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        final Member member = Members.getMember(event.getPlayer());
        if (member == null) {
            return;
        }

        final LazyLocation location = LazyLocation.of(block);
        TreasureChestData data = null;

        for (TreasureChest treasureChest : module.getTreasureChests()) {
            // Stops at the first chest whose active set contains this location.
            data = treasureChest.getActiveChests().get(location);
            if (data != null) {
                break;
            }
        }

        if (data == null) {
            return;
        }

        // Cancelled whenever the block is an active treasure chest, so the normal interaction
        // never happens, even if opening fails.
        event.setCancelled(true);

        final TreasureChest chest = data.getTreasureChest();
        // Only a successful open clears the block, plays the chest animation and drops the entry;
        // otherwise the chest stays active for a later try.
        if (chest.open(member, data)) {
            BlockUtil.setBlockSuperFast(block, Material.AIR, (byte) 0);
            v1_8_R3_Util.playChestAction(block.getLocation(), true);
            chest.getActiveChests().remove(data.getLocation());
        }
    }

}
