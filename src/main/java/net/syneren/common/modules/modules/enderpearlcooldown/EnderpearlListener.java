/*
 * Enforces a cooldown on throwing ender pearls. onInteract cancels right-click throws while the
 * member's ManualTimer is active and tells them the time left. Otherwise it fires
 * MemberEnderpearlCooldownEvent and, unless that event is cancelled, sets the timer's end and
 * starts a PearlTask that shows an action-bar countdown while a pearl is held. onQuit saves active
 * timers in the module's shared list by UUID, and onJoin copies a saved end time back and restarts
 * the task. The pickup, click and held handlers clear a custom display name from pearl stacks
 * whenever the player is not on cooldown.
 */
package net.syneren.common.modules.modules.enderpearlcooldown;

import java.text.DecimalFormat;
import java.util.UUID;

import net.syneren.common.Core;
import net.syneren.common.events.MemberEnderpearlCooldownEvent;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.enderpearlcooldown.timers.ManualTimer;
import net.syneren.common.utils.Util;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class EnderpearlListener implements Listener {

    /**
     * Pairs a player's UUID with their timer so onJoin can find the cooldown end again after the
     * player rejoins.
     */
    public class CachedPearlTimer {
        private UUID uuid;
        private ManualTimer timer;

        public CachedPearlTimer(UUID uuid, ManualTimer timer) {
            this.uuid = uuid;
            this.timer = timer;
        }

        public UUID getUuid() {
            return uuid;
        }

        public ManualTimer getTimer() {
            return timer;
        }
    }

    /**
     * Shows the remaining seconds with one decimal and at least one integer digit, e.g. 800 ms
     * gives "0.8" and 12000 ms gives "12.0".
     */
    private final DecimalFormat format = new DecimalFormat("#0.0");

    private final EnderpearlModule module;

    EnderpearlListener(EnderpearlModule module) {
        this.module = module;
    }

    /**
     * LOW priority makes this run before handlers at NORMAL and above, so a cancelled throw is
     * already marked when they see it.
     */
    @EventHandler(priority = EventPriority.LOW)
    public void onInteract(PlayerInteractEvent e) {
        EnderpearlMember member = Members.getMember((Entity) e.getPlayer(), EnderpearlMember.class);
        if (member == null) {
            return;
        }

        if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        if (e.getItem() == null || e.getItem().getType() != Material.ENDER_PEARL) {
            return;
        }

        if (member.getEnderpearlTimer().isActive()) {
            // Uses "seconds" from 1000 ms up, e.g. 2500 ms left prints "2.5 seconds" and 800 ms
            // prints "0.8 second".
            String second = member.getEnderpearlTimer().getLeftTime() >= 1000 ? "seconds" : "second";
            member.msg(Util.replacePlaceholder(module.getCooldownMessage(), "{cooldown}", format.format(member.getEnderpearlTimer().getLeftTime() / 1000f) + " " + second));
            e.setCancelled(true);
            return;
        }

        MemberEnderpearlCooldownEvent memberEnderpearlCooldownEvent = new MemberEnderpearlCooldownEvent(member);
        Bukkit.getServer().getPluginManager().callEvent(memberEnderpearlCooldownEvent);
        // If another listener cancels the custom event, the throw goes ahead without starting a
        // cooldown.
        if (memberEnderpearlCooldownEvent.isCancelled()) {
            return;
        }

        // The 1000L keeps the math in long; with a cooldown of 15 the timer ends 15000 ms from
        // now.
        member.getEnderpearlTimer().setTimerEnd(System.currentTimeMillis() + (1000L * module.getCooldown()));
        new PearlTask(member);
    }

    @EventHandler
    public void onItemPickUp(PlayerPickupItemEvent e) {
        Player player = e.getPlayer();
        // Clears the display name from a picked-up pearl stack unless the player is on cooldown;
        // stacks without meta or a display name are left as they are.
        if (e.getItem().getItemStack() == null || e.getItem().getItemStack().getType() != Material.ENDER_PEARL) return;
        ItemStack item = e.getItem().getItemStack();
        if (isOnCooldown(player)) return;
        if (!item.hasItemMeta()) return;
        if (!item.getItemMeta().hasDisplayName()) return;
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(null);
        item.setItemMeta(meta);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        // The clicker is cast straight to Player.
        Player player = (Player) e.getWhoClicked();
        if (e.getCurrentItem() == null || e.getCurrentItem().getType() != Material.ENDER_PEARL) return;
        ItemStack item = e.getCurrentItem();
        if (isOnCooldown(player)) return;
        if (!item.hasItemMeta()) return;
        if (!item.getItemMeta().hasDisplayName()) return;
        // Unlike the other two name-clearing handlers, this one leaves stacks that also have lore
        // untouched.
        if (item.getItemMeta().hasLore()) return;
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(null);
        item.setItemMeta(meta);
    }

    @EventHandler
    public void onItemHeld(PlayerItemHeldEvent e) {
        Player player = e.getPlayer();
        if (player.getItemInHand() == null || player.getItemInHand().getType() != Material.ENDER_PEARL) return;
        ItemStack item = player.getItemInHand();
        if (isOnCooldown(player)) return;
        if (!item.hasItemMeta()) return;
        if (!item.getItemMeta().hasDisplayName()) return;
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(null);
        item.setItemMeta(meta);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        EnderpearlMember member = Members.getMember((Entity) e.getPlayer(), EnderpearlMember.class);
        if (member == null) {
            return;
        }

        if (!member.getEnderpearlTimer().isActive()) {
            return;
        }

        // Only active timers are saved; the entry stays in the module's list until its timer
        // expires and the module's task removes it.
        EnderpearlListener.CachedPearlTimer cachedPearlTimer = new EnderpearlListener.CachedPearlTimer(member.getUniqueId(), member.getEnderpearlTimer());
        module.getCachedPearlTimers().add(cachedPearlTimer);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        EnderpearlMember member = Members.getMember((Entity) e.getPlayer(), EnderpearlMember.class);
        if (member == null) {
            return;
        }

        // Finds the saved entry by UUID; it is not removed here, so a later quit can add another
        // entry for the same player.
        EnderpearlListener.CachedPearlTimer cachedPearlTimer = module.getCachedPearlTimer(e.getPlayer());
        if (cachedPearlTimer == null) {
            return;
        }

        member.getEnderpearlTimer().setTimerEnd(cachedPearlTimer.getTimer().getTimerEnd());
        new PearlTask(member);
    }

    /**
     * Returns false for players that have no EnderpearlMember, so the name-clearing handlers treat
     * them as off cooldown.
     */
    public boolean isOnCooldown(Player player) {
        EnderpearlMember member = Members.getMember(player, EnderpearlMember.class);
        if (member == null) {
            return false;
        }

        return member.getEnderpearlTimer().isActive();
    }

    /**
     * Starts itself in its constructor, with no delay and a 5-tick period, and looks up the module
     * through the module manager because a static class has no listener instance to read it from.
     */
    public static class PearlTask extends BukkitRunnable {

        EnderpearlMember member;
        EnderpearlModule module;

        public PearlTask(EnderpearlMember member) {
            this.member = member;
            this.module = Core.getModuleManager().get(EnderpearlModule.class);
            runTaskTimer(Core.getPlugin(), 0, 5L);
        }

        public boolean isOnCooldown(Player player) {
            EnderpearlMember member = Members.getMember(player, EnderpearlMember.class);
            if (member == null) {
                return false;
            }

            return member.getEnderpearlTimer().isActive();
        }

        @Override
        public void run() {
            // Ends the task once the member is gone, offline or off cooldown, so each started
            // cooldown has one task that stops by itself.
            if (member == null || !member.isOnline() || !isOnCooldown(member)) {
                cancel();
                return;
            }

            // Shows the action bar only while a pearl is in hand, filling {cooldown} with the
            // timer's toString.
            if (member.getItemInHand() == null || member.getItemInHand().getType() != Material.ENDER_PEARL) return;
            if (isOnCooldown(member)) member.actionbar(Util.color(Util.replacePlaceholder(module.getDisplayname(), "{cooldown}", member.getEnderpearlTimer().toString())));
        }
    }
}
