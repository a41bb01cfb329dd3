/*
 * Handles breaking with a harvester hoe along two paths: custom crops through PreCropBreakEvent
 * and sugar cane through BlockBreakEvent. Each path identifies the held hoe, fires a cancellable
 * HarvesterHoeEvent over the affected block locations and lets the hoe's ability add extra canes.
 * It then routes the harvest to auto-sell, auto-inventory or normal drops, and can add experience
 * to the held item. The crop path adjusts the crop event and computes the loot itself, while the
 * cane path cancels the vanilla break and clears and pays for the whole column directly.
 */
package net.syneren.common.modules.modules.harvesterhoe;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.syneren.common.Core;
import net.syneren.common.core.item.ItemUtils;
import net.syneren.common.events.MemberSellItemEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.customcrops.CustomCropsModule;
import net.syneren.common.modules.modules.customcrops.crop.loot.CropLoot;
import net.syneren.common.modules.modules.customcrops.crop.loot.CropLootType;
import net.syneren.common.modules.modules.customcrops.crop.state.CropState;
import net.syneren.common.modules.modules.customcrops.events.PreCropBreakEvent;
import net.syneren.common.modules.modules.customcrops.util.CropLocation;
import net.syneren.common.modules.modules.sellwand.SellwandModule;
import net.syneren.common.modules.modules.skills.entity.LegacyTypedSkill;
import net.syneren.common.modules.modules.skills.entity.SkillMember;
import net.syneren.common.modules.modules.skills.skills.farmer.FarmerAbility;
import net.syneren.common.modules.modules.skills.skills.farmer.FarmerSkill;
import net.syneren.common.utils.CustomItem;
import net.syneren.common.utils.MaterialUtil;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.nms.BlockUtil;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

public class HarvestListener implements Listener {

    private final HarvesterHoeModule module;
    /**
     * Looked up once at construction, so the sellwand module must be registered before this
     * listener is created.
     */
    private final SellwandModule sellwandModule;

    public HarvestListener(HarvesterHoeModule module) {
        this.module = module;
        this.sellwandModule = Core.getModuleManager().get(SellwandModule.class);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onCropBreak(PreCropBreakEvent e) {
        // Checked by hand because this handler does not set ignoreCancelled.
        if (e.isCancelled()) return;
        Member member = Members.getMember(e.getMember());
        if (member == null
                || member.getItemInHand() == null
                || member.getItemInHand().getType() == Material.AIR) return;

        ItemStack itemInHand = member.getItemInHand();
        int slot = member.getInventory().getHeldItemSlot();

        if (itemInHand == null || !itemInHand.hasItemMeta() || !itemInHand.getItemMeta().hasDisplayName()) return;

        // Null when the held item matches none of the module's hoes, so ordinary tools leave the
        // event untouched.
        HarvesterHoe hoe = ItemUtils.getUseItem(itemInHand, this.module.getItems());

        if (hoe == null) return;
        List<CropLocation> cropBlocks = e.getCustomCrop().getCropBlocks();
        // With a hoe, an unripe crop cannot be broken at all: the whole break is cancelled, not
        // just the hoe effects.
        if (e.getCustomCrop().getCurrentState() != CropState.RIPE) {
            e.setCancelled(true);
            return;
        }

        Set<Location> blocks = new HashSet<>();
        for (CropLocation cropBlock : cropBlocks) {
            blocks.add(cropBlock.toLocation(member.getWorld()));
        }

        HarvesterHoeEvent event = new HarvesterHoeEvent(member, itemInHand, hoe,
                e.getCustomCrop().getLocation().toLocation(member.getWorld()),
                blocks);
        // If another listener cancels the hoe event, the crop break goes ahead with no hoe
        // handling.
        if (!event.callEvent())
            return;

        if (hoe.getAbility() != null
                && hoe.getAbility().isForCrops()) {
            hoe.getAbility().activate(event);
        }

        // The base drop plus whatever the ability added, e.g. 3 extra canes give 4 drops and then
        // 3 extra drops.
        int drops = 1 + event.getExtraCanes();

        if (hoe.isReplaceBack()) {
            // Set before the drop check, so replanting applies even when the drop count ends up
            // below one.
            e.setQuickHarvest(true);
        }

        if (drops < 1) return;

        e.setExtraDrops(drops - 1);

        int factor = 1;

        // A successful farmer double-drop roll doubles every loot amount below.
        FarmerSkill skill = (FarmerSkill) LegacyTypedSkill.FARMER.getActiveSkill();
        if (skill != null) {
            FarmerAbility ability = (FarmerAbility) skill.getSkillAbility();
            if (ability != null
                    && ability.doDoubleDrop(Members.getMember(e.getMember(), SkillMember.class))) {
                factor = 2;
            }
        }

        CustomCropsModule module = Core.getModuleManager().get(CustomCropsModule.class);
        if (module != null && module.isEnabled()) {
            if (hoe.isAutoSell()) {
                for (CropLoot cropLoot : e.getCustomCrop().getCropLoot().get(CropState.RIPE)) {
                    if (cropLoot.getCropLootId().contains("seed")) continue;
                    CropLootType cropLootType = module.getCropLootTypes().get(cropLoot.getCropLootId());
                    // Loot amount plus the shared extra drops, times the double-drop factor:
                    // amount 2 with 3 extra drops and factor 2 gives 10.
                    int amount = (cropLoot.getAmount() + e.getExtraDrops()) * factor;
                    CustomItem customItem = this.sellwandModule.getCostItem(cropLootType.toItem(amount));

                    if (customItem == null) {
                        continue;
                    }

                    // -1 marks an item with no price; such loot is skipped rather than sold for
                    // nothing.
                    double pricePerOne = this.sellwandModule.getPrices().getOrDefault(customItem, -1.0);
                    if (pricePerOne == -1) continue;
                    double totalSale = pricePerOne * amount;
                    int level = hoe.getLevel(itemInHand);
                    if (level > 1) {
                        double increased = hoe.getIncreasedMoney(level);

                        if (increased > 0) {
                            // Scales the level bonus by a random fraction, so the gain falls
                            // between nothing and the full bonus: a sale of 20 with bonus 0.5 and
                            // a roll of 0.4 becomes 24.
                            increased = ((Math.random() * increased));
                            totalSale = totalSale + (totalSale * increased);
                        }
                    }

                    double finalTotalSale = totalSale;
                    member.addMoney(totalSale, success -> member.msgPrefix(
                            "&e",
                            "&fYou sold all "
                                    + customItem.getName()
                                    + " (&e"
                                    + Util.format(amount)
                                    + "x&f) for &e$"
                                    + Util.format(finalTotalSale)
                    ));
                    // Fired straight away with the unit price, not inside the addMoney callback.
                    new MemberSellItemEvent(member, customItem, amount, pricePerOne).callEvent();
                }
            } else if (hoe.isAutoInventory()) {
                for (CropLoot cropLoot : e.getCustomCrop().getCropLoot().get(CropState.RIPE)) {
                    if (cropLoot.getCropLootId().contains("seed")) continue;
                    int amount = (cropLoot.getAmount() + e.getExtraDrops()) * factor;
                    CropLootType cropLootType = module.getCropLootTypes().get(cropLoot.getCropLootId());
                    Util.giveItemStack(member, cropLootType.toItem(amount));
                }
            }
            // Normal drops are suppressed only when auto-sell or auto-inventory has handled the loot
            // above; with both off the crop drops its loot normally.
            if (hoe.isAutoSell() || hoe.isAutoInventory()) {
                e.setDrops(false);
            }

            if (hoe.isUsingLevels()) {
                // Experience is 5 per crop block, so a two-block crop gives 10; the returned item
                // goes back into the slot recorded before any handling, and this happens only
                // while the custom crops module is enabled.
                member.getInventory().setItem(slot, hoe.addExperience(itemInHand, 5 * blocks.size(), hoe));
            }
        }
    }

    /**
     * Runs only for uncancelled breaks, and only sugar cane reaches the hoe logic.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent e) {
        Block block = e.getBlock();
        if (!MaterialUtil.isCane(block.getType())) return;
        Member member = Members.getMember(e.getPlayer());
        if (member == null
                || member.getItemInHand() == null
                || member.getItemInHand().getType() == Material.AIR) return;

        ItemStack itemInHand = member.getItemInHand();
        int slot = member.getInventory().getHeldItemSlot();

        if (itemInHand == null || !itemInHand.hasItemMeta() || !itemInHand.getItemMeta().hasDisplayName()) return;

        HarvesterHoe hoe = ItemUtils.getUseItem(itemInHand, this.module.getItems());

        if (hoe == null) return;
        // Cancelling the vanilla break lets the code clear the column and produce every drop
        // itself.
        e.setCancelled(true);

        // The broken block plus up to four cane blocks above and four below, so at most nine.
        Set<Location> blocks = getBlocksOfSC(block);

        HarvesterHoeEvent event = new HarvesterHoeEvent(member, itemInHand, hoe, block.getLocation(), blocks);
        if (!event.callEvent())
            return;

        for (Location b : blocks) {
            BlockUtil.setBlockSuperFast(b.getBlock(), Material.AIR, (byte) 0);
        }

        // Unlike the crop path, any ability activates here, not only those marked for crops.
        if (hoe.getAbility() != null) {
            hoe.getAbility().activate(event);
        }

        // A three-block column with no extra canes gives 3; with replaceBack the lowest block is
        // replanted and left out of the count, leaving 2.
        int canes = blocks.size() + event.getExtraCanes();

        if (hoe.isReplaceBack()) {
            canes--;
            // The set always holds the broken block, so a lowest block is always found.
            Location lowBlock = getLowestYBlock(blocks);
            if (lowBlock != null) {
                lowBlock.getBlock().setType(MaterialUtil.CANE_BLOCK);
            }
        }

        if (canes < 1) return;

        if (hoe.isAutoSell()) {
            // Prices are looked up for a plain sugar cane stack; if there is no cost item or no
            // price, the method returns before any experience is added.
            CustomItem customItem = sellwandModule.getCostItem(new ItemStack(Material.SUGAR_CANE));
            if (customItem == null) {
                return;
            }

            double pricePerOne = this.sellwandModule.getPrices().getOrDefault(customItem, -1.0);
            if (pricePerOne == -1) return;
            double totalSale = pricePerOne * canes;
            int finalCanes = canes;
            // The message and sell event appear only after a successful payment; finalCanes is a
            // copy because the lambda needs an effectively final value.
            member.addMoney(totalSale, success -> {
                if (success) {
                    member.msg(
                            "&e&l(!)&f You sold all "
                                    + customItem.getName()
                                    + " (&e"
                                    + Util.format(finalCanes)
                                    + "x&f) for &e$"
                                    + Util.format(totalSale)
                    );
                    new MemberSellItemEvent(member, customItem, finalCanes, pricePerOne).callEvent();
                }
            });
        } else if (hoe.isAutoInventory()) {
            member.giveItem(new ItemStack(Material.SUGAR_CANE, canes));
        } else {
            // With neither auto mode on, the canes drop as one stack at the broken block.
            block.getLocation().getWorld().dropItem(block.getLocation(), new ItemStack(Material.SUGAR_CANE, canes));
        }

        if (hoe.isUsingLevels()) {
            member.getInventory().setItem(slot, hoe.addExperience(itemInHand, 5 * blocks.size(), hoe));
        }
    }

    /**
     * Returns the location with the smallest y, keeping the first one on ties; null only for an
     * empty set.
     */
    private Location getLowestYBlock(Set<Location> blocks) {
        Location b = null;
        for (Location block : blocks) {
            if (b == null || block.getY() < b.getY()) {
                b = block;
            }
        }
        return b;
    }

    private Set<Location> getBlocksOfSC(Block block) {
        Set<Location> blocks = new HashSet<>();
        blocks.add(block.getLocation());

        Location up = block.getLocation().clone();
        // add and subtract change the cloned location in place, so each pass moves one block
        // further; the first non-cane block ends that direction.
        for (int i = 1; i < 5; i++) {
            Block blockUp = up.add(0, 1, 0).getBlock();
            if (!MaterialUtil.isCane(blockUp.getType())) {
                break;
            }
            blocks.add(blockUp.getLocation());
        }

        Location down = block.getLocation().clone();
        for (int i = 1; i < 5; i++) {
            Block blockDown = down.subtract(0, 1, 0).getBlock();
            if (!MaterialUtil.isCane(blockDown.getType())) {
                break;
            }
            blocks.add(blockDown.getLocation());
        }
        return blocks;
    }

}
