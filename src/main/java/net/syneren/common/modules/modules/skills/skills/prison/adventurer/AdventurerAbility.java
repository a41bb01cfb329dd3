/*
 * Gives the adventurer skill its perks through Bukkit event handlers. A sneaking right-click with
 * a pickaxe, inside a region whose id contains "cave" or "dunes", starts a timed mass-mining mode.
 * The mode is stored on the member under the MINER_MASS key, and while it lasts, clicking a soul
 * or diamond mining block breaks it straight away through handleBreak. Breaks of those block types
 * may double their drop amount, and dungeon damage doubles from level 30. Both the activation and
 * the drop doubling first fire a SkillAbilityActivateEvent, so other listeners can cancel them.
 */
package net.syneren.common.modules.modules.skills.skills.prison.adventurer;

import com.cryptomorin.xseries.XSound;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.syneren.common.Core;
import net.syneren.common.core.Region;
import net.syneren.common.modules.modules.dungeons.events.custom.DungeonPlayerDamageEntityEvent;
import net.syneren.common.modules.modules.miningblock.MiningBlockModule;
import net.syneren.common.modules.modules.miningblock.MiningBlockType;
import net.syneren.common.modules.modules.miningblock.events.PostMiningblockBreakEvent;
import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.SkillMember;
import net.syneren.common.modules.modules.skills.events.SkillAbilityActivateEvent;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.helper.serialize.BlockPosition;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class AdventurerAbility extends AbstractSkillAbility {

    /**
     * Shared key for both the mode flag (set/get/removeObject) and the cooldown timer
     * (get/setAbilityTimer); onClick and onActivateBulkCutting must use the same value.
     */
    private static final String MINER_MASS = "AdventurerAbl";

    /**
     * Lower-case mining block type names that the mode and the drop doubling apply to; both
     * handlers lower-case the type name before the lookup.
     */
    private final Set<String> miningBlockName = new HashSet<>();

    public AdventurerAbility(AbstractSkill abstractSkill) {
        super(abstractSkill);
        miningBlockName.add("soul");
        miningBlockName.add("diamond");
    }

    /**
     * Acts only while the mode flag is present, that is, for 300 ticks after an activation; clicks
     * on unregistered blocks or on types outside the set fall through untouched.
     */
    @EventHandler
    public void onClick(PlayerInteractEvent e) {
        Block clickedBlock = e.getClickedBlock();
        if (clickedBlock == null) return;

        SkillMember member = getMember(e.getPlayer());
        if (member == null) return;
        if (member.getObject(MINER_MASS) == null) return;

        MiningBlockModule miningBlockModule = Core.getModuleManager().get(MiningBlockModule.class);
        if (miningBlockModule==null) return;

        MiningBlockType blockType = miningBlockModule.getMiningBlockType(BlockPosition.of(clickedBlock));

        if (blockType == null) return;

        String name = blockType.getName().toLowerCase();

        if (!miningBlockName.contains(name)) return;

        blockType.handleBreak(member, clickedBlock);
    }

    /**
     * Passes half the level to Chance.chance, e.g. level 40 passes 20.0 and level 0 passes 0.0.
     */
    public boolean doDoubleDrop(SkillMember member) {
        int level = getLevel(member);
        return Chance.chance(level*0.5);
    }

    /**
     * Runs after a tracked block has broken; the amount is doubled only if the activate event is
     * not cancelled and the roll succeeds, e.g. 3 becomes 6.
     */
    @EventHandler
    public void onPostMiningblockBreak(PostMiningblockBreakEvent event) {
        String name = event.getMiningBlockType().getName().toLowerCase(Locale.ROOT);
        if (!miningBlockName.contains(name)) return;

        SkillMember member = getMember(event.getMember());
        if (member == null) return;

        SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(event.getMember(), this);
        Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);

        if (skillAbilityActivateEvent.isCancelled()) return;

        if (doDoubleDrop(member)) {
            event.setAmount(event.getAmount() * 2);
        }
    }


    @EventHandler
    public void onDungeonDamage(DungeonPlayerDamageEntityEvent e) {
        SkillMember member = getMember(e.getDamager());
        if (member==null) return;
        // Members from level 30 on get double damage; below it, damage is left as it is.
        if (getLevel(member) >= 30) {
            e.setDamage(e.getDamage() * 2);
        }
    }

    /**
     * Checks run in this order: pickaxe held, sneaking, right-click on a block or in the air,
     * level of at least 25, and a cave or dunes region; only then does a running cooldown cancel
     * the click and send a message.
     */
    @EventHandler
    public void onActivateBulkCutting(PlayerInteractEvent e) {
        if (e.getItem() == null) return;
        if (!Item.isPickaxe().contains(e.getItem().getType())) return;
        SkillMember member = getMember(e.getPlayer());
        if (member==null) return;

        if (!member.isSneaking()) return;

        if (!(e.getAction() == Action.RIGHT_CLICK_BLOCK || e.getAction() == Action.RIGHT_CLICK_AIR)) return;

        int level = getLevel(member);

        if (level < 25) return;

        boolean inCaveOrDunes = false;
        for (Region region : member.getRegions()) {
            if (region.getId().contains("cave") || region.getId().contains("dunes")) {
                inCaveOrDunes = true;
                break;
            }
        }

        if (!inCaveOrDunes) {
            return;
        }

        // The stored timer is compared with the current epoch millis, so it is read as the moment
        // the cooldown ends.
        if (System.currentTimeMillis() < member.getAbilityTimer(MINER_MASS)) {
            e.setCancelled(true);
            member.msg("&c&lAbility Cooldown! &cYou can use your Mass Miner ability again in &7" + DurationFormatter.LONG.formatDateDiffMillis(member.getAbilityTimer(MINER_MASS)));
            return;
        }

        SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(e.getPlayer(), this);
        Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);

        if (skillAbilityActivateEvent.isCancelled()) return;

        // Cooldown trace: level 37 gives (37-25)/5 = 2.4, floored to 2, so 118000 ms; levels 25 to
        // 29 floor to 0 and keep 120000 ms.
        long cooldown = 120_000;

        // one second less cooldown for every 5 levels above 25
        int levelReally = level - 25;
        int cooldownReduction = (int) Math.floor(levelReally / 5D);

        if (cooldownReduction > 0) {
            cooldown -= (cooldownReduction * 1000L);
        }

        member.setAbilityTimer(MINER_MASS, cooldown);
        // The flag that onClick checks; the scheduled task below clears it.
        member.setObject(MINER_MASS, true);

        // Cancels the click so the pickaxe does not also perform its normal right-click action.
        e.setCancelled(true);

        // 300 ticks = 15 seconds
        Core.getScheduler().runTaskLater(() -> {
            member.removeObject(MINER_MASS);
        }, 300L);

        member.playSound(XSound.ENTITY_ENDER_DRAGON_GROWL);
        member.msg("&a&lAbility Activated! &aYou will instant breaks ores for the next &f15 seconds&a.");
    }

}
