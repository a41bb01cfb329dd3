/*
 * Credits harvest-crops level requirements when a player breaks a block. The handler looks up the
 * player's level member, and for each active level entity that has a harvest-crops requirement it
 * compares each requirement's configured crop with the broken block's material. On servers at
 * v1_16_R1 or later a name match is enough. On older servers the configured item name is first
 * rewritten to the legacy block name, and the block must also pass a growth check. A requirement
 * with no crop set matches any block that passes those checks.
 */
package net.syneren.common.modules.modules.playerlevel.listeners;

import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelMember;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementHarvestCrops;
import net.syneren.common.utils.version.NMSVersion;

import org.bukkit.Material;
import org.bukkit.NetherWartsState;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.material.MaterialData;
import org.bukkit.material.NetherWarts;

public class PlayerFarmLevelListener implements Listener {

    /**
     * MONITOR priority with ignoreCancelled means progress is counted only for breaks that no
     * other listener cancelled, and only after those listeners have run.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onHarvestNormal(BlockBreakEvent e) {
        PlayerLevelMember member = Members.getMember(e.getPlayer(), PlayerLevelMember.class);
        // Players without a level member record earn no progress.
        if(member == null)
            return;

        for (LevelEntity entity : member.getActiveLevelEntities()) {
            handleEntity(e, entity, member);
        }

    }

    private void handleEntity(BlockBreakEvent e, LevelEntity entity, PlayerLevelMember member) {
        if(!entity.hasActiveRequirement(RequirementTypeImpl.HARVEST_CROPS))
            return;

        Block block = e.getBlock();
        org.bukkit.Material type = block.getType();

        // Every entry listed under HARVEST_CROPS is cast to the harvest-crops class, so that list
        // must hold only that class or the cast throws ClassCastException.
        for (LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.HARVEST_CROPS)) {
            LevelRequirementHarvestCrops req = (LevelRequirementHarvestCrops) r;

            // A null crop becomes the empty string so the string calls below never see null; the
            // separate req.getType() == null checks are what let such a requirement match any
            // block.
            String crop = req.getType() == null ? "" : req.getType().name();

            // On newer servers a direct name match counts at once, for example a configured WHEAT
            // against a broken WHEAT block; other names fall through to the renaming below.
            if(NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1) &&
                    (crop.equalsIgnoreCase(type.name()) || req.getType() == null)) {
                entity.addRequirementProgress(req, member);
                continue;
            }

            // Map item names to the matching crop block names
            if(crop.endsWith("_ITEM"))
                crop = crop.replace("_ITEM", "");
            // Legacy names the wheat block CROPS, so WHEAT is rewritten; a suffix such as
            // CARROT_ITEM has already been cut to CARROT above.
            if(crop.equalsIgnoreCase("WHEAT"))
                crop = "CROPS";

            if(NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
                if(crop.equalsIgnoreCase("POTATO"))
                    crop = "POTATOES";
                if(crop.equalsIgnoreCase("CARROT"))
                    crop = "CARROTS";
            }

            if(crop.equalsIgnoreCase("NETHER_STALK"))
                crop = "NETHER_WARTS";

            // After renaming, newer servers get one more comparison and then always skip the
            // legacy growth checks, e.g. CARROT_ITEM becomes CARROT, then CARROTS, and matches a
            // CARROTS block.
            if (NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
                if((crop.equalsIgnoreCase(type.name()) || req.getType() == null)) {
                    entity.addRequirementProgress(req, member);
                }
                continue;
            }

            // Legacy only: a nether wart counts when its MaterialData reports the RIPE state.
            if(type == org.bukkit.Material.NETHER_WARTS || type == org.bukkit.Material.NETHER_STALK) {
                BlockState state = block.getState();
                MaterialData data = state.getData();

                if(data instanceof NetherWarts) {
                    NetherWarts netherWarts = (NetherWarts) data;

                    if(netherWarts.getState() == NetherWartsState.RIPE ) {
                        if (crop.equalsIgnoreCase(type.name()) || req.getType() == null) {
                            entity.addRequirementProgress(req, member);
                        }
                    }
                }
            }

            // Legacy only: a raw data value of 4 or more is taken as grown; this test runs for
            // every block type, including the warts checked above.
            if (block.getData() >= 4) {
                if(crop.equalsIgnoreCase(type.name()) || req.getType() == null) {
                    entity.addRequirementProgress(req, member);
                }
            }
        }

    }

}
