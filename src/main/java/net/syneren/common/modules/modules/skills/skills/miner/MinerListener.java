/*
 * Awards miner skill exp from two sources and gates ore mining blocks by level. Plain block breaks
 * are looked up by material in a fixed table. Mining block breaks are looked up by their
 * lowercased type name in tables that the constructor fills according to the server type. A mining
 * block break first checks the level requirement; if the member is too low, the event is cancelled
 * with a message and no exp is given. Otherwise the name's exp, if it has any, is awarded.
 */
package net.syneren.common.modules.modules.skills.skills.miner;

import com.cryptomorin.xseries.XMaterial;
import com.google.common.collect.Maps;

import java.util.Locale;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.miningblock.events.MiningblockBreakEvent;
import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;
import net.syneren.common.modules.modules.skills.entity.SkillMember;
import net.syneren.common.plugin.ServerType;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockBreakEvent;

public class MinerListener extends AbstractSkillListener {

    /**
     * Exp per vanilla block material, the same for every server type.
     */
    private final Map<Material, Long> materialToExp = Maps.newHashMap();
    private final Map<String, Long> miningBlockNameToExp = Maps.newHashMap();
    /**
     * Minimum skill level per mining block name; names missing from it have no requirement.
     */
    private final Map<String, Integer> requiredLevel = Maps.newHashMap();


    public MinerListener(AbstractSkill skill) {
        super(skill);

        materialToExp.put(XMaterial.COBBLESTONE.parseMaterial(), 2L);
        materialToExp.put(XMaterial.STONE.parseMaterial(), 2L);
        materialToExp.put(XMaterial.COAL_ORE.parseMaterial(), 5L);
        materialToExp.put(XMaterial.IRON_ORE.parseMaterial(), 7L);
        materialToExp.put(XMaterial.GOLD_ORE.parseMaterial(), 10L);
        materialToExp.put(XMaterial.DIAMOND_ORE.parseMaterial(), 15L);
        materialToExp.put(XMaterial.LAPIS_ORE.parseMaterial(), 15L);
        materialToExp.put(XMaterial.REDSTONE_ORE.parseMaterial(), 15L);
        materialToExp.put(XMaterial.EMERALD_ORE.parseMaterial(), 20L);
        materialToExp.put(XMaterial.NETHER_QUARTZ_ORE.parseMaterial(), 18L);

        // parseMaterial gives null when the running server version lacks the material, so ancient
        // debris is only added when it exists.
        Material material = XMaterial.ANCIENT_DEBRIS.parseMaterial();

        if(material != null) {
            materialToExp.put(material, 25L);
        }

        // Only JARTEX and PIKA get mining block tables. On any other server type both maps stay
        // empty, so mining blocks give no exp and have no level gate.
        if(Core.getType() == ServerType.JARTEX) {
            miningBlockNameToExp.put("coal", 75L);
            miningBlockNameToExp.put("iron", 150L);
            miningBlockNameToExp.put("gold", 200L);
            miningBlockNameToExp.put("emerald", 300L);
            miningBlockNameToExp.put("diamond", 500L);
            miningBlockNameToExp.put("quartz", 600L);
        } else if(Core.getType() == ServerType.PIKA) {
            miningBlockNameToExp.put("coal", 45L);
            miningBlockNameToExp.put("iron", 65L);
            miningBlockNameToExp.put("gold", 85L);
            miningBlockNameToExp.put("lapis", 135L);
            miningBlockNameToExp.put("redstone", 155L);
            miningBlockNameToExp.put("emerald", 195L);
            miningBlockNameToExp.put("diamond", 225L);
            miningBlockNameToExp.put("quartz", 275L);
        }

        // On JARTEX coal has no entry, so it can be mined at any level.
        if(Core.getType() == ServerType.JARTEX) {
            requiredLevel.put("iron", 15);
            requiredLevel.put("gold", 30);
            requiredLevel.put("emerald", 40);
            requiredLevel.put("diamond", 50);
            requiredLevel.put("quartz", 75);
        } else if(Core.getType() == ServerType.PIKA) {
            requiredLevel.put("coal", 1);
            requiredLevel.put("iron", 5);
            requiredLevel.put("gold", 10);
            requiredLevel.put("lapis", 15);
            requiredLevel.put("redstone", 25);
            requiredLevel.put("emerald", 35);
            requiredLevel.put("diamond", 55);
            requiredLevel.put("quartz", 75);
        }

    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Material type = event.getBlock().getType();
        // -1 marks a material with no exp entry.
        long exp = materialToExp.getOrDefault(type, -1L);

        if (exp != -1) {
            giveExp(event.getPlayer(), exp);
        }

    }

    @EventHandler(ignoreCancelled = true)
    public void onMiningblockBreak(MiningblockBreakEvent event) {
        String name = event.getMiningBlockType().getName().toLowerCase(Locale.ROOT);
        // Non-members return here, before the level check, so the check never blocks them.
        SkillMember member = getMember(event.getMember());

        if (member == null) return;

        Integer levelNeeded = requiredLevel.getOrDefault(name, null);

        if(levelNeeded != null) {

            int level = getLevel(member);

            // Example on PIKA: a level 30 member breaking emerald (needs 35) is cancelled and told
            // the required level. At level 35 the check passes and 195 exp is given.
            if(level < levelNeeded) {
                event.setCancelled(true);
                member.msg("&c&l(!)&c You need to be " + getSkill().getName() + " Level " + levelNeeded + " in order to break this block.");
                return;
            }

        }

        // Names missing from the exp table pass through without awarding anything.
        long exp = miningBlockNameToExp.getOrDefault(name, -1L);

        if (exp != -1) {
            giveExp(event.getMember(), exp);
        }
    }
}
