package net.syneren.common.modules.modules.customcrops.listener;

import net.syneren.common.Core;
import net.syneren.common.events.packet.v1_8_R3.PacketBlockBreakEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.customcrops.CustomCropsModule;
import net.syneren.common.modules.modules.customcrops.crop.CropContainer;
import net.syneren.common.modules.modules.customcrops.crop.CustomCrop;
import net.syneren.common.modules.modules.customcrops.crop.CustomCropType;
import net.syneren.common.modules.modules.customcrops.crop.state.CropState;
import net.syneren.common.modules.modules.customcrops.events.PreCropBreakEvent;
import net.syneren.common.modules.modules.customcrops.events.PreCropPlantEvent;
import net.syneren.common.modules.modules.customcrops.util.CropLocation;
import net.syneren.common.utils.ChunkPosition;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Plants a crop where its seed is placed, and breaks a crop where a player breaks one of its
 * blocks. The crop blocks exist only on the players' clients, so a survival player's break is
 * read from the dig packets.
 */
public class CropListener implements Listener {

    private final CustomCropsModule module;

    public CropListener(CustomCropsModule module) {
        this.module = module;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // Skipped without a block util; quit checks the same condition, so only handlers that were
        // injected are ejected.
        if (module.getBlockUtil() != null) module.getBlockUtil().injectHandler(event.getPlayer());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        if (module.getBlockUtil() != null) module.getBlockUtil().ejectHandler(event.getPlayer());
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent event) {
        // Items that are no crop's seed are left to vanilla placing.
        CustomCropType type = CustomCropsModule.getTypeBySeed(event.getItemInHand());
        if (type == null) return;
        // The seed never places its vanilla block.
        event.setCancelled(true);

        Player player = event.getPlayer();
        Member member = Members.getMember(player);
        Location location = event.getBlockPlaced().getLocation();
        // The place is already cancelled, so returning here keeps the seed in hand and plants
        // nothing.
        if (member == null || !module.getExtraHook().canBreakAtLocation(member, location, true)) return;

        CropContainer container = module.getCropContainers().get(ChunkPosition.of(location));
        // One crop per block: placing on an existing crop does nothing and costs no seed.
        if (container != null && container.isCrop(location)) return;

        // Listeners may cancel the plant or set a time multiplier, which becomes the crop's age
        // multiplier.
        PreCropPlantEvent plantEvent = new PreCropPlantEvent(player, type);
        Bukkit.getPluginManager().callEvent(plantEvent);
        if (plantEvent.isCancelled()) return;

        // The container is created only after every check has passed, so a refused plant leaves no
        // empty container behind.
        if (container == null) {
            container = new CropContainer(ChunkPosition.of(location));
            module.getCropContainers().put(container.getChunk(), container);
        }
        // A new crop starts at age 0 in the PLANTED state, at the placed block's position.
        CustomCrop crop = CustomCrop.of(type.getId(), 0, CropState.PLANTED, CropLocation.of(location));
        crop.setAgeMultiplier(plantEvent.getTimeMultiplier());
        container.plantCrop(module, location.getWorld(), crop);

        // Creative players keep their seed; others lose one, and the last one empties the hand.
        if (player.getGameMode() != GameMode.CREATIVE) {
            ItemStack hand = player.getItemInHand();
            if (hand.getAmount() > 1) {
                hand.setAmount(hand.getAmount() - 1);
            } else {
                player.setItemInHand(null);
            }
        }
    }

    /**
     * A creative player's break reaches the server as a break of the air the crop stands in.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        Member member = Members.getMember(event.getPlayer());
        // The vanilla break is cancelled only where a crop stood; other breaks go on as usual.
        if (member != null && breakCrop(member, event.getBlock().getLocation())) {
            event.setCancelled(true);
        }
    }

    /**
     * Called on the network thread; the crop is broken on the main thread.
     */
    @EventHandler
    public void onPacketBreak(PacketBlockBreakEvent event) {
        Location location = event.getLocation();
        // Chunks without a container hold no crop, so most packets stop here without a task being
        // scheduled.
        if (!module.getCropContainers().containsKey(ChunkPosition.of(location))) return;
        // The block lookup, the events and the crop change all run on the main thread.
        Core.getScheduler().runTask(() -> {
            Member member = Members.getMember(event.getPlayer());
            if (member != null) breakCrop(member, location);
        });
    }

    /**
     * @return whether a crop stands at the location; a real block there is not part of a crop
     */
    private boolean breakCrop(Member member, Location location) {
        if (location.getBlock().getType() != Material.AIR) return false;
        CropContainer container = module.getCropContainers().get(ChunkPosition.of(location));
        CustomCrop crop = container == null ? null : container.getCrop(location);
        if (crop == null) return false;
        World world = location.getWorld();

        PreCropBreakEvent event = new PreCropBreakEvent(member, crop);
        // Without permission at the location the event is never fired and the break counts as
        // cancelled.
        if (module.getExtraHook().canBreakAtLocation(member, location, true)) {
            Bukkit.getPluginManager().callEvent(event);
        } else {
            event.setCancelled(true);
        }
        if (event.isCancelled()) {
            // The client already removed the block it broke, so it is shown again.
            crop.getCustomCropType().display(module, world, crop, member);
        } else if (event.isQuickHarvest() && crop.getCurrentState() == CropState.RIPE) {
            container.quickHarvest(world, crop, member, module, event.isDrops(), event.getExtraDrops());
        } else {
            container.breakCrop(world, crop, member, module, event.isDrops(), event.getExtraDrops());
        }
        // True even when the break was refused, so the vanilla break is cancelled in that case
        // too.
        return true;
    }
}
