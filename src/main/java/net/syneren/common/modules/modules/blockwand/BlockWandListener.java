/*
 * On a right-click of a chest with an item that matches the module's wand by type and display
 * name, reads the remaining uses from the lore and compacts every material of the table that
 * reaches nine in the chest. A use is spent only when something was compacted; the wand is then
 * taken away at zero uses or gets its uses line rewritten.
 */
package net.syneren.common.modules.modules.blockwand;

import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.syneren.common.events.MemberInteractEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Parse;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Right-clicking a chest with a block wand turns every nine of an item into its compact form.
 */
public class BlockWandListener implements Listener {

    /**
     * Nine of the key make one of the value.
     */
    private static final Map<Material, Material> COMPACT = ImmutableMap.<Material, Material>builder()
            .put(Material.IRON_INGOT, Material.IRON_BLOCK)
            .put(Material.GOLD_NUGGET, Material.GOLD_INGOT)
            .put(Material.GOLD_INGOT, Material.GOLD_BLOCK)
            .put(Material.DIAMOND, Material.DIAMOND_BLOCK)
            .put(Material.EMERALD, Material.EMERALD_BLOCK)
            .put(Material.COAL, Material.COAL_BLOCK)
            .put(Material.REDSTONE, Material.REDSTONE_BLOCK)
            .put(Material.SLIME_BALL, Material.SLIME_BLOCK)
            .put(Material.WHEAT, Material.HAY_BLOCK)
            .build();

    private final BlockWandModule module;

    public BlockWandListener(BlockWandModule module) {
        this.module = module;
    }

    @EventHandler
    public void onPlayerInteract(MemberInteractEvent e) {
        // Skips interactions whose underlying event was already cancelled.
        if (e.isOriginCancelled()) return;
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        final Member member = Members.getMember(e.getMember());
        if (member == null) return;

        final ItemStack item = member.getItemInHand();
        final ItemStack layout = module.DEFAULT_WAND;
        if (item == null || item.getType() != layout.getType()) return;
        if (!item.hasItemMeta() || !item.getItemMeta().hasLore()) return;
        // The display name is compared ignoring case.
        if (!item.getItemMeta().getDisplayName().equalsIgnoreCase(layout.getItemMeta().getDisplayName())) return;

        // -1 marks that no uses line was found; for example a line reading Uses remaining: 12 is
        // reduced to 12.
        int uses = -1;
        for (String lore : item.getItemMeta().getLore()) {
            if (!lore.contains("Uses remaining: ")) continue;
            lore = lore.replaceAll("Uses remaining: ", "");
            lore = lore.replaceAll(Pattern.quote("*"), "");
            lore = lore.replaceAll(" ", "");
            lore = Util.strip(lore);
            uses = Parse.integer(lore);
            break;
        }

        // This check comes before the cancel, so the click still proceeds normally when the lore
        // is wrong.
        if (uses == -1) {
            Util.msg(member, "&c&l(!)&c Something went wrong.");
            return;
        }

        // Cancelled once the wand is valid, even if the block turns out not to be a chest; then
        // nothing else happens and no use is spent.
        e.setCancelled(true);

        final Block block = e.getClickedBlock();
        final BlockState state = block.getState();
        if (!(state instanceof Chest)) return;

        final Inventory inventory = ((Chest) state).getInventory();
        int compacted = 0;
        // ImmutableMap keeps insertion order, so nuggets are handled before ingots and ingots made
        // in this click can become blocks: 81 nuggets give 9 ingots, then 1 block, counting 81 + 9
        // = 90 compacted.
        for (Map.Entry<Material, Material> entry : COMPACT.entrySet()) {
            List<Integer> slots = new ArrayList<>();
            int amount = 0;
            for (int slot = 0; slot < inventory.getSize(); slot++) {
                ItemStack stack = inventory.getItem(slot);
                // Only plain stacks count; damaged items or items with meta such as a name are
                // left alone.
                if (stack == null || stack.getType() != entry.getKey() || stack.getDurability() != 0 || stack.hasItemMeta()) continue;
                slots.add(slot);
                amount += stack.getAmount();
            }
            // Fewer than nine leaves that material untouched.
            if (amount < 9) continue;

            // All matching slots are emptied and refilled with amount / 9 compact items plus
            // amount % 9 leftovers; 100 ingots give 11 blocks and 1 ingot, counting 99 compacted.
            for (int slot : slots) inventory.setItem(slot, null);
            List<ItemStack> stacks = new ArrayList<>();
            addStacks(stacks, entry.getValue(), amount / 9);
            addStacks(stacks, entry.getKey(), amount % 9);
            // addItem returns what did not fit, which drops at the chest.
            for (ItemStack left : inventory.addItem(stacks.toArray(new ItemStack[0])).values()) {
                block.getWorld().dropItemNaturally(block.getLocation(), left);
            }
            compacted += amount - amount % 9;
        }

        if (compacted == 0) {
            member.msg("&c&l(!)&c There are no items to compact in this chest.");
            return;
        }

        member.msg("&a&l(!)&a Successfully compacted " + Util.format(compacted) + " items.");

        // Pre-decrement: a wand showing 1 use breaks on this click.
        if (--uses <= 0) {
            member.setItemInHand(Item.removeItem(item));
            Util.msg(member, "&c&l(!)&c Your Block wand is broken.");
        } else {
            final List<String> newlore = new ArrayList<>();
            // Every line holding the uses marker is replaced with the new count; other lines keep
            // their text.
            for (String lore : item.getItemMeta().getLore()) {
                if (lore.contains("Uses remaining: ")) {
                    lore = Util.color("&fUses remaining: &e" + Util.format(uses));
                }
                newlore.add(lore);
            }

            ItemMeta m = item.getItemMeta();
            m.setLore(newlore);
            item.setItemMeta(m);
            Util.msg(member, "&e&l(!)&f Your Block wand now has &e" + Util.format(uses) + "&f uses left.");
        }
    }

    private void addStacks(List<ItemStack> stacks, Material material, int amount) {
        // Splits into stacks of at most 64: 150 gives 64, 64 and 22, and zero adds nothing.
        for (; amount > 0; amount -= 64) {
            stacks.add(new ItemStack(material, Math.min(amount, 64)));
        }
    }
}
