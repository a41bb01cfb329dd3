/*
 * Gives farmer members extra and automatic harvesting. doDoubleDrop, a level-based chance, doubles
 * the yield of mining blocks listed in miningBlock and the loot of ripe custom crops. replant
 * gates quick harvest of custom crops and the replanting of vanilla wheat, potatoes and carrots,
 * which uses up a seed from the inventory. Sneak-right-clicking with a hoe above level 25 starts
 * Farm Mania, which sets FARM_MANIA on the member for 300 ticks so replant passes at any level,
 * and then starts a cooldown. Every effect first fires SkillAbilityActivateEvent and stops if that
 * event is cancelled.
 */
package net.syneren.common.modules.modules.skills.skills.farmer;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;
import com.google.common.collect.Sets;

import java.util.Locale;
import java.util.Set;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.customcrops.crop.CustomCrop;
import net.syneren.common.modules.modules.customcrops.crop.loot.CropLoot;
import net.syneren.common.modules.modules.customcrops.crop.state.CropState;
import net.syneren.common.modules.modules.customcrops.events.PreCropBreakEvent;
import net.syneren.common.modules.modules.customcrops.events.PreCropLootEvent;
import net.syneren.common.modules.modules.miningblock.events.PostMiningblockBreakEvent;
import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.SkillMember;
import net.syneren.common.modules.modules.skills.events.SkillAbilityActivateEvent;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.material.Crops;
import org.bukkit.material.MaterialData;

public class FarmerAbility extends AbstractSkillAbility {

    /**
     * Lower-case mining block type names that can get double drops. onPostMiningblockBreak
     * lowercases the type name with Locale.ROOT before the lookup.
     */
    private final Set<String> miningBlock = Sets.newHashSet();

    /**
     * The same key serves as the member's ability timer and as the object that marks Farm Mania as
     * active.
     */
    private static final String FARM_MANIA = "FarmerSkillFarmMania";

    public FarmerAbility(AbstractSkill abstractSkill) {
        super(abstractSkill);
        this.miningBlock.add("wheat");
        this.miningBlock.add("carrot");
        this.miningBlock.add("potato");
        this.miningBlock.add("melon");
        this.miningBlock.add("pumpkin");
    }

    public boolean doDoubleDrop(SkillMember member) {
        int level = getLevel(member);

        // The value passed to Chance.chance grows by 2 per level, so level 30 passes 60.
        return Chance.chance(level * 2);
    }

    public boolean replant(SkillMember member) {
        ItemStack hand = member.getItemInHand();
        if (hand == null) return false;
        if (!Item.isHoe().contains(hand.getType())) return false;

        // Replanting needs a hoe in hand plus either level 75 or higher or an active Farm Mania.
        // onActivateFarmMania sets the FARM_MANIA object for 300 ticks.
        return getLevel(member) >= 75 || member.getObject(FARM_MANIA) != null;
    }

    @EventHandler
    public void onPostMiningblockBreak(PostMiningblockBreakEvent event) {
        String name = event.getMiningBlockType().getName().toLowerCase(Locale.ROOT);
        if (!miningBlock.contains(name)) return;
        SkillMember member = getMember(event.getMember());
        if (member == null) return;
        if (doDoubleDrop(member)) {
            SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(member, this);
            Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);
            if (skillAbilityActivateEvent.isCancelled()) return;
            // On success the break yields twice its amount, so 3 becomes 6.
            event.setAmount(event.getAmount() * 2);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onCropLoot(PreCropLootEvent e) {
        CustomCrop crop = e.getCrop();
        // Only ripe crops can give double loot. Any other state returns before the chance is
        // rolled.
        if (crop.getCurrentState() != CropState.RIPE) return;
        SkillMember member = getMember(e.getMember());
        if (member == null) return;

        if (doDoubleDrop(member)) {
            SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(e.getMember(), this);
            Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);
            if (skillAbilityActivateEvent.isCancelled()) return;
            CropLoot loot = e.getCropLoot();

            //TODO maybe there's a better way?
            e.setExtraLootAmount(loot.getAmount());
        }
    }

    @EventHandler
    public void onPreCropBreak(PreCropBreakEvent e) {
        SkillMember member = getMember(e.getMember());
        if (member == null) return;
        // When replant passes and the activation event is not cancelled, the break becomes a quick
        // harvest.
        if (replant(member)) {
            SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(e.getMember(), this);
            Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);
            if (skillAbilityActivateEvent.isCancelled()) return;
            e.setQuickHarvest(true);
        }
    }

    @EventHandler
    public void breakEvent(BlockBreakEvent e) {
        Block block = e.getBlock();
        Player player = e.getPlayer();
        PlayerInventory inventory = player.getInventory();
        XMaterial cropBlockType = null;
        SkillMember member = getMember(player);
        if (member == null) return;

        // This is checked before the block type, so players without a hoe, the needed level or
        // Farm Mania never reach the crop checks.
        if (!replant(member)) return;


        // Only wheat, potatoes and carrots can be replanted. Any other block leaves cropBlockType
        // null and nothing happens.
        if (block.getType() == XMaterial.WHEAT.parseMaterial())
            cropBlockType = XMaterial.WHEAT;
        else if (block.getType() == XMaterial.POTATOES.parseMaterial())
            cropBlockType = XMaterial.POTATOES;
        else if (block.getType() == XMaterial.CARROTS.parseMaterial())
            cropBlockType = XMaterial.CARROTS;

        if (cropBlockType != null && isFullyGrown(block)) {
            Material seedType = getSeedMaterial(cropBlockType.parseMaterial());
            // The seed check is keyed on the crop block. Wheat looks for wheat seeds, while
            // potatoes and carrots look for the potato and carrot items, which matches
            // getSeedMaterial.
            if (isSeedInInventory(inventory, cropBlockType.parseMaterial())) {
                SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(member, this);
                Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);
                if (skillAbilityActivateEvent.isCancelled()) return;
                // The seed is taken only after the activation event passes, and then the crop is
                // placed back.
                removeSeed(inventory, seedType);
                replantCrop(block.getLocation(), cropBlockType.parseMaterial());
            }
        }
    }


    public void removeSeed(PlayerInventory inventory, Material seedType) {
    // No slot has found yet
        int seedIndexLocation = -1;
        for (int slotIndex = 0; slotIndex < inventory.getSize(); slotIndex++) {
            ItemStack currentItems = inventory.getItem(slotIndex);
            if (currentItems != null && currentItems.getType() == seedType) {
                seedIndexLocation = slotIndex; // Defining the slot
                slotIndex = inventory.getSize(); // Break loop earlier
            }
        }
        // Nothing is taken when no slot held the seed. Otherwise one seed comes off the first
        // matching stack, so 5 becomes 4.
        if (seedIndexLocation != -1) {
            ItemStack seedItemStack = inventory.getItem(seedIndexLocation);
            if (seedItemStack != null) {
                int seedAmount = seedItemStack.getAmount();
                seedItemStack.setAmount(seedAmount - 1);
            }
        }
    }

    /**
     * Maps a crop block to the item it is planted from. Blocks not listed fall back to
     * Material.SEEDS.
     */
    public Material getSeedMaterial(Material cropBlockType) {
        if (cropBlockType == XMaterial.WHEAT.parseMaterial()) return XMaterial.WHEAT_SEEDS.parseMaterial();
        if (cropBlockType == XMaterial.POTATOES.parseMaterial()) return XMaterial.POTATO.parseMaterial();
        if (cropBlockType == XMaterial.CARROTS.parseMaterial()) return XMaterial.CARROT.parseMaterial();
        return Material.SEEDS;
    }
    /**
     * Returns false for any crop block not listed, so such crops are never replanted.
     */
    public boolean isSeedInInventory(PlayerInventory inventory, Material cropBlockType) {
        if (cropBlockType == XMaterial.WHEAT.parseMaterial()) return inventory.contains(XMaterial.WHEAT_SEEDS.parseMaterial());
        if (cropBlockType == XMaterial.POTATOES.parseMaterial()) return inventory.contains(XMaterial.POTATO.parseMaterial());
        if (cropBlockType == XMaterial.CARROTS.parseMaterial()) return inventory.contains(XMaterial.CARROT.parseMaterial());
        return false;
    }

    /**
     * Reads the block's legacy MaterialData. Only Crops data in the RIPE state counts, so any
     * other data gives false.
     */
    public boolean isFullyGrown(Block block) {
        MaterialData data = block.getState().getData();
        if (data instanceof Crops) {
            Crops crops = (Crops) data;
            org.bukkit.CropState state = crops.getState();
            return state == org.bukkit.CropState.RIPE;
        }
        return false;
    }

    public void replantCrop(Location location, Material cropBlockType) {
        // The 20-tick delay lets the break finish first, so the removal of the broken block does
        // not clear the new crop.
        Core.getScheduler().runTaskLater(() -> location.getBlock().setType(cropBlockType), 20L);
    }

    @EventHandler
    public void onActivateFarmMania(PlayerInteractEvent e) {
        if (e.getItem() == null) return;
        if (!Item.isHoe().contains(e.getItem().getType())) return;
        SkillMember member = getMember(e.getPlayer());
        if (member == null) return;
        if (!member.isSneaking()) return;
        // Activation needs a hoe in hand, sneaking, and a right click on a block or into the air.
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK && e.getAction() != Action.RIGHT_CLICK_AIR) return;
        int level = getLevel(member);
        // Farm Mania unlocks only above level 25, so level 25 itself is refused.
        if (level <= 25) return;

        // The timer is compared with the current time in milliseconds, so it holds the moment the
        // cooldown ends. While that moment is in the future, the interaction is cancelled and the
        // remaining time is shown.
        if (System.currentTimeMillis() < member.getAbilityTimer(FARM_MANIA)) {
            e.setCancelled(true);
            member.msg("&c&lAbility Cooldown! &cYou can use your Farm Mania ability again in &7" + DurationFormatter.LONG.formatDateDiffMillis(member.getAbilityTimer(FARM_MANIA)));
            return;
        }

        SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(e.getPlayer(), this);
        Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);

        if (skillAbilityActivateEvent.isCancelled()) return;

        // The base cooldown is 120 seconds, less one second for every five levels above 25. Level
        // 60 gives floor(35 / 5) = 7, so 113000 ms. Level 100 gives 15, so 105000 ms.
        long cooldown = 120_000L;
        int levelReally = level - 25;
        int cooldownReduction = (int) Math.floor(levelReally / 5.0D);

        if (cooldownReduction > 0) cooldown -= cooldownReduction * 1000L;
        member.setAbilityTimer(FARM_MANIA, cooldown);
        // While this object is set, replant passes at any level. The 300-tick task below clears
        // it, which at 20 ticks a second is the 15 seconds the message announces.
        member.setObject(FARM_MANIA, true);
        //TODO remove timer or something like that?
        Core.getScheduler().runTaskLater(() -> {
            // The marker is removed only for members who are still online when the 300 ticks end.
            if (member.isOnline() && member != null) {
                member.removeObject(FARM_MANIA);
            }
        }, 300L);

        member.playSound(XSound.ENTITY_ENDER_DRAGON_GROWL);
        member.msg("&a&lAbility Activated! &aYou will automatically replant crops the coming &f15 seconds&a.");
    }
}
