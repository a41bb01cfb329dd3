/*
 * Applies configured command modifiers (cooldown, price, warmup) to the commands players type.
 * Five handlers, one per event priority from LOWEST to HIGHEST, each check only the modifiers
 * configured for their priority; handle takes the first modifier whose regex matches the whole
 * message and, in order, blocks on an active cooldown, a pending warmup or too little money, then
 * either schedules a warmup or pays at once. Each member's CommandModifier state, keyed by
 * modifier name, is shared with onMove, which cancels pending warmups when the player changes
 * block, and with pay, which takes the price and starts the cooldown.
 */
package net.syneren.common.modules.modules.commandcooldown.listeners;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.commandcooldown.CommandCooldownModule;
import net.syneren.common.modules.modules.commandcooldown.entity.CommandCooldownMember;
import net.syneren.common.modules.modules.commandcooldown.entity.CommandModifier;
import net.syneren.common.modules.modules.commandcooldown.settings.CommandModifierSettings;
import net.syneren.common.modules.modules.commandcooldown.settings.CommandSettings;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.time.Time;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Checks each command against the modifiers of the priority it is handled at: the first match
 * applies its cooldown, price and warmup.
 */
public class CommandListener implements Listener {

    private final CommandCooldownModule module;

    public CommandListener(CommandCooldownModule module) {
        this.module = module;
    }

    /**
     * ignoreCancelled means a command cancelled at an earlier priority, for example by a cooldown
     * here, is not checked again at the later ones.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onCommandLowest(PlayerCommandPreprocessEvent event) {
        handle(event, EventPriority.LOWEST);
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onCommandLow(PlayerCommandPreprocessEvent event) {
        handle(event, EventPriority.LOW);
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onCommandNormal(PlayerCommandPreprocessEvent event) {
        handle(event, EventPriority.NORMAL);
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onCommandHigh(PlayerCommandPreprocessEvent event) {
        handle(event, EventPriority.HIGH);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onCommandHighest(PlayerCommandPreprocessEvent event) {
        handle(event, EventPriority.HIGHEST);
    }

    /**
     * Moving to another block cancels pending warmups, unless the member may move during them.
     */
    @EventHandler(ignoreCancelled = true)
    public void onMove(PlayerMoveEvent event) {
        // Only a change of block counts; turning the head or moving within one block keeps the
        // warmup.
        if (event.getFrom().getBlockX() == event.getTo().getBlockX() && event.getFrom().getBlockY() == event.getTo().getBlockY()
                && event.getFrom().getBlockZ() == event.getTo().getBlockZ()) return;
        CommandCooldownMember member = Members.getMember(event.getPlayer(), CommandCooldownMember.class);
        if (member == null || member.canBypassWarmups()) return;
        // Every pending warmup of the member is cancelled, with one failure message sent for each.
        for (CommandModifier modifier : member.getModifiers().values()) {
            if (modifier.getTask() == null) continue;
            modifier.getTask().cancel();
            modifier.setTask(null);
            // The warmup end is cleared along with the task; the cooldown is untouched because pay
            // never ran.
            modifier.setWarmup(0);
            member.msg(module.getSettings().getWarmupFailedMessage());
        }
    }

    private void handle(PlayerCommandPreprocessEvent event, EventPriority priority) {
        CommandCooldownMember member = Members.getMember(event.getPlayer(), CommandCooldownMember.class);
        if (member == null) return;
        CommandSettings settings = module.getSettings();
        String command = event.getMessage();

        // Modifiers are tried in the order they were loaded for this priority; every path after a
        // match returns, so only the first match applies.
        for (CommandModifierSettings modifierSettings : settings.getModifiers().get(priority)) {
            // matches requires the regex to cover the whole message, including the leading slash
            // and any arguments.
            if (!modifierSettings.getRegex().matcher(command).matches()) continue;

            // State is keyed by modifier name, so all commands matched by the same modifier share
            // one cooldown and one warmup.
            CommandModifier modifier = member.getModifiers().computeIfAbsent(modifierSettings.getName(), name -> new CommandModifier());
            long cooldown = Time.calculateRemaining(modifier.getCooldown());
            if (cooldown > 0) {
                event.setCancelled(true);
                member.msg(Util.placeholder(settings.getCooldownMessage(), new PlaceholderBuilder()
                        .append("{time}", Time.formatTime(cooldown)).append("{command}", command)));
                return;
            }
            // A warmup already pending for this modifier blocks a second use instead of stacking
            // another task.
            if (modifier.getTask() != null) {
                event.setCancelled(true);
                member.msg(settings.getWarmupDuplicateMessage());
                return;
            }
            // Money is only checked here, not taken; pay takes it later, after any warmup, and
            // checks again because the balance can change in between.
            if (modifierSettings.getPrice() > 0 && !member.hasMoney(modifierSettings.getPrice())) {
                event.setCancelled(true);
                member.msg(Util.placeholder(settings.getCannotAffordMessage(), new PlaceholderBuilder()
                        .append("{amount}", Util.format(modifierSettings.getPrice()))));
                return;
            }

            // Warmup is configured in seconds: 2.5 becomes 2500 ms here, and warmup / 50 below
            // gives 50 server ticks of 50 ms each.
            long warmup = (long) (modifierSettings.getWarmup() * 1000);
            if (warmup > 0) {
                event.setCancelled(true);
                // The typed command is cancelled; the scheduled task runs it again once the warmup
                // ends.
                modifier.setWarmup(System.currentTimeMillis() + warmup);
                member.msg(Util.placeholder(settings.getWarmupStartMessage(), new PlaceholderBuilder()
                        .append("{time}", Time.formatTime(warmup)).append("{command}", command)));
                modifier.setTask(Bukkit.getScheduler().runTaskLater(Core.getPlugin(), () -> {
                    // Clearing the task first ends the pending state, so a later move cannot
                    // cancel this finished warmup.
                    modifier.setTask(null);
                    // The price and cooldown apply only if the member is still online when the
                    // warmup ends; otherwise nothing is taken and no cooldown starts.
                    if (member.isOnline() && pay(member, modifierSettings, modifier)) {
                        // performCommand does not pass this listener again.
                        member.performCommand(command.substring(1));
                    }
                }, warmup / 50));
                return;
            }

            // With no warmup the command goes through unchanged once pay succeeds; a failed
            // payment cancels it.
            if (!pay(member, modifierSettings, modifier)) {
                event.setCancelled(true);
            }
            return;
        }
    }

    /**
     * Takes the price, if any, and starts the cooldown; false when the member can't pay.
     */
    private boolean pay(CommandCooldownMember member, CommandModifierSettings modifierSettings, CommandModifier modifier) {
        // A price of zero or less skips the money step, and the cooldown starts either way.
        CommandSettings settings = module.getSettings();
        double price = modifierSettings.getPrice();
        if (price > 0) {
            PlaceholderBuilder amount = new PlaceholderBuilder().append("{amount}", Util.format(price));
            // When removeMoney fails nothing has been taken and the cooldown is not started.
            if (!member.removeMoney(price)) {
                member.msg(Util.placeholder(settings.getCannotAffordMessage(), amount));
                return false;
            }
            member.msg(Util.placeholder(settings.getPaidMessage(), amount));
        }
        // Cooldown is configured in seconds: 30 sets the end 30000 ms from now, and 0 sets it to
        // now.
        modifier.setCooldown(System.currentTimeMillis() + (long) (modifierSettings.getCooldown() * 1000));
        return true;
    }
}
