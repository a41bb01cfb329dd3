/*
 * Handles placing new GenBoxes, building inside them and mining inside them. When a player places
 * the configured gen item, the event is cancelled and hasSpace, canPlace and prePlace must pass in
 * that order. Only then is a size-5 box spawned, given its owner by onPlaced, added to the owner's
 * list in storage, saved, and one item taken from the hand. Other block placements inside an
 * existing box are blocked unless the player is in creative mode. Breaking a block inside a box
 * records the break and merges its drops into the box's drop list, with extra amounts from the
 * Fortune enchantment and the FORTUNE upgrade.
 */
package net.syneren.common.modules.modules.genbox.listener;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.genbox.GenBox;
import net.syneren.common.modules.modules.genbox.GenBoxItem;
import net.syneren.common.modules.modules.genbox.GenBoxModule;
import net.syneren.common.modules.modules.genbox.GenBoxUpgrade;
import net.syneren.common.modules.modules.genbox.handler.GenBoxHandler;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.util.CraftMagicNumbers;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

public class GenBoxListener implements Listener {

    private final GenBoxModule module;

    public GenBoxListener(GenBoxModule module) {
        this.module = module;
    }

    @EventHandler
    public void onPlaceGen(BlockPlaceEvent e) {
        Member member = Members.getMember(e.getPlayer());

        if (member == null) return;

        GenBoxHandler handler = module.getHandler();

        ItemStack hand = member.getItemInHand();

        // An item without a display name cannot be the gen item, so it is dropped before the
        // costlier comparison.
        if (hand == null || hand.getItemMeta() == null || hand.getItemMeta().getDisplayName() == null) return;

        if (!hand.isSimilar(ItemBuilder.of(module.getSettings().getGenItem()).toItemStack())) {
            return;
        }

        // The real block placement is always cancelled for the gen item; the box's blocks come
        // from spawnBox instead, whether or not the checks pass.
        e.setCancelled(true);

        if (!handler.hasSpace(member, e.getBlockPlaced().getLocation())) {
            return;
        }

        if (!handler.canPlace(member, e.getBlockPlaced().getLocation())) {
            member.msg("&c&l(!)&c You can not place your GenBox here.");
            return;
        }

        if (!handler.prePlace(module, member, e.getBlockPlaced().getLocation())) {
            return;
        }

        // Each box gets a fresh random UUID as its own identity, separate from the island key it
        // is filed under.
        GenBox gen = new GenBox(UUID.randomUUID());
        gen.setSpawnLocation(new LazyLocation(e.getBlockPlaced().getLocation()));
        gen.setSize(5);
        gen.spawnBox(member, gen.getSpawnLocation().getLocation());

        // Must run before the storage lines, because it sets the owner key they file the box
        // under.
        handler.onPlaced(member, gen, e.getBlockPlaced().getLocation());

        // putIfAbsent creates the list when the island places its first box.
        module.getStorage().getGenBoxes().putIfAbsent(gen.getOwner(), new ArrayList<>());
        module.getStorage().getGenBoxes().get(gen.getOwner()).add(gen);
        module.getStorage().saveGenBox(gen);

        member.setItemInHand(Item.removeItem(hand, 1));
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockPlace(BlockPlaceEvent e) {
        Member member = Members.getMember(e.getPlayer());

        if (member == null) return;

        GenBoxHandler handler = module.getHandler();

        GenBox genBox = handler.locateGenBox(module.getStorage(), e.getBlock().getLocation());

        if (genBox == null) return;

        // Creative players may still build inside a box; everyone else is blocked.
        if (member.getGameMode() != GameMode.CREATIVE) {
            e.setCancelled(true);
        }
    }

    /**
     * Breaks already cancelled, for example by region protection, are never counted.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent e) {
        Member member = Members.getMember(e.getPlayer());

        if (member == null) return;

        GenBoxHandler handler = module.getHandler();

        LazyLocation location = new LazyLocation(e.getBlock().getLocation());

        GenBox genBox = findGenBox(handler, location);

        if (genBox == null) return;

        // Bedrock breaks are passed through without being recorded or collected.
        if (e.getBlock().getType() == Material.BEDROCK) return;

        genBox.brokeBlock(e.getBlock().getLocation());

        for (ItemStack d : e.getBlock().getDrops()) {
            // With Fortune on the held item, the stack's amount is replaced by the server block's
            // drop count for that enchantment level.
            if (member.getItemInHand() != null && member.getItemInHand().getEnchantments().containsKey(Enchantment.LOOT_BONUS_BLOCKS)) {
                int drops = CraftMagicNumbers.getBlock(e.getBlock()).getDropCount(member.getItemInHand().getEnchantmentLevel(Enchantment.LOOT_BONUS_BLOCKS), ThreadLocalRandom.current());
                d.setAmount(drops);
            }

            GenBoxItem item = null;

            // A drop matches an existing entry only when both material and data value agree.
            for (GenBoxItem drop : genBox.getDrops()) {
                if (drop.getMaterial() == d.getType() && drop.getData() == d.getDurability()) {
                    item = drop;
                    break;
                }
            }

            // A new drop type is added with its amount, and the return ends the handler, so later
            // stacks from the same block are not processed.
            if (item == null) {
                genBox.getDrops().add(new GenBoxItem(d.getType(), d.getAmount(), (byte) d.getDurability()));
                return;
            } else {
                // With a 50% chance and a FORTUNE level above 1, 1 to that level is added; for
                // example, at level 3 nextInt(3)+1 gives 1, 2 or 3 extra.
                if (Chance.chance(50.0) && genBox.getUpgradeLevel(GenBoxUpgrade.FORTUNE) > 1) {
                    int extra = new Random().nextInt(genBox.getUpgradeLevel(GenBoxUpgrade.FORTUNE)) + 1;
                    item.setAmount(extra + item.getAmount() + d.getAmount());
                } else {
                    item.setAmount(item.getAmount() + d.getAmount());
                }
            }
        }
    }

    private GenBox findGenBox(GenBoxHandler handler, LazyLocation location) {
        // The cache is tried first, keyed by LazyLocation; on a miss the island-based search runs,
        // and its result is not put into the cache here.
        GenBox cached = module.getStorage().getGenBoxCache().getIfPresent(location);

        if (cached != null) {
            return cached;
        }

        return handler.locateGenBox(module.getStorage(), location.getLocation());
    }
}
