/*
 * Turns gen bucket items into running generations, and lets players reverse generations that are
 * already running. Block placements and bucket empties both go through useGenBucket. It recognises
 * the held item as a gen bucket and cancels the vanilla event, then runs WorldGuard, faction-hook,
 * enemy and plugin-event checks. It then either charges money (dynamic buckets) or uses up the
 * held bucket (survival only), and asks the module to start a generation with a capped limit. When
 * reversibleGens is on, left-clicking the starting block of an active generation asks the module
 * to reverse it and removes it from the module's active list.
 */
package net.syneren.common.modules.modules.genbuckets.listeners;

import com.massivecraft.factions.FPlayer;
import com.massivecraft.factions.FPlayers;

import java.util.Iterator;

import net.syneren.common.Core;
import net.syneren.common.core.item.ItemUtils;
import net.syneren.common.hooks.genbuckets.HookResult;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.settings.SettingMember;
import net.syneren.common.modules.modules.genbuckets.GenBucketsModule;
import net.syneren.common.modules.modules.genbuckets.events.GenBucketPlaceEvent;
import net.syneren.common.modules.modules.genbuckets.events.GenBucketPlacedEvent;
import net.syneren.common.modules.modules.genbuckets.events.GenBucketTransactionEvent;
import net.syneren.common.modules.modules.genbuckets.objects.GenBucket;
import net.syneren.common.modules.modules.genbuckets.objects.GenBucketType;
import net.syneren.common.modules.modules.genbuckets.objects.GenType;
import net.syneren.common.modules.modules.genbuckets.objects.RunningGenbucket;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class GenBucketListener implements Listener {

    /**
     * Shared module that supplies the config, the known gen bucket items and the active generation
     * list, and that starts and reverses generations.
     */
    private final GenBucketsModule module;

    public GenBucketListener(GenBucketsModule module) {
        this.module = module;
    }

    /**
     * Runs at MONITOR and only for uncancelled clicks, and never cancels the click itself; right
     * clicks, air clicks and players without a Member are ignored.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onGenBucketReverse(PlayerInteractEvent event) {
        if (!module.getConfig().getBoolean("reversibleGens", false)) {
            return;
        }

        Member member = Members.getMember(event.getPlayer());
        if (member == null) {
            return;
        }

        if (event.getClickedBlock() == null) {
            return;
        }

        if (event.getAction() != Action.LEFT_CLICK_BLOCK) {
            return;
        }

        // An explicit Iterator lets matches be removed during traversal. The loop never breaks, so
        // every active generation starting at the clicked block is handled; where the member may
        // not build, each such generation gets a message and stays active.
        Iterator<RunningGenbucket> iterator = module.getActiveGenerations().iterator();
        while (iterator.hasNext()) {
            RunningGenbucket activeGeneration = iterator.next();

            if (activeGeneration.isStart(event.getClickedBlock())) {

                if (!Core.getHooksManager().getFactionsHook().playerCanBuildDestroyBlock(member, event.getClickedBlock().getLocation(), true)) {
                    member.msgPrefix("&c", "You can not change gen buckets directions here.");
                    continue;
                }

                module.reverseGenBucket(activeGeneration);

                // Removal follows reverseGenBucket, so the reversed generation is no longer
                // tracked as active by this list.
                iterator.remove();
            }
        }

    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        useGenBucket(event, event.getPlayer(), event.getBlockPlaced());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBucketEmpty(PlayerBucketEmptyEvent event) {
        // The gen bucket starts on the block next to the clicked face, where the liquid would have
        // gone.
        useGenBucket(event, event.getPlayer(), event.getBlockClicked().getRelative(event.getBlockFace()));
    }

    /**
     * Shared by both place handlers; the order of checks matters because the event is cancelled as
     * soon as the item is recognised.
     */
    public final void useGenBucket(Cancellable event, Player player, Block placedBlock) {
        Member member = Members.getMember(player);
        FPlayer fPlayer = FPlayers.getInstance().getByPlayer(player);
        if (member == null || fPlayer == null) {
            return;
        }

        ItemStack itemInHand = member.getItemInHand();
        // Items without a display name cannot match a gen bucket, so they are skipped before the
        // lookup against the module's items.
        if (itemInHand == null || !itemInHand.hasItemMeta() || !itemInHand.getItemMeta().hasDisplayName()) {
            return;
        }

        GenBucket genBucket = ItemUtils.getUseItem(itemInHand, module.getItems());
        if (genBucket == null) {
            return;
        }
        // Cancelled before any permission check, so a recognised gen bucket that fails a later
        // check is neither placed vanilla-style nor started, and the item stays in hand.
        event.setCancelled(true);

        if (!WGAPI.canBuild(member, placedBlock)) {
            return;
        }

        Location location = placedBlock.getLocation();
        // The hook result carries both the allow flag and an optional limit that is used when the
        // generation is started.
        HookResult result = Core.getHooksManager().getGenBucketsHook().canPlaceGenbucket(fPlayer.getFaction(), location, genBucket, fPlayer.isAdminBypassing());
        if (!result.isAllow()) {
            member.msgPrefix("&c", "You cannot use this genblock in this location");
            return;
        }

        // A nearby enemy stops the placement with no message from this method.
        if (Core.getHooksManager().getGenBucketsHook().enemyNearby(member, location, genBucket)) {
            return;
        }

        // Stop if the place event was cancelled
        if (!(new GenBucketPlaceEvent(member, genBucket, location)).callEvent()) {
            return;
        }

        // Dynamic buckets cost money and leave the item in hand; other buckets cost nothing but
        // use up one held item in survival.
        if (genBucket.isDynamic()) {

            // Fetch the cost
            double cost = genBucket.getCost();

            // Prepare for cost change
            GenBucketTransactionEvent transactionEvent = new GenBucketTransactionEvent(member, genBucket, location, cost);
            // Listeners may change the cost; the value read back from getCosts is what is checked
            // and charged.
            Bukkit.getServer().getPluginManager().callEvent(transactionEvent);

            // Fetch the new cost
            cost = transactionEvent.getCosts();

            // No money? No deal!
            if (!member.hasMoney(cost)) {
                // The money check uses the adjusted cost, and returns before the placed event, the
                // message or any charge.
                member.msgPrefix("&c", "You do not have enough money to place this genblock.");
                return;
            }

            // Fired before the money is removed, and always with GenType.BLOCK for dynamic
            // placements, whatever the bucket's own genType is.
            new GenBucketPlacedEvent(member, genBucket, location, GenType.BLOCK).callEvent();

            // Check if the member toggled the notification off
            SettingMember settingMember = Members.getMember(player, SettingMember.class);
            // The notice shows only when a SettingMember exists and its module setting is true; a
            // missing SettingMember means no notice.
            if (settingMember != null && settingMember.getSetting(module.getSetting())) {

                // Show notification
                member.msg("&c&l- $" + Util.format(cost) + " &7(" + genBucket.getName() + ")");
            }

            // Remove money
            member.removeMoney(cost);

        } else {

            // Take the bucket in the hand
            GameMode gameMode = member.getGameMode();
            // Other game modes keep the item untouched. With one item the hand becomes an empty
            // bucket. With more, the hand shrinks by one and one empty bucket is added to a stack,
            // a free slot, or dropped at the member's feet.
            if (gameMode == GameMode.SURVIVAL) {

                ItemStack hand = member.getItemInHand();
                int amount = hand.getAmount();
                if (amount == 1) {

                    // Just give them empty buckets back
                    member.setItemInHand(new ItemBuilder(Material.BUCKET).toItemStack());

                } else if (amount > 1) {

                    // Check if we can add it to the existing stack
                    Inventory inventory = member.getInventory();
                    boolean set = false;
                    // The label lets the break leave the loop at the first bucket stack that had
                    // room.
                    inventory: {
                        for (ItemStack item : inventory.getContents()) {
                            if (item != null && item.getType() == Material.BUCKET) {
                                int bucketAmount = item.getAmount();
                                // 16 is the vanilla stack size for empty buckets. For example,
                                // with stacks of 16 and 3 buckets in that slot order, the 3
                                // becomes 4 and a hand of 5 becomes 4.
                                if (bucketAmount < 16) {
                                    item.setAmount(bucketAmount + 1);
                                    hand.setAmount(amount - 1);
                                    set = true;
                                    break inventory;
                                }
                            }
                        }
                    }

                    if (!set) {
                        ItemStack bucket = new ItemStack(Material.BUCKET);
                        int empty = inventory.firstEmpty();
                        // firstEmpty returns -1 for a full inventory, so the bucket is dropped in
                        // the world instead of being lost.
                        if (empty == -1) {
                            member.getWorld().dropItem(member.getLocation(), bucket);
                        } else {
                            inventory.setItem(empty, bucket);
                        }

                        hand.setAmount(amount - 1);
                    }
                }
            }
        }

        // Limit checks
        final int directionLimit = genBucket.getType() == GenBucketType.VERTICAL ? 254 : RunningGenbucket.MAX_HORZ;
        // A hook limit overrides the per-type default of 254 for vertical and MAX_HORZ otherwise;
        // setLimit then clamps it again, so a hook limit of 300 on a vertical bucket becomes 254.
        int limit = result.getLimit() == null ? directionLimit : result.getLimit();
        // The limit is applied to the generation returned by startGenBucket, after it has been
        // started.
        module.startGenBucket(member, fPlayer.getFaction(), genBucket, placedBlock).setLimit(limit);
    }
}
