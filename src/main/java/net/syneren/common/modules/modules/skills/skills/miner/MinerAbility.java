/*
 * Provides the miner skill's active and passive abilities on top of the mining-block module.
 * Sneaking and right-clicking with a pickaxe above level 25 starts Mass Miner. A cooldown is
 * stored under MINER_MASS, and a flag with the same key is set on the member and later removed.
 * While that flag exists, onClick breaks a clicked coal, iron, gold, emerald or diamond mining
 * block straight away through its type's handleBreak. After each such break,
 * onPostMiningblockBreak may double the amount with a level-based roll. Activation and double
 * drops both fire SkillAbilityActivateEvent first, so other listeners can veto them.
 */
package net.syneren.common.modules.modules.skills.skills.miner;

import com.cryptomorin.xseries.XSound;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.syneren.common.Core;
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

public class MinerAbility extends AbstractSkillAbility {

    /**
     * Shared key: the Mass Miner cooldown timer and the temporary active flag on the member are
     * both stored under it.
     */
    private final static String MINER_MASS = "MinerSkillMassMiner";

    /**
     * Lowercase names of the mining block types both abilities affect; other types, such as
     * quartz, are ignored.
     */
    private final Set<String> miningBlockName = new HashSet<>();

    public MinerAbility(AbstractSkill abstractSkill) {
        super(abstractSkill);
        miningBlockName.add("coal");
        miningBlockName.add("iron");
        miningBlockName.add("gold");
        miningBlockName.add("emerald");
        miningBlockName.add("diamond");
    }

    @EventHandler
    public void onClick(PlayerInteractEvent e) {

        Block clickedBlock = e.getClickedBlock();

        if (clickedBlock == null) {
            return;
        }

        SkillMember member = getMember(e.getPlayer());

        if (member == null) {
            return;
        }

        // The flag exists only in the window after activation in onActivateBulkCutting, so clicks
        // at other times are left alone.
        if (member.getObject(MINER_MASS) == null) {
            return;
        }

        MiningBlockModule miningBlockModule = Core.getModuleManager().get(MiningBlockModule.class);

        if (miningBlockModule == null) return;

        MiningBlockType blockType = miningBlockModule.getMiningBlockType(BlockPosition.of(clickedBlock));

        if (blockType == null) {
            return;
        }

        String name = blockType.getName().toLowerCase();

        if (!miningBlockName.contains(name)) {
            return;
        }

        // A single click breaks the block through the type's own break handling, which makes Mass
        // Miner an instant break.
        blockType.handleBreak(member, clickedBlock);

    }

    /**
     * Rolls the double-drop chance with an argument of level × 0.95; for example, level 40 passes
     * 38.0 and level 100 passes 95.0 to Chance.chance.
     */
    public boolean doDoubleDrop(SkillMember member) {
        int level = getLevel(member);
        return Chance.chance(level * 0.95);
    }

    @EventHandler
    public void onPostMiningblockBreak(PostMiningblockBreakEvent event) {

        String name = event.getMiningBlockType().getName().toLowerCase(Locale.ROOT);

        if (!miningBlockName.contains(name)) return;

        SkillMember member = getMember(event.getMember());
        if (member == null) return;

        SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(member, this);
        Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);
        // A cancelled activation event skips the roll, so the amount stays unchanged.
        if (skillAbilityActivateEvent.isCancelled()) return;

        if (doDoubleDrop(member)) {
            // Doubles whatever amount earlier handlers left; for example, 3 becomes 6.
            event.setAmount(event.getAmount() * 2);
        }
    }

    @EventHandler
    public void onActivateBulkCutting(PlayerInteractEvent e) {

        if (e.getItem() == null)
            return;

        if (!Item.isPickaxe().contains(e.getItem().getType()))
            return;

        SkillMember member = getMember(e.getPlayer());

        if (member == null)
            return;

        if (!member.isSneaking())
            return;

        if (e.getAction() != Action.RIGHT_CLICK_BLOCK && e.getAction() != Action.RIGHT_CLICK_AIR)
            return;

        int level = getLevel(member);

        // Mass Miner unlocks only above level 25; level 25 itself is rejected.
        if (level <= 25)
            return;

        // The stored timer is compared as an absolute time in milliseconds. While it lies in the
        // future, the interaction is cancelled and the remaining time is shown.
        if (System.currentTimeMillis() < member.getAbilityTimer(MINER_MASS)) {
            e.setCancelled(true);
            member.msg("&c&lAbility Cooldown! &cYou can use your Mass Miner ability again in &7" + DurationFormatter.LONG.formatDateDiffMillis(member.getAbilityTimer(MINER_MASS)));
            return;
        }

        SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(e.getPlayer(), this);
        Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);

        if (skillAbilityActivateEvent.isCancelled()) return;

        // Base cooldown of 120000 ms (two minutes) before the level reduction.
        long cooldown = 120000;

        // Trace: level 58 is 33 levels above 25, and floor(33 / 5) = 6, so the cooldown becomes
        // 114000 ms. Levels 26 to 29 get no reduction.
        int levelReally = level - 25;

        // One second less cooldown for every five levels above 25
        int cooldownReduction = (int) Math.floor(levelReally / 5D);

        if (cooldownReduction > 0) {
            cooldown -= (cooldownReduction * 1000L);
        }

        member.setAbilityTimer(MINER_MASS, cooldown);
        // Setting the flag is what enables instant breaking in onClick. The scheduled task removes
        // it after a delay of 100, which the message announces as five seconds.
        member.setObject(MINER_MASS, true);
        Core.getScheduler().runTaskLater(() -> member.removeObject(MINER_MASS), 100L);
        member.playSound(XSound.ENTITY_ENDER_DRAGON_GROWL);
        member.msg("&a&lAbility Activated! &aYou will instant breaks ores for the next &f5 seconds&a.");


    }


}
