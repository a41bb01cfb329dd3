/*
 * Keeps the custom crops of one chunk keyed by their anchor location, and is the point through
 * which they are planted, harvested, removed, ticked and persisted. Changes set needsSaving, which
 * a successful save or a fresh deserialize clears; the JSON file is named after the chunk inside
 * the module's crops folder. Each tick advances every crop, and every fourth tick it first prunes
 * crop viewers who went offline or out of range. A container that is empty and keeps the default
 * age increase of 1.0 is neither written nor kept on disk.
 */
package net.syneren.common.modules.modules.customcrops.crop;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.customcrops.CustomCropsModule;
import net.syneren.common.modules.modules.customcrops.CustomCropsStatistics;
import net.syneren.common.modules.modules.customcrops.crop.loot.CropLoot;
import net.syneren.common.modules.modules.customcrops.crop.loot.CropLootType;
import net.syneren.common.modules.modules.customcrops.crop.state.CropState;
import net.syneren.common.modules.modules.customcrops.events.CropHarvestEvent;
import net.syneren.common.modules.modules.customcrops.events.CropLootEvent;
import net.syneren.common.modules.modules.customcrops.events.PreCropLootEvent;
import net.syneren.common.modules.modules.customcrops.nms.IBlockUtil;
import net.syneren.common.modules.modules.customcrops.util.CropLocation;
import net.syneren.common.modules.modules.customcrops.util.CropPlayer;
import net.syneren.common.utils.ChunkPosition;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Lombok generates setters only for the non-final fields: ageIncrease, delay, currentTick and
 * needsSaving.
 */
@Getter
@Setter
public class CropContainer implements GsonSerializable {

    /**
     * The chunk this container covers; it also supplies the world name used in tick checks and the
     * file name used for saving.
     */
    private final ChunkPosition chunk;
    /**
     * Each crop is keyed by its own location, so the upper blocks of a multi-block crop are found
     * only through the fallbacks in getCrop.
     */
    private final Map<CropLocation, CustomCrop> crops;
    /**
     * Base age added to every crop per tick, before the crop's own multiplier; a value other than
     * 1.0 keeps even an empty container saved.
     */
    private double ageIncrease = 1.0;

    /**
     * Viewer pruning runs when currentTick, checked before its increment, has reached this value.
     */
    private final long updateTick = 3L;
    private long delay = 0L;
    private long currentTick = 0;

    /**
     * Transient and true for new containers so they get written; loading or a successful save
     * clears it, and every mutating method sets it again.
     */
    private transient boolean needsSaving = true;

    public CropContainer(ChunkPosition chunk) {
        this.chunk = chunk;
        this.crops = Maps.newConcurrentMap();
    }

    /**
     * Stores the given map itself, so later changes made through either reference are shared.
     */
    public CropContainer(ChunkPosition chunk, ConcurrentHashMap<CropLocation, CustomCrop> crops) {
        this.chunk = chunk;
        this.crops = crops;
    }

    public static CropContainer deserialize(JsonElement element) {
        // Each precondition throws IllegalArgumentException on malformed input, so one bad crop
        // entry aborts loading the whole container.
        Preconditions.checkArgument(element.isJsonObject());
        JsonObject jsonContainer = element.getAsJsonObject();

        Preconditions.checkArgument(jsonContainer.has("chunk"));
        Preconditions.checkArgument(jsonContainer.has("crops"));

        ChunkPosition chunk = ChunkPosition.deserialize(jsonContainer.get("chunk"));
        JsonArray jsonHoppers = jsonContainer.get("crops").getAsJsonArray();

        ConcurrentHashMap<CropLocation, CustomCrop> crops = new ConcurrentHashMap<>();

        // If two entries share a location, the later one replaces the earlier.
        for (JsonElement jsonCrop : jsonHoppers) {
            CustomCrop crop = CustomCrop.deserialize(jsonCrop);
            crops.put(crop.getLocation(), crop);
        }

        CropContainer cropContainer = new CropContainer(chunk, crops);
        // Freshly loaded data matches its file, so nothing needs writing yet.
        cropContainer.setNeedsSaving(false);

        // A file without the key keeps the default 1.0.
        if (jsonContainer.has("ageIncrease")) {
            cropContainer.setAgeIncrease(jsonContainer.get("ageIncrease").getAsDouble());
        }

        return cropContainer;
    }

    public void plantCrop(CustomCropsModule module, World world, CustomCrop crop) {
        // Planting records (1, 0) in the statistics, while breaking records (0, 1).
        CustomCropsStatistics.addCrop(crop.getCustomCropType(), 1L, 0L);
        needsSaving = true;
        crops.put(crop.getLocation(), crop);
        // The state-change callback is handed to the scheduler, after the crop is already in the
        // map.
        Core.getScheduler().runTask(() -> crop.getCustomCropType().onStateChange(module, world, crop, crop.getCurrentState()));
    }

    public void breakCrop(World world, CustomCrop crop, Member member, CustomCropsModule module, boolean normalHarvest, boolean loot, int extra) {
        CustomCropsStatistics.addCrop(crop.getCustomCropType(), 0L, 1L);
        Bukkit.getServer().getPluginManager().callEvent(new CropHarvestEvent(member, crop));
        needsSaving = true;

        // getCropLoot builds a new loot map on every call; only the current state's entries are
        // paid out, and a state with none gives nothing but still removes the crop.
        List<CropLoot> cropLoots = crop.getCropLoot().get(crop.getCurrentState());

        if (cropLoots != null) {
            for (CropLoot cropLoot : cropLoots) {
                // Entries with zero or negative amounts are skipped before any event fires.
                if (cropLoot.getAmount() < 1)
                    continue;
                // Listeners can add extra seed or loot amounts through this event, which fires
                // even when loot is false.
                PreCropLootEvent event = new PreCropLootEvent(member, crop, cropLoot);
                Bukkit.getServer().getPluginManager().callEvent(event);

                // Seeds are matched case-insensitively and built from the type's seed item instead
                // of a registered loot type.
                if (cropLoot.getCropLootId().equalsIgnoreCase("seeds")) {
                    ItemStack seeds = crop.getCustomCropType().getSeed().clone();
                    // A quick harvest replants the crop, so one seed is held back: amount 3 gives
                    // 2, while amount 1 drops to 0 and is skipped.
                    if (!normalHarvest) {
                        cropLoot.setAmount(cropLoot.getAmount() - 1);
                        if (cropLoot.getAmount() < 1)
                            continue;
                    }
                    seeds.setAmount(cropLoot.getAmount());

                    // Extra seeds from the event are added here, but the extra argument only
                    // applies to the other loot.
                    if (event.getExtraSeedsAmount() > 0) {
                        seeds.setAmount(seeds.getAmount() + event.getExtraSeedsAmount());
                    }
                    if (loot) {
                        // Listeners may replace the result item or cancel the event, and a
                        // cancelled event gives nothing.
                        CropLootEvent cropLootEvent = new CropLootEvent(member, crop, cropLoot, seeds);
                        Bukkit.getServer().getPluginManager().callEvent(cropLootEvent);
                        if (!cropLootEvent.isCancelled()) {
                            member.giveItem(cropLootEvent.getResult());
                        }
                    }
                    continue;
                }

                // Loot ids missing from the module's registry are skipped without notice.
                CropLootType cropLootType = module.getCropLootTypes().get(cropLoot.getCropLootId());

                if (cropLootType != null) {
                    // Example: amount 2, event extra 1 and extra 3 give an item of 5.
                    int amount = cropLoot.getAmount();

                    if (event.getExtraLootAmount() > 0) {
                        amount += event.getExtraLootAmount();
                    }

                    if (extra > 0) {
                        amount += extra;
                    }
                    if (loot) {
                        ItemStack item = cropLootType.toItem(amount);
                        CropLootEvent cropLootEvent = new CropLootEvent(member, crop, cropLoot, item);
                        Bukkit.getServer().getPluginManager().callEvent(cropLootEvent);

                        if (!cropLootEvent.isCancelled()) {
                            member.giveItem(cropLootEvent.getResult());
                        }
                    }
                }
            }
        }

        // A normal harvest removes the crop from the map; a quick harvest passes false, so the
        // crop stays and only the air packets are sent.
        removeCrop(world, crop, module, normalHarvest);
    }

    public void breakCrop(World world, CustomCrop crop, Member member, CustomCropsModule module, boolean loot, int extra) {
        breakCrop(world, crop, member, module, true, loot, extra);
    }

    public void quickHarvest(World world, CustomCrop crop, Member member, CustomCropsModule module) {
        quickHarvest(world, crop, member, module, true, 0);
    }

    public void quickHarvest(World world, CustomCrop crop, Member member, CustomCropsModule module, boolean loot, int extra) {
        // Pays out with normalHarvest false, which keeps back one seed and leaves the crop
        // registered for reuse below.
        breakCrop(world, crop, member, module, false, loot, extra);

        crop.setAge(0.0);
        // Null makes getStateTimes draw fresh state times on next use.
        crop.setStateTimes(null);
        crop.setCurrentState(CropState.PLANTED);

        CustomCropsStatistics.addCrop(crop.getCustomCropType(), 1L, 0L);
        // Unlike plantCrop, the callback runs directly within this call rather than through the
        // scheduler.
        crop.getCustomCropType().onStateChange(module, world, crop, crop.getCurrentState());
    }

    public boolean isCrop(CropLocation location) {
        return getCrop(location) != null;
    }

    public boolean isCrop(Location location) {
        return getCrop(location) != null;
    }

    public CustomCrop getCrop(CropLocation location) {
        // A null location yields null rather than an exception.
        if (location == null)
            return null;
        CustomCrop crop = crops.get(location);
        if (crop != null)
            return crop;

        // fall back to the block below, then to any block occupied by a multi-block crop
        crop = crops.get(location.clone().subtract(0, 1, 0));
        if (crop != null)
            return crop;

        // The last resort scans every crop's block list over a copy of the map, so concurrent
        // changes do not disturb the loop; its cost grows with the number of crops.
        Map<CropLocation, CustomCrop> cropsClone = new ConcurrentHashMap<>(crops);
        for (CustomCrop customCrop : new ArrayList<>(cropsClone.values())) {
            for (CropLocation cropLoc : customCrop.getCropBlocks()) {
                if (cropLoc.equals(location)) {
                    return customCrop;
                }
            }
        }

        return null;
    }

    public CustomCrop getCrop(Location location) {
        return getCrop(CropLocation.of(location));
    }

    public CustomCrop getCrop(LazyLocation location) {
        return getCrop(CropLocation.of(location));
    }

    public List<CustomCrop> getNearbyCrops(CropLocation location) {
        List<CustomCrop> nearbyCrops = Lists.newArrayList();
        for (CustomCrop crop : crops.values()) {
            // CHECK_DISTANCE is compared with a squared distance, so it acts as a squared radius.
            if (crop.getLocation().distanceSquared(location) <= CustomCropsModule.CHECK_DISTANCE) {
                nearbyCrops.add(crop);
            }
        }
        return nearbyCrops;
    }

    public void removeCrop(World world, CustomCrop crop, CustomCropsModule module) {
        removeCrop(world, crop, module, true);
    }

    /**
     * cropInternalCrop decides whether the crop leaves the map; the air packets are sent either
     * way.
     */
    public void removeCrop(World world, CustomCrop crop, CustomCropsModule module, boolean cropInternalCrop) {
        needsSaving = true;
        Location cropLocation = crop.getLocation().toLocation(world);
        Set<Member> players = Sets.newHashSet();

        // Only players within a 16-block box around the anchor receive the packets.
        for (Entity nearbyEntity : world.getNearbyEntities(cropLocation, 16, 16, 16)) {
            if (!(nearbyEntity instanceof Player))
                continue;
            players.add(Members.getMember(nearbyEntity, Member.class));
        }

        // Every block the crop occupies is sent as AIR in a packet to those players, so the
        // removal is shown to clients rather than made in the world here.
        for (CropLocation cropBlock : crop.getCropBlocks()) {
            IBlockUtil blockUtil = module.getBlockUtil();
            Object packet = blockUtil.createBlockPacket(cropBlock.toLocation(world), Material.AIR, (byte) 0);
            blockUtil.sendPacket(packet, players);
        }

        if (cropInternalCrop) {
            crops.remove(crop.getLocation());

            // Once the last crop is gone and the age increase is default, the chunk file is
            // deleted and the container unregistered; remove(key, value) drops only this exact
            // container, and an IOException leaves it registered.
            if (ignoreSave()) {
                File containerFile = new File(module.getCropsFolder().getAbsolutePath() + File.separator + chunk.toFileName() + ".json");
                try {
                    Files.deleteIfExists(containerFile.toPath());
                    module.getCropContainers().remove(chunk, this);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void tick(CustomCropsModule module, World world) {
        // This is a live view of a concurrent map, so crops added or removed during the loop may
        // or may not be visited.
        Collection<CustomCrop> crops = getCrops().values();

        // Post-increment: with updateTick 3 the check sees 0, 1, 2 and then 3, so pruning runs on
        // one call in four.
        if (currentTick++ >= getUpdateTick()) {
            currentTick = 0;
            tickRemoveFarAwayPlayers(world, crops);
        }

        for (CustomCrop crop : crops) {
            crop.tick(module, world, ageIncrease);
        }
    }

    /**
     * Drops viewers who are offline, or all of them when the container's world name differs from
     * the given world, then lets each crop prune the rest by distance.
     */
    private void tickRemoveFarAwayPlayers(World world, Collection<CustomCrop> crops) {
        // Shared across all crops in the pass, so each viewer's player and position are looked up
        // once; by the end it holds every valid viewer met so far, not only the current crop's.
        Map<UUID, CropPlayer> nearbyPlayers = Maps.newHashMap();
        for (CustomCrop crop : crops) {
            crop.getViewers().removeIf(viewer -> {
                if (!nearbyPlayers.containsKey(viewer)) {
                    Player player = Bukkit.getPlayer(viewer);

                    if (player == null || !chunk.getWorld().equals(world.getName())) {
                        return true;
                    }

                    CropLocation location = CropLocation.of(player.getLocation());
                    nearbyPlayers.put(viewer, new CropPlayer(player, location));
                }
                return false;
            });
            crop.removeFarawayPlayers(world, nearbyPlayers);
        }
    }

    public boolean ignoreSave() {
        // Such a container holds nothing beyond what a default container would hold, so writing it
        // is pointless.
        return isEmpty() && ageIncrease == 1.0;
    }

    public boolean isEmpty() {
        return crops.isEmpty();
    }

    public int size() {
        return crops.size();
    }

    public void save(CustomCropsModule module) {
        // save does not consult needsSaving; it writes whenever the container is worth keeping.
        if (ignoreSave()) {
            return;
        }

        try (OutputStreamWriter writer = IOUils.createWriter(new File(module.getCropsFolder().getAbsolutePath() + File.separator + chunk.toFileName() + ".json"))) {
            GsonProvider.writeElement(writer, serialize());
            // Cleared only after a successful write; on any exception the flag stays set and the
            // stack trace is printed.
            setNeedsSaving(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public World getWorld() {
        // Resolves by the stored world name, giving null when no such world is loaded.
        return Bukkit.getWorld(getChunk().getWorld());
    }

    @Override
    public @Nonnull JsonObject serialize() {
        // The layout read back by deserialize: chunk, the crops array and ageIncrease.
        return JsonBuilder.object()
                .add("chunk", chunk.serialize())
                .consume(b -> {
                    JsonArray cropArray = new JsonArray();
                    for (CustomCrop crop : crops.values()) {
                        cropArray.add(crop.serialize());
                    }
                    b.add("crops", cropArray);
                })
                .add("ageIncrease", ageIncrease)
                .build();
    }
}
