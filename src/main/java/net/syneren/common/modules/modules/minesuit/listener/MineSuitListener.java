/*
 * Handles mine suit items the player uses or wears. Right-clicking suit currency or a stored
 * fragment moves it from the hand into the member's storage; equipping armour detects a full suit,
 * records it as worn and caches each piece's enchantments; unequipping drops the worn suit once
 * fewer than four pieces remain. A separate right-click handler opens the upgrade menu for a
 * tagged helmet item, and both interact handlers receive the same click independently.
 */
package net.syneren.common.modules.modules.minesuit.listener;

import lombok.AllArgsConstructor;
import net.syneren.common.Core;
import net.syneren.common.customenchant.CECommon;
import net.syneren.common.events.PlayerEquipEvent;
import net.syneren.common.events.PlayerUnequipEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.fragments.Fragment;
import net.syneren.common.modules.modules.fragments.FragmentsModule;
import net.syneren.common.modules.modules.minesuit.MineSuit;
import net.syneren.common.modules.modules.minesuit.MineSuitMember;
import net.syneren.common.modules.modules.minesuit.MineSuitModule;
import net.syneren.common.modules.modules.minesuit.MineSuitPieceType;
import net.syneren.common.modules.modules.minesuit.upgrade.MineSuitUpgrade;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

@AllArgsConstructor
public class MineSuitListener implements Listener {

    private final MineSuitModule module;

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        // The whole storage deposit is disabled unless the module reports it uses storage.
        if (!module.isUsingStorage()) {
            return;
        }

        MineSuitMember member = Members.getMember((Entity) e.getPlayer(), MineSuitMember.class);
        if (member == null) {
            return;
        }

        if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        if (e.getItem() == null) {
            return;
        }

        // Items that are not suit currency fall through to the fragment path, which also needs a
        // storage hook and a loaded FragmentsModule.
        MineSuit suit = this.module.getFromCurrency(e.getItem());
        if (suit == null) {
            if (this.module.getMineSuitStorageHook() == null) {
                return;
            }

            FragmentsModule fragmentsModule = Core.getModuleManager().get(FragmentsModule.class);
            if (fragmentsModule == null) {
                return;
            }

            Fragment fragment = fragmentsModule.getByItem(e.getItem());
            if (fragment == null) {
                return;
            }

            // Only fragments whose name the storage hook lists are deposited; any other fragment
            // is left in hand and the event is not cancelled.
            if (this.module.getMineSuitStorageHook().getFragmentsStored().contains(fragment.getName())) {
                // Sneaking deposits the whole held stack, otherwise one item; takeItem repeats
                // this same test so the amount removed matches the amount stored.
                int amount = e.getPlayer().isSneaking() ? e.getItem().getAmount() : 1;

                takeItem(e, member);
                String type = Core.getType() == ServerType.JARTEX ? "Ore Storage" : "Gem Storage";

                // Cancelling stops the click's normal use, such as placing the item as a block.
                e.setCancelled(true);
                member.getMineSuitMemberData().addToStorage(amount, fragment.getName());
                member.msg(ChatColor.getLastColors(fragment.getConfigItem().getName()) + "►" + " &7Added " + ChatColor.getLastColors(fragment.getConfigItem().getName()) + amount + " " + fragment.getConfigItem().getName() + "&7 to your " + type + ".");

            }
            return;
        }

        int amount = e.getPlayer().isSneaking() ? e.getItem().getAmount() : 1;

        member.getMineSuitMemberData().addToStorage(amount, suit);

        takeItem(e, member);

        e.setCancelled(true);

        // The storage label depends on the server type: JARTEX shows Ore Storage, others show Gem
        // Storage.
        String type = Core.getType() == ServerType.JARTEX ? "Ore Storage" : "Gem Storage";

        member.msg(suit.getColor() + "►" + " &7Added " + suit.getColor() + amount + " " + suit.getCurrencyName(amount) + "&7 to your " + type + ".");
    }

    private void takeItem(PlayerInteractEvent e, Member member) {
        // A whole-stack deposit empties the held slot outright, while a single deposit removes one
        // item through Item.removeItem; a sneaking click on a stack of one takes the first branch.
        int amount = e.getPlayer().isSneaking() ? e.getItem().getAmount() : 1;
        if (amount == 1) {
            member.setItemInHand(Item.removeItem(e.getItem(), 1));
        } else {
            member.getInventory().setItem(member.getInventory().getHeldItemSlot(), new ItemStack(Material.AIR));
            member.updateInventory();
        }
    }

    @EventHandler
    public void onPlayerEquipEvent(PlayerEquipEvent e) {
        MineSuitMember member = Members.getMember(e.getPlayer(), MineSuitMember.class);
        if (member == null) {
            return;
        }

        // equipSuit records the matched suit as worn before the cooldown check below, so the suit
        // is tracked even when the message is suppressed.
        MineSuit suit = equipSuit(e.getPlayer());

        if (suit != null) {
            // While the MineSuit timer from a previous equip has time left, both the message and
            // the enchantment caching are skipped.
            if (member.getLastTickedTimeLeft("MineSuit") > 0) {
                return;
            }

            member.msg(suit.getColor() + "►" + " &7You are now wearing the " + suit.getColor() + suit.getName() + "&7.");
            // Sets a 500 ms window so rapid successive equip events announce the suit only once.
            member.setLastTicked("MineSuit", System.currentTimeMillis() + 500);

            int index = 0;
            for (ItemStack itemStack : member.getInventory().getArmorContents()) {
                // Armour slots are mapped to piece types by their position in getArmorContents,
                // with the counter advanced before the empty-slot check so positions stay aligned.
                MineSuitPieceType type = MineSuitPieceType.getById(index++);
                if (itemStack == null || itemStack.getType() == Material.AIR) {
                    continue;
                }

                member.getMineSuitMemberData().setEnchants(type, CECommon.getItemEnchantmentsAndLevel(itemStack));
            }
        }
    }

    @EventHandler
    public void onPlayerUnequippedEvent(PlayerUnequipEvent e) {
        MineSuitMember member = Members.getMember(e.getPlayer(), MineSuitMember.class);
        if (member == null) {
            return;
        }

        MineSuit mineSuit = member.getWearingMineSuit();

        if (mineSuit == null) {
            return;
        }

        // Removing one piece from a full suit leaves three, which falls below the four-piece rule
        // and clears both the worn suit and the cached enchantments.
        if (!hasAllSuitItems(mineSuit, member)) {
            member.setWearingMineSuit(null);
            member.getMineSuitMemberData().clearEnchants();
        }
    }

    private MineSuit equipSuit(Player player) {
        MineSuitMember member = Members.getMember(player, MineSuitMember.class);
        if (member == null) {
            return null;
        }

        // Suits are checked in the map's iteration order and the first one with all four pieces
        // worn is chosen.
        for (MineSuit mineSuit : module.getSuits().values()) {
            if (hasAllSuitItems(mineSuit, member)) {
                member.setWearingMineSuit(mineSuit);
                return mineSuit;
            }
        }
        return null;
    }

    private boolean hasAllSuitItems(MineSuit mineSuit, MineSuitMember member) {
        return member.getWearingPieces(module, mineSuit) >= 4; // A full suit has four pieces.
    }

    @EventHandler
    public void onRightClick(PlayerInteractEvent e) {
        // Matching on the action name accepts both RIGHT_CLICK_AIR and RIGHT_CLICK_BLOCK.
        if (!e.getAction().name().contains("RIGHT")) return;

        MineSuitMember member = Members.getMember((Entity) e.getPlayer(), MineSuitMember.class);
        if (member == null) {
            return;
        }

        ItemStack item = e.getItem();
        if (item == null) {
            return;
        }

        if (item.getType() == Material.AIR) {
            return;
        }

        if (!item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) {
            return;
        }

        SafeNBT nbt = SafeNBT.get(item);
        if (nbt == null) {
            return;
        }

        // The item's NBT string mineSuit holds the suit id used to look it up in the module's suit
        // map.
        String mineSuitId = nbt.getString("mineSuit");
        if (mineSuitId == null) {
            return;
        }

        MineSuit mineSuit = module.getSuits().get(mineSuitId);
        // Stacked items never open the menu, and an id with no matching suit does nothing.
        if (item.getAmount() > 1) {
            return;
        }
        if (mineSuit != null) {
            // Only an item whose material equals the suit helmet's material opens the upgrade
            // menu.
            if (item.getType() != mineSuit.getHelmet().getItemStack().getType()) {
                return;
            }

            new MineSuitUpgrade(member, mineSuit).open();
        }
    }
}
