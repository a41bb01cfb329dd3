/*
 * Lets a sneaking member trade a weapon, armour piece or bow for raw material by left-clicking an
 * iron block twice. The first click stores an IronBlockClick under "SalvageInteract" with the
 * block, the time and the held slot, then asks for confirmation. So does any later click that
 * doesn't match the pending one. A matching click within 5 seconds removes the item and gives
 * material chosen by findMaterialFrom. From level 15 it may also give enchanted books, and damaged
 * items need level 35.
 */
package net.syneren.common.modules.modules.skills.skills.salvaging;

import com.cryptomorin.xseries.XSound;

import net.syneren.common.Core;
import net.syneren.common.customenchant.VanillaEnchant;
import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.SkillMember;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class SalvagingAbility extends AbstractSkillAbility {
    public SalvagingAbility(AbstractSkill abstractSkill) {
        super(abstractSkill);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onInteractIronBlock(PlayerInteractEvent e) {
        SkillMember member = getMember(e.getPlayer());
        // Clicks cancelled by earlier handlers are skipped; at HIGHEST priority this sees their
        // decisions.
        if(e.isCancelled())return;
        if(e.getAction() != Action.LEFT_CLICK_BLOCK)return;
        if(e.getClickedBlock().getType() != Material.IRON_BLOCK)return;
        if(e.getItem() == null)return;
        if(!member.isSneaking())return;

        LazyLocation location = LazyLocation.of(e.getClickedBlock());
        if(!Item.isArmor().contains(e.getItem().getType()) && !Item.isWeapon().contains(e.getItem().getType()) && !Item.isBow().contains(e.getItem().getType()))return;
        // Every qualifying click is cancelled, prompts included, so the normal left-click on the
        // block never happens.
        e.setCancelled(true);
        // A non-zero durability value means the item has taken damage, and salvaging it is refused
        // below level 35.
        if(e.getItem().getDurability() != (short) 0 && getLevel(member) < 35){
            member.msgPrefix("&c", "You need to be at least Salvaging Level 35 in order to salvage damaged items.");
            return;
        }
        // With no pending click stored, this click only starts the confirmation.
        if(member.getObject("SalvageInteract") == null){
            promptConfirm(location, member);
        }else {
            IronBlockClick salvageInteract = member.getObject("SalvageInteract", IronBlockClick.class);
            // The confirming click must come within 5 seconds, on the same block, with the same hotbar slot
            if(!(System.currentTimeMillis() < salvageInteract.since + 5000L) || !salvageInteract.location.equals(location) || salvageInteract.slot != member.getInventory().getHeldItemSlot()){
                promptConfirm(location, member);
                return;
            }

            if(member.isSneaking()){
                // The original stack is kept in itemInHand before the hand is cleared, so enchant
                // levels can still be read from it below.
                ItemStack itemInHand = member.getItemInHand();
                member.setItemInHand(new ItemStack(Material.AIR));
                // Expire the pending confirmation so the next item needs its own confirming click.
                member.setObject("SalvageInteract", new IronBlockClick(location, 0L, -1));
                member.playSound(XSound.BLOCK_ANVIL_USE);
                int amount = Util.fitsInto(10, getLevel(member))+1;
                Material materialFrom = findMaterialFrom(e.getItem());
                // A null material gives no material, but the item has already been removed from
                // the hand. Bows and chainmail pieces match no name in findMaterialFrom and end up
                // this way.
                if(materialFrom != null) {
                    Util.giveItemStack(member, new ItemBuilder(materialFrom).setAmount(amount).toItemStack());
                }
                // From level 15, each VanillaEnchant on the item rolls on its own with
                // Chance.chance(level × 0.5). At level 40 each roll gets 20.0, and any number of
                // books can drop.
                if(getLevel(member) >= 15){
                    for (VanillaEnchant vanillaEnchant : VanillaEnchant.CACHE) {
                        if(vanillaEnchant.hasEnchantment(e.getItem())){
                            if(Chance.chance(getLevel(member) * 0.5)){
                                Core.getEnchantHandler().giveVanillaBook(member, vanillaEnchant, vanillaEnchant.getLevel(itemInHand));
                            }
                        }
                    }
                }
            }

        }
    }

    private Material findMaterialFrom(ItemStack itemStack) {
        // The material name is matched by substring in this order. DIAMOND_SWORD gives a diamond
        // and IRON_CHESTPLATE an iron ingot. GOLD also matches GOLDEN_ names, and an unmatched
        // name gives null.
        if(itemStack.getType().name().contains("DIAMOND"))return Material.DIAMOND;
        if(itemStack.getType().name().contains("IRON"))return Material.IRON_INGOT;
        if(itemStack.getType().name().contains("LEATHER"))return Material.LEATHER;
        if(itemStack.getType().name().contains("GOLD"))return Material.GOLD_INGOT;
        return null;
    }

    /**
     * This overwrites any pending click, so a mismatched click restarts the 5 second window from
     * now.
     */
    private void promptConfirm(LazyLocation location, SkillMember member) {
        member.msgPrefix("&a", "Are you sure you want to salvage this item? Shift left click again within 5 seconds to confirm.");
        member.setObject("SalvageInteract", new IronBlockClick(location, System.currentTimeMillis(), member.getInventory().getHeldItemSlot()));
    }

    /**
     * Holds a pending salvage confirmation: the block clicked, the prompt time in milliseconds and
     * the held slot. A since of 0 with a slot of -1 marks a spent entry, whose time check always
     * fails.
     */
    public static class IronBlockClick {

        private final LazyLocation location;
        private final long since;
        private final int slot;

        public IronBlockClick(LazyLocation location, long since, int slot) {
            this.location = location;
            this.since = since;
            this.slot = slot;
        }

    }


}
