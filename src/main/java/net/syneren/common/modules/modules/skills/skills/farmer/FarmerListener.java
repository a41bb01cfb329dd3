/*
 * Grants farmer experience for three kinds of harvest, each with its own lookup table: vanilla
 * crop blocks by Material, mining blocks by lower-case name, and custom crops by lower-case type
 * name. A type with no entry gets the -1 sentinel and no experience. Vanilla crops count only when
 * fully grown and custom crops only when ripe, while melon and pumpkin blocks always count.
 */
package net.syneren.common.modules.modules.skills.skills.farmer;

import com.cryptomorin.xseries.XMaterial;
import com.google.common.collect.Maps;

import java.util.Locale;
import java.util.Map;

import net.syneren.common.modules.modules.customcrops.crop.CustomCrop;
import net.syneren.common.modules.modules.customcrops.crop.state.CropState;
import net.syneren.common.modules.modules.customcrops.events.CropHarvestEvent;
import net.syneren.common.modules.modules.miningblock.events.MiningblockBreakEvent;
import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockBreakEvent;

public class FarmerListener extends AbstractSkillListener {

    private final Map<Material, Long> materialToExp = Maps.newHashMap();
    private final Map<String, Long> customCropNameToExp = Maps.newHashMap();
    private final Map<String, Long> miningBlockNameToExp = Maps.newHashMap();

    public FarmerListener(AbstractSkill skill) {
        super(skill);

        materialToExp.put(XMaterial.WHEAT.parseMaterial(), 5L);
        materialToExp.put(XMaterial.POTATOES.parseMaterial(), 10L);
        materialToExp.put(XMaterial.CARROTS.parseMaterial(), 10L);
        materialToExp.put(XMaterial.MELON.parseMaterial(), 30L);
        materialToExp.put(XMaterial.PUMPKIN.parseMaterial(), 30L);


        miningBlockNameToExp.put("wheat", 5L);
        miningBlockNameToExp.put("carrot", 10L);
        miningBlockNameToExp.put("potato", 10L);
        miningBlockNameToExp.put("melon", 30L);
        miningBlockNameToExp.put("pumpkin", 30L);

        customCropNameToExp.put("berry", 50L);
        customCropNameToExp.put("banana", 55L);
        customCropNameToExp.put("lemon", 60L);
        customCropNameToExp.put("mango", 65L);
        customCropNameToExp.put("pineapple", 65L);
        customCropNameToExp.put("coconut", 70L);
        customCropNameToExp.put("orange", 70L);
        customCropNameToExp.put("hamburger", 85L);
        customCropNameToExp.put("chorusfruit", 95L);
        customCropNameToExp.put("lollipop", 110L);
    }

    /**
     * ignoreCancelled skips breaks that other handlers already cancelled, so those give no
     * experience.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Material type = event.getBlock().getType();
        // -1 marks a type with no entry. Any other value is the experience to give.
        long exp = this.materialToExp.getOrDefault(type, -1L);
        if (exp == -1L) return;

        // Legacy block data holds the growth stage, where 7 is fully grown. Wheat at stage 5 gives
        // nothing.
        byte growthStatus = event.getBlock().getData();

        // Melon and pumpkin blocks have no growth stage, so they always count.
        boolean gourd = type == XMaterial.MELON.parseMaterial() || type == XMaterial.PUMPKIN.parseMaterial();
        if (!gourd && growthStatus < 7) return;
        giveExp(event.getPlayer(), exp);
    }

    @EventHandler
    public void onMiningblockBreak(MiningblockBreakEvent event) {
        // Names are lowercased with Locale.ROOT to match the lower-case keys, so a type named
        // Wheat gives 5.
        String name = event.getMiningBlockType().getName().toLowerCase(Locale.ROOT);
        long exp = this.miningBlockNameToExp.getOrDefault(name, -1L);
        if (exp == -1L) return;
        giveExp(event.getMember(), exp);
    }

    @EventHandler
    public void onMiningblockBreak(CropHarvestEvent event) {
        CustomCrop crop = event.getCustomCrop();
        // Unripe custom crops give no experience, whatever their type.
        if (crop.getCurrentState() != CropState.RIPE) return;
        String name = crop.getCustomCropType().getName().toLowerCase(Locale.ROOT);
        long exp = this.customCropNameToExp.getOrDefault(name, -1L);
        if (exp == -1L) return;
        giveExp(event.getMember(), exp);
    }
}
