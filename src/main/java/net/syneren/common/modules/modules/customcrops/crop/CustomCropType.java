/*
 * Defines one kind of custom crop: its id, name, block layout per growth stage, loot per stage,
 * seed item and a farming stat registered on creation. Crop blocks are sent to players as fake
 * block changes or packets, each placed by adding its relative offset to the crop's base location.
 * onStateChange shows a new stage to nearby players, display and displayAir redraw or clear every
 * stage up to the current one for one member, and canGrow checks the world before a stage is
 * shown.
 */
package net.syneren.common.modules.modules.customcrops.crop;

import com.cryptomorin.xseries.XMaterial;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.Data;
import lombok.ToString;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.stats.SynerenStat;
import net.syneren.common.member.stats.StatsHelper;
import net.syneren.common.modules.modules.customcrops.CustomCropsModule;
import net.syneren.common.modules.modules.customcrops.crop.loot.CropLootData;
import net.syneren.common.modules.modules.customcrops.crop.state.CropState;
import net.syneren.common.modules.modules.customcrops.crop.state.CropStateData;
import net.syneren.common.modules.modules.customcrops.nms.IBlockUtil;
import net.syneren.common.modules.modules.customcrops.util.CropLocation;
import net.syneren.common.utils.version.NMSVersion;
import net.raldenix.compatibility.CompatibilityApi;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

@Data
@ToString
public class CustomCropType {

    /**
     * Sole basis of the equals and hashCode overrides, which replace Lombok's versions, so two
     * types with the same id are equal whatever their other fields.
     */
    private int id;
    private String name;
    /**
     * A stage missing from this map is skipped by display and displayAir but makes onStateChange
     * and canGrow throw a NullPointerException on lookup.
     */
    private Map<CropState, CropStateData> stateData;
    private SynerenStat stat;
    /**
     * Left null by the constructor, as is seed, until set through the Lombok setters.
     */
    private Map<CropState, List<CropLootData>> cropLoot;
    private ItemStack seed;

    public CustomCropType(int id, String name) {
        this.id = id;
        this.name = name;
        this.stateData = Maps.newHashMap();
        // For a name of "Wheat" this stat reads "Wheat Farmed" with identifier
        // "customcrops.wheat.farmed".
        this.stat = new SynerenStat() {
            @Override
            public String getName() {
                return name + " Farmed";
            }

            @Override
            public String getIdentifier() {
                return "customcrops." + name.toLowerCase() + ".farmed";
            }
        };
        // Every construction passes its own new stat to registerStat.
        StatsHelper.registerStat(this.stat);
    }

    /**
     * Sends the given stage's blocks to nearby players and records them as viewers; returns true
     * in all cases.
     */
    public boolean onStateChange(CustomCropsModule module, World world, CustomCrop customCrop, CropState state) {
        IBlockUtil blockUtil = module.getBlockUtil();
        for (CropBlock cropBlock : stateData.get(state).getBlocks()) {
            RelativeCropLocation relativeCropLocation = cropBlock.getLocation();
            CropLocation newLocation = relativeCropLocation.from(customCrop.getLocation());
            // Recorded before sending, so the crop's block collection grows even when no player is
            // nearby.
            customCrop.getCropBlocks().add(newLocation);
            Object entitySkull = null;
            Object packet = null;
            Location bukkitLocation = newLocation.toLocation(world);
            // Player heads need a skull entity carrying the skin; any other block becomes one
            // packet, built once and reused for every viewer.
            if (cropBlock.getBlock() == XMaterial.PLAYER_HEAD || cropBlock.getBlock() == XMaterial.PLAYER_WALL_HEAD) {
                entitySkull = blockUtil.createTitleEntitySkull(bukkitLocation, cropBlock.getSkin());
            } else {
                packet = blockUtil.createBlockPacket(bukkitLocation, cropBlock.getBlock().parseMaterial(), cropBlock.getData());
            }
            // The box reaches 24 blocks each way from the block; only entities resolving to a
            // Member receive it and join the viewers.
            for (Entity nearbyEntity : world.getNearbyEntities(bukkitLocation, 24, 24, 24)) {
                if (nearbyEntity instanceof Player) {
                    Member nearbyPlayer = Members.getMember(nearbyEntity, Member.class);
                    if (nearbyPlayer != null) {
                        if (entitySkull != null) {
                            blockUtil.setPacketSkullBlock(nearbyPlayer, bukkitLocation, entitySkull);
                        } else {
                            blockUtil.sendPacket(packet, nearbyPlayer);
                        }
                        customCrop.getViewers().add(nearbyEntity.getUniqueId());
                    }
                }
            }
        }
        return true;
    }

    /**
     * Sends air at every block of the current and all earlier stages to this member only.
     */
    public void displayAir(World world, CustomCrop crop, Member member) {
        for (CropState previousState : crop.getCurrentState().getPreviousStates()) {
            CropStateData data = stateData.get(previousState);
            if (data == null) continue;
            for (CropBlock cropBlock : data.getBlocks()) {
                RelativeCropLocation relativeCropLocation = cropBlock.getLocation();
                Location newLocation = relativeCropLocation.from(crop.getLocation()).toLocation(world);
                member.sendBlockChange(newLocation, Material.AIR, (byte) 0);
            }
        }
    }

    public void display(CustomCropsModule module, World world, CustomCrop crop, Member member) {
        display(module, world, crop, member, false);
    }

    /**
     * Earlier stages stay visible as the crop grows, so a MEDIUM crop sends the PLANTED, SMALL and
     * MEDIUM layouts in that order.
     */
    public void display(CustomCropsModule module, World world, CustomCrop crop, Member member, boolean hide) {
        IBlockUtil blockUtil = module.getBlockUtil();
        for (CropState previousState : crop.getCurrentState().getPreviousStates()) {
            CropStateData data = stateData.get(previousState);
            if (data == null) continue;
            for (CropBlock cropBlock : data.getBlocks()) {
                RelativeCropLocation relativeCropLocation = cropBlock.getLocation();
                Location newLocation = relativeCropLocation.from(crop.getLocation()).toLocation(world);
                // With hide set, every block, heads included, goes through a plain block change,
                // so no skin is applied.
                if (hide) {
                    // From 1.13 on, the compatibility layer takes the XMaterial directly; older
                    // servers get the parsed legacy Material plus its data byte.
                    if (NMSVersion.isGreaterEqualThan(NMSVersion.v1_13_R1)) {
                        CompatibilityApi.getPlayerCompatibility().sendBlockChange(member, newLocation, cropBlock.getBlock(), cropBlock.getData());
                    } else {
                        member.sendBlockChange(newLocation, cropBlock.getBlock().parseMaterial(), cropBlock.getData());
                    }
                } else if (cropBlock.getBlock() == XMaterial.PLAYER_HEAD || cropBlock.getBlock() == XMaterial.PLAYER_WALL_HEAD) {
                    blockUtil.setPacketSkullBlock(member, newLocation, cropBlock.getSkin());
                } else if (NMSVersion.isGreaterEqualThan(NMSVersion.v1_13_R1)) {
                    CompatibilityApi.getPlayerCompatibility().sendBlockChange(member, newLocation, cropBlock.getBlock(), cropBlock.getData());
                } else {
                    member.sendBlockChange(newLocation, cropBlock.getBlock().parseMaterial(), cropBlock.getData());
                }
            }
        }
    }

    /**
     * Returns false once any target position of the stage holds something other than air; for
     * PLANTED it always returns true.
     */
    public boolean canGrow(World world, CustomCrop crop, CropState state) {
        boolean canGrow = true;
        for (CropBlock cropBlock : stateData.get(state).getBlocks()) {
            RelativeCropLocation relativeCropLocation = cropBlock.getLocation();
            Block block = world.getBlockAt(relativeCropLocation.from(crop.getLocation()).toLocation(world));
            if (!block.getType().equals(Material.AIR) && !state.equals(CropState.PLANTED)) {
                canGrow = false;
                break;
            }
        }
        return canGrow;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CustomCropType that = (CustomCropType) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
