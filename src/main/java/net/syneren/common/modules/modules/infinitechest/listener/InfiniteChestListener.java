/*
 * Bukkit listener that creates, protects and opens infinite chests. A chest comes into being in
 * one of two ways: placing the configured chest item makes a new-type chest, and writing an
 * [ichest] or [infinitechest] sign on a chest makes an old-type chest at the cost of one token.
 * Both routes pass the same duplicate, one-per-chunk, API and placement checks before the module
 * registers the chest. Breaks and explosions that touch a registered chest are cancelled, and
 * breaking a new-type chest then sells its contents, unregisters it and gives back the chest item.
 * Clicking a chest, or its formatted sign, opens the chest GUI once the permission and API checks
 * pass.
 */
package net.syneren.common.modules.modules.infinitechest.listener;

import com.cryptomorin.xseries.XSound;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.infinitechest.InfiniteChestMember;
import net.syneren.common.modules.modules.infinitechest.InfiniteChestModule;
import net.syneren.common.modules.modules.infinitechest.object.InfiniteChest;
import net.syneren.common.modules.modules.infinitechest.object.InfiniteChestItem;
import net.syneren.common.utils.CustomItem;
import net.syneren.common.utils.DataUser;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.MaterialUtil;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.location.ChunkVector2Position;
import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Sign;

public class InfiniteChestListener implements Listener {

    public InfiniteChestModule module;

    public InfiniteChestListener(InfiniteChestModule module) {
        this.module = module;
    }

    /**
     * Runs at HIGHEST priority and first checks whether the event is already cancelled. The method
     * returns without touching the event when building is not allowed there or the hand item is
     * not the configured chest item. The later checks cancel the placement instead.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockPlace(BlockPlaceEvent e) {
        if (e.isCancelled()) return;
        if (!WGAPI.canBuild(e.getPlayer(), e.getBlockPlaced())) return;
        InfiniteChestMember member = Members.getMember(e.getPlayer(), InfiniteChestMember.class);
        if (member == null) return;
        if (member.getItemInHand() == null) return;
        ItemStack hand = member.getItemInHand();
        if(hand == null || hand.getItemMeta() == null || hand.getItemMeta().getDisplayName() == null) return;
        // isSimilar compares type and meta but ignores amount, so a stack of several chest items
        // still counts as the chest item.
        if(!hand.isSimilar(module.getSettings().getChestItem())) return;
        LazyLocation location = LazyLocation.of(e.getBlockPlaced().getLocation());

        ChunkVector2Position position = ChunkVector2Position.of(location);

        // A registered chest found at this position cancels the placement, with a message about
        // the same X and Z coordinates.
        InfiniteChest existingInfiniteChest = module.getInfiniteChestByPosition(position);
        if (existingInfiniteChest != null) {
            member.msgPrefix("&c", "There already exist an infinite chest on this X and Z coordinates.");
            member.msg("&8► &7There can be only one infinite chest at the same X and Z coordinates.");
            member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
            e.setCancelled(true);
            return;
        }

        // The chunk list is fetched whatever the setting, but it is only consulted when
        // one-per-chunk is on. A non-empty list whose first element is non-null means the chunk
        // already holds a chest.
        List<InfiniteChest> chests = module.getBestChestForChunk(location);

        if (module.getSettings().isOnePerChunk()) {
            if (!chests.isEmpty() && chests.get(0) != null) {
                member.msgPrefix("&c", "There already exist an infinite chest in this chunk.");
                member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
                e.setCancelled(true);
                return;
            }
        }

        // The API check and the module's placement rule can each veto the placement; this method
        // cancels it without a message of its own.
        if (!module.getInfiniteChestAPI().canUseInfiniteChest(member, location)) {
            e.setCancelled(true);
            return;
        }

        if (!module.canPlaceInfiniteChest(member, location)) {
            e.setCancelled(true);
            return;
        }


        DataUser user = DataUser.of(member);
        Map<CustomItem, InfiniteChestItem> items = new ConcurrentHashMap<>();
        // The chest starts with an empty concurrent item map. Marking it new-type is what later
        // lets a block break sell and refund it, and lets left clicks pass through instead of
        // opening it.
        InfiniteChest infiniteChest = new InfiniteChest(location, user, items);
        infiniteChest.setNewTypeChest(true);
        module.addInfiniteChest(location, infiniteChest);

    }

    /**
     * MONITOR priority with ignoreCancelled means this runs last and only for breaks still
     * allowed. handleDestroy then cancels the break whenever the block is a registered chest, so
     * the chest block itself stays in place.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        InfiniteChestMember member = Members.getMember(event.getPlayer(), InfiniteChestMember.class);
        if(member == null)return;
        if (handleDestroy(event.getBlock(), event)) {
            // With new chests enabled, an old-type chest is kept without a message. A new-type
            // chest is sold out, unregistered and refunded as a copy of the chest item.
            if (module.getSettings().isUsingNewChests()) {
                LazyLocation location = LazyLocation.of(event.getBlock());
                InfiniteChest chestie = module.getInfiniteChestByLazyLocation(location);
                if (chestie == null)
                    return;
                if (!chestie.isNewTypeChest())
                    return;
                // The chest is sold out before it is removed from the module. Cloning the refund
                // leaves the configured chest item unchanged.
                module.sellAll(member, chestie);
                module.removeInfiniteChest(chestie.getLocation());
                Util.giveItemStack(member, module.getSettings().getChestItem().clone());
            } else {
                member.msg("&c&l(!)&c You cannot destroy this infinite chest!");
                member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
            }

        }
    }

    /**
     * Cancels the whole explosion as soon as any block in its list is a registered chest, so no
     * block in that blast breaks; the loop stops at the first hit.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockExplode(BlockExplodeEvent event) {
        for (Block block : event.blockList()) {
            if (handleDestroy(block, event))
                break;
        }
    }

    /**
     * Applies the same rule to explosions caused by an entity.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onEntityExplode(EntityExplodeEvent event) {
        for (Block block : event.blockList()) {
            if (handleDestroy(block, event))
                break;
        }
    }

    /**
     * Cancels the event and returns true only when the block's location maps to a registered
     * chest. A null block returns false.
     */
    private boolean handleDestroy(Block block, Cancellable cancellable) {
        if (block == null)
            return false;
        LazyLocation location = LazyLocation.of(block);
        InfiniteChest infiniteChestByLazyLocation = module.getInfiniteChestByLazyLocation(location);
        if (infiniteChestByLazyLocation != null) {
            cancellable.setCancelled(true);
            return true;
        }
        return false;
    }

    /**
     * Ignores physical actions such as pressure plates, clicks without a block, sneaking players
     * and non-op spectators. Clicks on signs go through handleSign, and clicks on chest-type
     * blocks go straight to the click handler.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onInteract(PlayerInteractEvent e) {
        if (e.getAction() == Action.PHYSICAL) return;
        Player player = e.getPlayer();
        Block b = e.getClickedBlock();
        if(b==null)return;
        if (player.isSneaking()) return;
        if (player.getGameMode() == GameMode.SPECTATOR && !player.isOp()) return;

        Material type = b.getType();
        if (MaterialUtil.isSign(type)) {
            handleSign(player, b, e);
        } else if (type == Material.CHEST || type == Material.ENDER_CHEST || type == Material.TRAPPED_CHEST) {

            // Ender chests pass the type check, but only a chest registered at this location goes
            // any further.
            InfiniteChest chest = module.getInfiniteChestByLazyLocation(LazyLocation.of(b.getLocation()));
            if (chest == null)return;

            // New-type chests are opened by right click only; left click breaks them
            if (module.getSettings().isUsingNewChests()) {
                if (chest.isNewTypeChest()) {
                    // Matches LEFT_CLICK_BLOCK and LEFT_CLICK_AIR. Returning here leaves the event
                    // uncancelled, so the click can proceed as a break.
                    if (e.getAction().name().contains("LEFT")) return;
                }
            }

            handleInfiniteChestClick(player, b, e);
        }

    }

    /**
     * Uses the legacy MaterialData sign to find the block the sign is attached to. A click counts
     * as a click on that chest only when the block is a chest and the sign text passes checkSign.
     */
    private void handleSign(Player p, Block b, Cancellable cancellable) {
        if (!(b.getState().getData() instanceof Sign))
            return;
        Sign sign = (Sign) b.getState().getData();
        if (sign == null || b == null)
            return;
        Block block = b.getRelative(sign.getAttachedFace());

        if (!(block.getState() instanceof Chest))
            return;

        org.bukkit.block.Sign signLine = ((org.bukkit.block.Sign) b.getState());

        if (!checkSign(signLine))
            return;

        handleInfiniteChestClick(p, block, cancellable);
    }

    /**
     * Cancels the interaction as soon as the block is a registered chest and before the permission
     * check, so the normal chest inventory does not open even for members who may not use it. It
     * then requires infinitechest.use and the API check before opening the GUI.
     */
    private void handleInfiniteChestClick(Player p, Block block, Cancellable cancellable) {

        InfiniteChestMember member = Members.getMember(p, InfiniteChestMember.class);
        if(member == null)return;
        LazyLocation location = LazyLocation.of(block);
        InfiniteChest chest = module.getInfiniteChestByLazyLocation(location);

        if (chest == null)
            return;

        cancellable.setCancelled(true);

        if (!member.hasPermission("infinitechest.use")) {
            member.msg("&c&l(!)&c You do not have permission to use infinite chests.");
            return;
        }
        if (module.getInfiniteChestAPI().canUseInfiniteChest(member, location))
            module.getGui().openInfiniteChestGUI(member, chest);
    }

    /**
     * Turns a sign written on a chest or trapped chest into an old-type infinite chest. Missing
     * permission or tokens cancels the event and breaks the sign. A duplicate X and Z position, or
     * a veto from the API or placement check, returns without cancelling, so the typed text stays.
     * A chunk that already holds a chest cancels the text change.
     */
    @EventHandler
    public void onSignChange(SignChangeEvent e) {
        Block b = e.getBlock();
        if (!(b.getState().getData() instanceof Sign))
            return;
        Sign sign = (Sign) b.getState().getData();
        if (sign == null || sign.getAttachedFace() == null)
            return;
        Block block = b.getRelative(sign.getAttachedFace());
        if (block.getType() != Material.CHEST && block.getType() != Material.TRAPPED_CHEST)
            return;

        InfiniteChestMember member = Members.getMember(e.getPlayer(), InfiniteChestMember.class);
        if(member == null) return;
        // The first sign line is compared case-insensitively against the two trigger tags; any
        // other text leaves the sign to normal handling.
        String line1 = e.getLine(0);
        if (!line1.equalsIgnoreCase("[ichest]") && !line1.equalsIgnoreCase("[infinitechest]"))
            return;

        if (!member.hasPermission("infinitechest.create")) {
            member.msg("&c&l(!)&c You do not have permission to create infinite chests.");
            e.setCancelled(true);
            // breakNaturally drops the sign as an item, so the player gets it back.
            b.breakNaturally();
            member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
            return;
        }

        if (member.getInfiniteChestTokens() < 1) {
            member.msg("&c&l(!)&c You need to have infinite chest tokens in order to make infinite chests.");
            member.msg("&8► &7Get your infinite chest tokens today at &6"+ Core.getType().getStore()+".");
            e.setCancelled(true);
            b.breakNaturally();
            member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
            return;
        }

        LazyLocation location = LazyLocation.of(block.getLocation());
        ChunkVector2Position position = ChunkVector2Position.of(location);

        InfiniteChest existingInfiniteChest = module.getInfiniteChestByPosition(position);
        if (existingInfiniteChest != null) {
            member.msgPrefix("&c", "&cAlready exist an infinite chest on this X and Z coordinates.");
            member.msg("&8► &7There can be only one infinite chest at the same X and Z coordinates.");
            member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
            return;
        }

        List<InfiniteChest> chests = module.getBestChestForChunk(location);

        if (module.getSettings().isOnePerChunk()) {
            if (!chests.isEmpty() && chests.get(0) != null) {
                member.msgPrefix("&c", "There already exist an infinite chest in this chunk.");
                member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
                e.setCancelled(true);
                return;
            }
        }

        if (!module.getInfiniteChestAPI().canUseInfiniteChest(member, location)) {
            return;
        }

        if (!module.canPlaceInfiniteChest(member, location)) {
            return;
        }

        // Writes the formatted text that checkSign later compares against. The i < 4 guard keeps
        // the index within a sign's four lines even if the message list grows.
        for (int i = 0; i < getSignMessages().size(); i++) {
            if (i < 4) {
                e.setLine(i, Util.color(getSignMessages().get(i)));
            }
        }

        // The token is taken only after every check has passed, so a refused sign costs nothing.
        member.removeInfiniteChestToken(1);

        DataUser user = DataUser.of(member);
        Map<CustomItem, InfiniteChestItem> items = new ConcurrentHashMap<>();
        InfiniteChest infiniteChest = new InfiniteChest(location, user, items);
        // Sign chests are old-type. With new chests enabled they are never sold or refunded on
        // break, and left clicks still open them.
        infiniteChest.setNewTypeChest(false);
        module.addInfiniteChest(location, infiniteChest);
        member.msg("&a&l(!)&a You successfully placed an infinite chest.");
        member.msg("&8► &7Your infinite tokens balance is now "+member.getInfiniteChestTokens()+".");
        member.playSound(XSound.ENTITY_PLAYER_LEVELUP);
    }

    /**
     * Compares the sign's lines in order with the colored text from getSignMessages, overwriting
     * control on each pass, and returns control.
     */
    private boolean checkSign(org.bukkit.block.Sign signLine) {
        boolean control = false;
        for (int i = 0; i < getSignMessages().size(); i++) {
            control = signLine.getLine(i).equals(Util.color(getSignMessages().get(i)));
        }
        return control;
    }

    /**
     * Four entries, one per sign line. onSignChange writes them and checkSign reads them back,
     * both through Util.color, so both depend on this same list.
     */
    private List<String> getSignMessages() {
        return Arrays.asList(
                "&l[InfiniteChest]",
                "",
                "Right click or",
                "punch to open."
        );
    }

}
