/*
 * Opens a menu, through /removemask and its aliases, that lists the player's helmets carrying at
 * least one mask. Clicking an entry strips one mask from the real helmet, both from its NBT and
 * from its lore. It then gives the player that mask's item and reopens the menu so it shows what
 * is left. The menu displays clones with an extra click hint, while the click handler edits the
 * item objects taken from the inventory.
 */
package net.syneren.common.modules.modules.masks.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.masks.MasksModule;
import net.syneren.common.modules.modules.masks.model.Mask;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RemoveMaskCommand extends ModuleCommand<Member> {

    private final MasksModule module;

    public RemoveMaskCommand(MasksModule module) {
        super("removemask", module);
        this.module = module;
        addAliases("removemasks");
        addAliases("maskremover");
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        openInventory(member);
    }

    public void openInventory(Member member) {
        final Player player = member.getPlayer();
        // Does nothing when the member has no Player.
        if (player == null) return;

        List<ItemStack> maskItems = new ArrayList<>();
        // Stored items and worn armor are scanned separately; an item counts only if
        // getMasksFromItem finds a mask on it and its material name ends in HELMET.
        for (int i = 0; i < player.getInventory().getSize(); i++) {
            ItemStack item = player.getInventory().getItem(i);
            if (item == null) continue;
            if (item.getType() == Material.AIR) continue;
            if (module.getMasksFromItem(item).size() > 0 && item.getType().name().endsWith("HELMET"))
                maskItems.add(item);
        }

        for (final ItemStack armor : player.getInventory().getArmorContents()) {
            if (armor == null) continue;
            if (armor.getType() == Material.AIR) continue;
            if (module.getMasksFromItem(armor).size() > 0 && armor.getType().name().endsWith("HELMET")) maskItems.add(armor);
        }

        if (maskItems.size() == 0) {
            member.msgPrefix("&c", "You don't have any masks on your helmets in your inventory.");
            player.closeInventory();
            return;
        }

        // Rows are ceil(count / 9), so 9 helmets need 1 row and 10 need 2; each helmet takes the
        // next slot from 0.
        final int rows = (int) Math.ceil(maskItems.size() / 9.0);
        final SynerenMenu<Member> menu = new SynerenMenu<>("&cRemove Mask", rows);

        int slot = 0;
        for (ItemStack maskItem : maskItems) {
            // The handler works on maskItem, the stack from the inventory rather than the display
            // clone, and removes the first mask that getMasksFromItem returns.
            menu.addMenuClick(addClickLore(maskItem.clone()), type -> {
                ItemStack item = maskItem;
                final List<Mask> masks = module.getMasksFromItem(item);
                // The masks are read again on each click, so a helmet with none left is ignored.
                if (masks.size() == 0) return;

                final SafeNBT safeNBT = SafeNBT.get(item);

                if (!module.isSupportMultiple()) {
                    if (safeNBT.hasKey("maskId")) safeNBT.remove("maskId");
                } else {
                    // The trailing comma is stripped, the first entry exactly equal to the removed
                    // id is dropped, and the comma is added back so later appends stay separated:
                    // "a,b," becomes "b,", and removing the last entry leaves ",", which reads
                    // back as no masks.
                    String current = safeNBT.hasKey("maskList") ? safeNBT.getString("maskList") : "";
                    if (current.endsWith(",")) current = current.substring(0, current.length() - 1);
                    final List<String> maskList = new LinkedList<>(Arrays.asList(current.split(",")));
                    maskList.remove(masks.get(0).getId());
                    current = String.join(",", maskList) + ",";
                    safeNBT.setString("maskList", current);
                }

                item = safeNBT.apply(item);

                final ItemMeta meta = item.getItemMeta();
                final List<String> lore = meta.getLore();
                final List<String> toRemove = new ArrayList<>();
                for (String line : lore) {
                    // Only the first lore line that contains the mask's name is removed.
                    if (line.contains(masks.get(0).getName())) {
                        toRemove.add(line);
                        break;
                    }
                }
                lore.removeAll(toRemove);
                meta.setLore(lore);
                item.setItemMeta(meta);

                Util.giveItemStack(member, masks.get(0).toItem());
                player.updateInventory();
                member.msgPrefix("&a", masks.get(0).getName() + " mask removed from item.");

                // Reopening rescans the inventory, so the menu shows the updated helmets, or
                // closes with a message when none remain.
                openInventory(member);
            }, slot);

            slot++;
        }

        menu.openMenu(player);
    }

    /**
     * Appends a blank line and a bold red hint to the given stack's lore and sets it back; the
     * caller passes a clone, so the real item keeps its lore.
     */
    public ItemStack addClickLore(final ItemStack itemStack) {
        final List<String> lore = itemStack.getItemMeta().getLore();
        lore.add(" ");
        lore.add(ChatColor.translateAlternateColorCodes('&', "&c&lClick to remove this mask."));

        final ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.setLore(lore);
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }
}
