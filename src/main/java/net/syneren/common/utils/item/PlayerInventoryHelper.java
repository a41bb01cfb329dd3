/*
 * Counts, removes and checks room for matching item stacks in Bukkit inventories. For compare,
 * items match when their lore agrees and, if the left item is named, their display names agree.
 * Removal also requires materialMatches on the type, while amountItems checks the exact type plus
 * enchantments. removeItem walks slots in order, and takeOutItems subtracts each matching stack
 * from the amount still owed until it reaches zero or below. hasSpace leaves the real inventory
 * alone and simulates the insert in a scratch inventory from Bukkit.createInventory.
 */
package net.syneren.common.utils.item;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerInventoryHelper {

    /**
     * Treats a LEGACY_ material and its modern name as equal when only one side carries the
     * prefix, e.g. LEGACY_WOOL against WOOL; otherwise identity decides.
     */
    public static boolean materialMatches(Material mat1, Material mat2) {
        if(mat1.name().contains("LEGACY_") && !mat2.name().contains("LEGACY_")) {
            if(mat1.name().replace("LEGACY_", "").equals(mat2.name())) {
                return true;
            }
        }
        if(mat2.name().contains("LEGACY_") && !mat1.name().contains("LEGACY_")) {
            if(mat2.name().replace("LEGACY_", "").equals(mat1.name())) {
                return true;
            }
        }

        return mat1 == mat2;
    }

    public static void removeItem(ItemStack itemStack, int amount, Player player) {
        removeItem(itemStack, amount, player.getInventory());
        // updateInventory resends the inventory so the client shows the removal.
        player.updateInventory();
    }

    /**
     * Stops once the requested amount is covered; if fewer matches exist, every matching stack is
     * removed and the shortfall is dropped without notice.
     */
    public static void removeItem(ItemStack itemStack, int amount, Inventory inventory) {
        int remainingItems = amount;

        for(int slot = 0; slot < inventory.getSize(); slot++) {
            if(remainingItems <= 0) break;

            ItemStack target = inventory.getItem(slot);
            if(target == null) continue;
            if(!materialMatches(target.getType(), itemStack.getType())) continue;
            if(!compare(itemStack, target, true)) continue;

            remainingItems = takeOutItems(inventory, slot, target, remainingItems);
        }
    }

    /**
     * Takes up to removed items from the stack in slot and returns what is still owed, which goes
     * negative when the stack held more. Example: owing 10 from a stack of 6 clears the slot and
     * returns 4; owing 4 from a stack of 16 leaves 12 and returns -12.
     */
    private static int takeOutItems(Inventory inventory, int slot, ItemStack target, int removed) {
        int removedItems;
        // Stacks above their normal maximum go through the same subtraction, and the slot is
        // cleared when the debt covers the whole stack.
        if(target.getAmount() > target.getMaxStackSize()) {
            removedItems = target.clone().getAmount();

            if(removed >= target.getAmount()) {
                if(target.getAmount() - removed <= 0) {
                    inventory.setItem(slot, null);
                } else {
                    target.setAmount(target.getAmount() - removed);
                    inventory.setItem(slot, target);
                }
            } else {
                target.setAmount(target.getAmount() - removed);
                inventory.setItem(slot, target);
            }
            removed -= removedItems;
        } else {
            removedItems = target.clone().getAmount();

            if(target.getAmount() - removed <= 0) {
                inventory.setItem(slot, null);
            } else {
                target.setAmount(target.getAmount() - removed);
                inventory.setItem(slot, target);
            }
            removed -= removedItems;
        }

        return removed;
    }

    /**
     * Same arithmetic as the Inventory overload, writing through the player's inventory.
     */
    private static int takeOutItems(Player player, int slot, ItemStack target, int removed) {
        int removedItems;
        if(target.getAmount() > target.getMaxStackSize()) {
            removedItems = target.clone().getAmount();

            if(removed >= target.getAmount()) {
                if(target.getAmount() - removed <= 0) {
                    player.getInventory().setItem(slot, null);
                } else {
                    target.setAmount(target.getAmount() - removed);
                    player.getInventory().setItem(slot, target);
                }
            } else {
                target.setAmount(target.getAmount() - removed);
                player.getInventory().setItem(slot, target);
            }
            removed -= removedItems;
        } else {
            removedItems = target.clone().getAmount();

            if(target.getAmount() - removed <= 0) {
                player.getInventory().setItem(slot, null);
            } else {
                target.setAmount(target.getAmount() - removed);
                player.getInventory().setItem(slot, target);
            }
            removed -= removedItems;
        }

        return removed;
    }

    /**
     * True when the meta-checked count reaches the item's own amount; a null item is never
     * present.
     */
    public static boolean hasItems(Inventory inventory, ItemStack itemStack) {
        if(itemStack == null) return false;

        return amountItems(inventory, itemStack, true) >= itemStack.getAmount();
    }

    /**
     * Only copies are added to the scratch inventory, so the checked inventory keeps its contents.
     */
    public static boolean hasSpace(Inventory inventory, ItemStack itemStack) {
        final ItemStack item = new ItemStack(itemStack.clone());

        // A player inventory is modelled with 36 slots, and Arrays.copyOf trims or pads the
        // contents with nulls to that size.
        Inventory testInv = Bukkit.createInventory(null, (inventory instanceof PlayerInventory) ? 36 : inventory.getSize());
        // copies get random names and lore so they never stack with the tested item
        Arrays.stream(Arrays.copyOf(inventory.getContents(), testInv.getSize())).filter(Objects::nonNull).forEach(invItem -> {
            ItemStack clonedItem = invItem.clone();
            final ItemMeta meta = clonedItem.getItemMeta();
            meta.setDisplayName(ThreadLocalRandom.current().nextInt()+"");
            meta.setLore(Collections.singletonList(ThreadLocalRandom.current().nextInt()+""));
            clonedItem.setItemMeta(meta);
            testInv.addItem(clonedItem);
        });

        // Potions are counted one per free slot. The scratch inventory is filled with stacks of 64
        // logs until firstEmpty returns -1, and the number of stacks added is the free-slot count.
        // Example: 30 occupied slots leave 6, so 6 potions fit and 7 do not.
        if(itemStack.getType() == Material.POTION) {
            if(itemStack.getAmount() > 36) {
                return false;
            } else {
                int openSlots = 0;

                while(testInv.firstEmpty() != -1) {
                    testInv.addItem(new ItemStack(Material.LOG, 64));
                    openSlots++;
                }

                return openSlots >= itemStack.getAmount();
            }
        } else {
            // addItem returns the part that did not fit, so an empty map means the whole stack
            // fits.
            return testInv.addItem(item).isEmpty();
        }
    }

    public static boolean hasItems(Player player, ItemStack itemStack) {
        return hasItems(player.getInventory(), itemStack);
    }

    /**
     * Sums the amounts of slots that pass the optional compare check plus a type and enchantment
     * check; a null inventory or item gives 0.
     */
    public static int amountItems(Inventory inventory, ItemStack itemStack, boolean checkItemMeta) {
        if(inventory == null) return 0;
        if(itemStack == null) return 0;
        int amountItems = 0;
        for(int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack slotItem = inventory.getItem(slot);
            if(slotItem == null) continue;
            if(checkItemMeta && !compare(itemStack, slotItem, true)) continue;

            if (slotItem.hasItemMeta() && slotItem.getItemMeta() != null) {
                // Stored-enchantment meta is decided here alone. The slot counts only when both
                // items have non-empty stored enchantments with equal maps, and it is skipped
                // otherwise, even with checkItemMeta false.
                if (slotItem.getItemMeta() instanceof EnchantmentStorageMeta) {
                    EnchantmentStorageMeta meta = (EnchantmentStorageMeta) slotItem.getItemMeta();
                    if (!meta.getStoredEnchants().isEmpty() && itemStack.hasItemMeta() && itemStack.getItemMeta() != null) {
                        if (itemStack.getItemMeta() instanceof EnchantmentStorageMeta) {
                            EnchantmentStorageMeta ownMeta = (EnchantmentStorageMeta) itemStack.getItemMeta();

                            if (!ownMeta.getStoredEnchants().isEmpty()) {
                                if (meta.getStoredEnchants().equals(ownMeta.getStoredEnchants())) {
                                    amountItems += slotItem.getAmount();
                                }
                            }
                        }
                    }
                    continue;
                }
            }

            // Without enchantments on the wanted item, only an exact type match is needed, and
            // LEGACY_ aliases are not merged here.
            if(itemStack.getEnchantments().isEmpty()) {
                if(slotItem.getType().equals(itemStack.getType())) {
                    amountItems += slotItem.getAmount();
                }
            } else {
                Map<Enchantment, Integer> neededEnchantments = new HashMap<>();
                for(Map.Entry<Enchantment, Integer> ench : itemStack.getEnchantments().entrySet()) {
                    neededEnchantments.put(ench.getKey(), ench.getValue());
                }
                int correct = 0, highest;
                int needCorrect = neededEnchantments.size();

                if(slotItem.getEnchantments().isEmpty()) {
                    continue;
                }

                // Every wanted enchantment must appear at exactly the wanted level, and extra
                // enchantments on the slot item do not matter. Example: wanting Sharpness 3 and
                // Unbreaking 2, a sword with Sharpness 3, Unbreaking 2 and Looting 1 counts, while
                // one with Sharpness 4 does not. A wanted level of 0 is never met.
                for(Map.Entry<Enchantment, Integer> enchant : slotItem.getEnchantments().entrySet()) {
                    if(neededEnchantments.get(enchant.getKey()) == null) {
                        continue;
                    }
                    highest = neededEnchantments.get(enchant.getKey());
                    if(highest == 0) continue;
                    if(enchant.getValue() == highest) {
                        correct++;
                    }
                }

                if(itemStack.getEnchantments().isEmpty() || needCorrect == correct) {
                    if(slotItem.getType().equals(itemStack.getType())) {
                        amountItems += slotItem.getAmount();
                    }
                }
            }
        }
        return amountItems;
    }

    public static int amountItems(Player player, ItemStack itemStack, boolean checkItemMeta) {
        return amountItems(player, itemStack, false, checkItemMeta);
    }

    /**
     * Both Player overloads count the player's inventory through the Inventory overload.
     */
    public static int amountItems(Player player, ItemStack itemStack, boolean useHigherEnchants, boolean checkItemMeta) {
        return amountItems(player.getInventory(), itemStack, checkItemMeta);
    }

    /**
     * Lore lists must be equal in content and order, with missing lore treated as empty. The
     * clones are stripped of meta, which is put back on both only when the left item has a display
     * name, so names decide when both then carry meta. With no left name, equal lore alone makes
     * the items match, and the item type is never compared here.
     */
    private static boolean compare(ItemStack left, ItemStack right, boolean sameName) {
        String nameLeft = "", nameRight = "";

        if(left.hasItemMeta() && left.getItemMeta().hasDisplayName()) {
            nameLeft = left.getItemMeta().getDisplayName();
        }

        if(left.hasItemMeta() && left.getItemMeta().hasDisplayName()) {
            nameRight = right.getItemMeta().getDisplayName();
        }

        ItemStack leftClone = left.clone(),
                rightClone = right.clone();

        List<String> leftLore = (leftClone.getItemMeta() != null && leftClone.getItemMeta().getLore() != null ? leftClone.getItemMeta().getLore() : new ArrayList<>());
        List<String> rightLore = (rightClone.getItemMeta() != null && rightClone.getItemMeta().getLore() != null ? rightClone.getItemMeta().getLore() : new ArrayList<>());
        if (!leftLore.equals(rightLore)) return false;

        leftClone.setItemMeta(null);
        rightClone.setItemMeta(null);

        if (!StringUtils.isEmpty(nameLeft)) {
            leftClone.setItemMeta(left.getItemMeta());
        }
        if (!StringUtils.isEmpty(nameLeft)) {
            rightClone.setItemMeta(right.getItemMeta());
        }

        if(leftClone.hasItemMeta() && rightClone.hasItemMeta()) {
            return nameLeft.equals(nameRight);
        }

        // True unless the left clone kept meta while the right has none.
        return !leftClone.hasItemMeta() || rightClone.hasItemMeta();
    }

}
