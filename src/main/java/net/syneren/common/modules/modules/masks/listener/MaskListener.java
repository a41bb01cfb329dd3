/*
 * Turns mask items into helmet upgrades and tracks them while worn. Clicking a helmet in an
 * inventory while holding a mask head on the cursor stores the mask on the helmet through the
 * module, adds a lore line and uses up one mask. Equipping that helmet later adds each stored mask
 * to the member's active bonuses, which MaskDamageListener reads, and unequipping removes them
 * along with their permanent potion effects.
 */
package net.syneren.common.modules.modules.masks.listener;

import com.cryptomorin.xseries.XMaterial;

import java.util.List;

import lombok.AllArgsConstructor;

import net.syneren.common.events.PlayerEquipEvent;
import net.syneren.common.events.PlayerUnequipEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.BonusMember;
import net.syneren.common.modules.modules.masks.MasksModule;
import net.syneren.common.modules.modules.masks.model.Mask;
import net.syneren.common.specials.bonus.BonusBoostType;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.item.LoreUtil;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

@AllArgsConstructor
public class MaskListener implements Listener {

    private final MasksModule module;

    @EventHandler
    public void onDragAndDrop(InventoryClickEvent e) {

        BonusMember bonusMember = Members.getMember(e.getWhoClicked(), BonusMember.class);

        if (bonusMember == null) return;

        if (e.getClickedInventory() == null) return;
        if (e.getCurrentItem() == null) return;
        if (e.getCursor() == null) return;

        if (e.getCurrentItem().getType() == Material.AIR) return;

        ItemStack toBeEnchanted = e.getCurrentItem();

        ItemStack mask = e.getCursor();

        {
            if (mask != null && mask.getType() != Material.AIR) {
                SafeNBT safeNBT = SafeNBT.get(mask);
                // A cursor item carrying the mineSuit key is never applied as a mask.
                if (safeNBT.hasKey("mineSuit")) return;
            }
        }


        boolean isMinesuit = false;

        if (toBeEnchanted != null && toBeEnchanted.getType() != Material.AIR) {
            // Any exception while reading the helmet's NBT is ignored, so that item passes only if
            // its material counts as a helmet.
            try {
                SafeNBT safeNBT = SafeNBT.get(toBeEnchanted);
                if (safeNBT.hasKey("mineSuit")) isMinesuit=true;
            }catch(Exception ignored) { }
        }

        // The clicked item must be a helmet or a mineSuit item, and the cursor must be a player
        // head that module.fromItem recognises as a mask.
        if (!Item.isHelmet().contains(toBeEnchanted.getType()) && !isMinesuit) return;

        if (mask.getType() != XMaterial.PLAYER_HEAD.parseMaterial()) return;

        final Mask realMask = module.fromItem(mask);
        if (realMask == null) return;

        // The click is cancelled before the limit checks, so a refused mask stays on the cursor
        // and the helmet stays in its slot.
        e.setCancelled(true);

        // Checks for Multiple
        List<Mask> masksFromItem = module.getMasksFromItem(toBeEnchanted);
        // The stacking rules apply only when the helmet already holds masks. Multiple masks must
        // be enabled, the same mask may not repeat, and a typed mask has a per-helmet limit: with
        // a maximum of 2 and two of that type present, a third is refused.
        if (!masksFromItem.isEmpty()) {

            if (!module.isSupportMultiple()) {
                bonusMember.msgPrefix("&c", "This helmet already has an active mask.");
                return;
            }

            if (masksFromItem.contains(realMask)) {
                bonusMember.msgPrefix("&c", "This helmet already has this masks active.");
                return;
            }

            if (realMask.getMaskType() != null) {

                int total = module.countMyMaskTypes(masksFromItem, realMask);

                if (total >= realMask.getMaskType().getMaxPerHelmet()) {
                    bonusMember.msgPrefix("&c", "You can not apply another " + realMask.getMaskType().getName() + " to this helmet.");
                    return;
                }

            }

        }

        ItemStack apply = module.applyMaskToItem(realMask, toBeEnchanted);

        // The added lore line is the mask's colour code, the ❂ symbol, a space and the mask's
        // name.
        e.setCurrentItem(LoreUtil.addLore(apply, realMask.getColor() + "\u2742" + " " + realMask.getName()));
        // Taking one item off the cursor stack uses up the mask.
        bonusMember.setItemOnCursor(Item.removeItem(mask));

    }

    @EventHandler
    public void onEquip(PlayerEquipEvent e) {
        BonusMember bonusMember = Members.getMember(e.getPlayer(), BonusMember.class);
        if (bonusMember == null) return;
        if (e.getItem() == null || e.getItem().getType()==Material.AIR) return;

        for (Mask mask : module.getMasksFromItem(e.getItem())) {

            // Adds the mask to the member's active-bonus list, which MaskDamageListener filters by
            // Mask; onUnequip removes it again using the same item lookup.
            bonusMember.getActiveBonuses().add(mask);

            bonusMember.msgPrefix("&a", "You are now wearing the " + mask.getName());

            // Speedboosts
            if (mask.getBoost(BonusBoostType.SPEED_BOOST) != null) {
                // The effect lasts Integer.MAX_VALUE ticks, so it stays until unequip removes it.
                // The amplifier is the value minus one, so a value of 2 gives Speed II.
                bonusMember.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, (int) (mask.getBoost(BonusBoostType.SPEED_BOOST).getValue() - 1)));
            }

            // Resistance Boosts.
            if (mask.getBoost(BonusBoostType.RESISTANCE_BOOST) != null) {
                bonusMember.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, Integer.MAX_VALUE, (int) (mask.getBoost(BonusBoostType.RESISTANCE_BOOST).getValue() - 1)));
            }
        }

    }

    @EventHandler
    public void onUnequip(PlayerUnequipEvent e) {
        BonusMember bonusMember = Members.getMember(e.getPlayer(), BonusMember.class);
        if (bonusMember == null) return;
        ItemStack item = e.getItem();
        if (item == null || item.getType()==Material.AIR) return;

        for (Mask mask : module.getMasksFromItem(item)) {

            bonusMember.getActiveBonuses().remove(mask);

            // Speedboosts
            if (mask.getBoost(BonusBoostType.SPEED_BOOST) != null) {
                // Removes the speed effect whatever its source, not only the one the mask added.
                bonusMember.removePotionEffect(PotionEffectType.SPEED);
            }

            // Resistance Boosts.
            if (mask.getBoost(BonusBoostType.RESISTANCE_BOOST) != null) {
                bonusMember.removePotionEffect(PotionEffectType.DAMAGE_RESISTANCE);
            }

            bonusMember.msgPrefix("&c", "You are no longer wearing the " + mask.getName());
        }
    }

}
