/*
 * Runs one wagered duel between two players, each described by a DuelInfo snapshot of their items,
 * armor, money and experience stake, plus whether their inventory is at stake. start resets both
 * players and checks that each can still cover their wager, then takes the stakes and runs a
 * five-second countdown that ends by setting canHit. end settles the result for a given loser by
 * paying the winner, moving or restoring items, broadcasting the result and sending both players
 * to spawn, while forceEnd hands every stake back. The arena is not stored here; it is found by
 * scanning the manager's arenas for the one whose duel equals this object.
 */
package net.syneren.common.modules.modules.duels.duel;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.settings.SettingMember;
import net.syneren.common.modules.modules.duels.DuelsMember;
import net.syneren.common.modules.modules.duels.DuelsModule;
import net.syneren.common.modules.modules.duels.events.DuelEndEvent;
import net.syneren.common.modules.modules.duels.listener.DuelsListener;
import net.syneren.common.modules.modules.duels.setting.DuelSettingType;
import net.syneren.common.modules.modules.maildelivery.MailDeliveryModule;
import net.syneren.common.modules.modules.menuinventory.MenuInventoryModule;
import net.syneren.common.utils.EXP;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.version.NMSVersion;
import net.jartex.combatlog.combat.CombatManager;
import net.jartex.combatlog.combat.Tag;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Equality is generated from every field, including the mutable canHit, so getArena matches any
 * duel with equal players, stakes and settings, and the hash code changes once canHit is set.
 */
@Getter
@RequiredArgsConstructor
@EqualsAndHashCode
@ToString
public class Duel {

    private final DuelsModule module;
    private final DuelInfo player1;
    private final DuelInfo player2;

    private final Set<DuelSettingType> settings;

    /**
     * Stays false through the start countdown and is set to true only when the countdown reaches
     * zero; it is also exposed through a generated setter.
     */
    @Setter
    private boolean canHit = false;

    /**
     * Linear search over every arena, comparing each arena's duel with this one by equals; returns
     * null when no arena holds an equal duel.
     */
    @Nullable
    public DuelArena getArena() {
        for (final DuelArena arena : module.getManager().getArenas()) {
            if (this.equals(arena.getDuel())) {
                return arena;
            }
        }
        return null;
    }


    /**
     * Puts both players into a clean combat state: no fire, fall distance, potion effects or
     * flight, full health and survival mode. Only the crafting grid is cleared here, and the main
     * inventory and armor are left untouched.
     */
    public void reset() {
        for (final DuelsMember user : new DuelsMember[]{player1.getMember(), player2.getMember()}) {
            user.setFireTicks(0);
            user.setFallDistance(0f);
            for (final PotionEffect activePotionEffect : user.getActivePotionEffects()) {
                user.removePotionEffect(activePotionEffect.getType());
            }
            user.setHealth(user.getMaxHealth());
            user.setAllowFlight(false);
            user.setFlying(false);
            user.setGameMode(GameMode.SURVIVAL);

            // Both the combat manager entry and any leftover tag for the name are removed, so
            // neither player stays combat-tagged after a reset.
            CombatManager.remove(user.getName());
            final Tag tag = CombatManager.getTag(user.getName());
            if (tag != null) {
                CombatManager.getTags().remove(tag);
            }

            // Stores an absolute deadline, the current time plus 2000 ms, giving about two seconds
            // of invulnerability from this moment.
            DuelsListener.invulnerable.put(user.getUniqueId(), System.currentTimeMillis() + 2000L);

            user.getCraftingInventory().clear();
        }

        // Item entities are taken from the world of the first spawn, and only those inside the
        // arena region are removed, so drops elsewhere in that world stay; with no arena found
        // this step is skipped.
        final DuelArena arena = getArena();
        if (arena != null) {
            for (final Entity entity : arena.getSpawn1().getLocation().getWorld().getEntitiesByClasses(Item.class)) {
                if (arena.getRegion().inRegion(entity.getLocation())) {
                    entity.remove();
                }
            }
        }
    }

    /**
     * Any member not equal to player1's is treated as player2, so the caller must pass one of the
     * two participants. reset runs first so both players are healed and cleansed before
     * inventories are rewritten.
     */
    public void end(@NotNull final DuelsMember lost) {

        reset();

        final DuelInfo winner;
        final DuelInfo loser;

        if (lost.equals(player1.getMember())) {
            winner = player2;
            loser = player1;
        } else {
            winner = player1;
            loser = player2;
        }

        // The last-duel-end time is recorded only for sides that staked their inventory.
        if (winner.isInventory()) {
            winner.getMember().setLastDuelEnd(System.currentTimeMillis());
        }
        if (loser.isInventory()) {
            loser.getMember().setLastDuelEnd(System.currentTimeMillis());
        }

        // The event carries both snapshots and is fired before any message, payout or item
        // transfer.
        final DuelEndEvent startEvent = new DuelEndEvent(player1, player2);
        Bukkit.getPluginManager().callEvent(startEvent);

        winner.getMember().sendMessage(Util.color("&7You won the duel against &a" + loser.getMember().getName()));
        loser.getMember().sendMessage(Util.color("&7You lost the duel against &a" + winner.getMember().getName()));

        // The winner gets their own stake back plus the loser's. If both wager 100, the winner
        // receives 100 + 100 = 200. A stake of zero is not paid out.
        if (winner.getMoney() > 0) {
            winner.getMember().addMoney(winner.getMoney(), success -> {

            });
        }
        if (loser.getMoney() > 0) {
            winner.getMember().addMoney(loser.getMoney(), success -> {
                if (success) {
                    winner.getMember().sendMessage(Util.color("&7You won &a$" + Util.format(loser.getMoney())));
                }
            });
        }

        // The winner's own experience stake comes back first, then the loser's is added: with
        // stakes 30 and 50, the winner regains 30 and gains 50, 80 in total. The long stakes are
        // cast to int when given.
        if (winner.getExp() > 0) {
            EXP.giveExp(winner.getMember(), (int) winner.getExp());
        }
        if (loser.getExp() > 0) {
            winner.getMember().sendMessage(Util.color("&7You won &a" + Util.format(loser.getExp()) + " Experience"));
            EXP.giveExp(winner.getMember(), (int) loser.getExp());

            loser.getMember().sendMessage(Util.color("&7You lost &c" + Util.format(loser.getExp()) + " Experience"));
        }

        // When the loser staked their inventory, the loser's snapshot items and armor, skipping
        // null and air, go to the winner. They go by mail when the mail delivery module exists and
        // is enabled, and otherwise are cloned and given directly.
        if (loser.isInventory()) {
            final MailDeliveryModule mailDeliveryModule = Core.getModuleManager().get(MailDeliveryModule.class);
            if (mailDeliveryModule != null && mailDeliveryModule.isEnabled()) {
                final List<ItemStack> items = new ArrayList<>();
                for (final ItemStack item : loser.getItems()) {
                    if (item != null && item.getType() != Material.AIR) {
                        items.add(item);
                    }
                }
                for (final ItemStack item : loser.getArmor()) {
                    if (item != null && item.getType() != Material.AIR) {
                        items.add(item);
                    }
                }

                mailDeliveryModule.sendItemAsServer(winner.getMember(), "Won the duel against " + loser.getMember().getName() + " at " + DateFormat.getDateTimeInstance().format(new Date()), items.toArray(new ItemStack[0]));
            } else {
                final List<ItemStack> items = new ArrayList<>();
                for (final ItemStack item : loser.getItems()) {
                    if (item != null && item.getType() != Material.AIR) {
                        items.add(item.clone());
                    }
                }
                for (final ItemStack item : loser.getArmor()) {
                    if (item != null && item.getType() != Material.AIR) {
                        items.add(item.clone());
                    }
                }

                // The list is built now, but giving the items and refreshing the inventory run in
                // a task scheduled on the server's main thread.
                Bukkit.getScheduler().runTask(Core.getInstance(), () -> {
                    winner.getMember().giveItem(items.toArray(new ItemStack[0]));
                    winner.getMember().updateInventory();
                });
            }

            // The loser's live inventory and armor are emptied, so a loser who staked their
            // inventory leaves with nothing.
            loser.getMember().sendMessage(Util.color("&7You lost your inventory"));
            loser.getMember().getInventory().clear();
            loser.getMember().getInventory().setArmorContents(null);
        }
        if (NMSVersion.isGreaterThan(NMSVersion.v1_9_R1)) {
        }
        // The winner's snapshot items and armor always replace whatever they hold now; the loser's
        // snapshot is restored only when the inventory was not staked.
        winner.getMember().getInventory().setContents(winner.getItems());

        winner.getMember().getInventory().setArmorContents(winner.getArmor());

        if (!loser.isInventory()) {
            loser.getMember().getInventory().setContents(loser.getItems());
            loser.getMember().getInventory().setArmorContents(loser.getArmor());
        }

        Bukkit.broadcastMessage(Util.color("&c☠ &a" + winner.getMember().getName() + " &7won the duel against &c" + loser.getMember().getName() + "&7!"));

        // Both players are named in the ctadmin exclude and spawn commands, which run as the
        // console sender.
        for (final DuelsMember user : new DuelsMember[]{player1.getMember(), player2.getMember()}) {
            Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(), "ctadmin exclude " + user.getName());
            Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(), "spawn " + user.getName());
        }

        // Menu item handling runs only when the module exists and is enabled, and then only for
        // players whose own setting for it is on.
        final MenuInventoryModule menuInventoryModule = Core.getModuleManager().get(MenuInventoryModule.class);

        if (menuInventoryModule != null && menuInventoryModule.isEnabled(true)) {
            if (winner.getMember() != null && hasMenuInvEnabled(winner.getMember(), menuInventoryModule)) {
                menuInventoryModule.handleAndCheckMenuItem(winner.getMember());
            }

            if (loser.getMember() != null && hasMenuInvEnabled(loser.getMember(), menuInventoryModule)) {
                menuInventoryModule.handleAndCheckMenuItem(loser.getMember());
            }
        }

    }

    /**
     * Returns false when the member has no SettingMember data, and otherwise the boolean stored
     * under the menu module's setting.
     */
    private boolean hasMenuInvEnabled(final Member member, final MenuInventoryModule module) {
        final SettingMember settingMember = Members.getMember(member, SettingMember.class);

        if (settingMember == null) {
            return false;
        }

        return settingMember.getSetting(module.getSetting());
    }

    /**
     * Ends the duel with no winner and returns every stake to its owner: items, armor, money and
     * experience. Unlike end, money and experience are passed on even when zero, and no event,
     * broadcast or teleport happens.
     */
    public void forceEnd() {

        reset();

        for (final DuelInfo user : new DuelInfo[]{player1, player2}) {
            final DuelsMember member = user.getMember();
            if (user.isInventory()) {
                member.setLastDuelEnd(System.currentTimeMillis());
            }
            member.sendMessage(Util.color("&cDuels has entered maintenance mode, so your duel has ended."));
            member.getInventory().setContents(user.getItems());
            member.getInventory().setArmorContents(user.getArmor());

            member.addMoney(user.getMoney(), success -> {

            });
            EXP.giveExp(member, (int) user.getExp());

        }

    }

    /**
     * The flag is not read; the call goes straight to the no-argument forceEnd.
     */
    public void forceEnd(boolean maintenance) {
        forceEnd();
    }

    /**
     * Begins the duel only after both players' stakes are confirmed: two money checks report
     * through callbacks, and two experience checks compare each player's total experience with
     * their stake.
     */
    public void start() {

        reset();

        // An AtomicBoolean lets the anonymous callbacks set a flag captured from this method,
        // since captured locals must be effectively final.
        final AtomicBoolean failed = new AtomicBoolean(false);

        player1.getMember().hasMoney(player1.getMoney(), new Consumer<Boolean>() {
            @Override
            public void accept(final Boolean result) {
                if (!result) {
                    failed.set(true);
                }
            }
        });

        player2.getMember().hasMoney(player2.getMoney(), new Consumer<Boolean>() {
            @Override
            public void accept(final Boolean result) {
                if (!result) {
                    failed.set(true);
                }
            }
        });

        // For players with the menu setting on, the last hotbar slot, index 8, is emptied.
        final MenuInventoryModule module = Core.getModuleManager().get(MenuInventoryModule.class);

        if(module.isEnabled(true)) {
            if(hasMenuInvEnabled(player1.getMember(),module)) {
                player1.getMember().getInventory().setItem(8, new ItemStack(Material.AIR));
            }

            if(hasMenuInvEnabled(player2.getMember(),module)) {
                player2.getMember().getInventory().setItem(8, new ItemStack(Material.AIR));
            }
        }

        // With 120 total experience, a stake of 150 fails this check and a stake of 120 passes.
        if (EXP.getTotalExperience(player1.getMember()) < player1.getExp()) {
            failed.set(true);
        }

        if (EXP.getTotalExperience(player2.getMember()) < player2.getExp()) {
            failed.set(true);
        }

        // Stakes are taken only when none of the four checks set the flag; the money removal
        // callbacks ignore their result.
        if (!failed.get()) {
            player1.getMember().removeMoney(player1.getMoney(), success -> {
            });
            player2.getMember().removeMoney(player2.getMoney(), success -> {
            });

            EXP.takeExp(player1.getMember(), (int) player1.getExp());
            EXP.takeExp(player2.getMember(), (int) player2.getExp());

            // Runs at once and then every 20 ticks, about one second apart, announcing 5, 4, 3, 2
            // and 1, with "second" singular at 1. On the sixth run, with seconds at 0, it cancels
            // itself and sets canHit.
            new BukkitRunnable() {
                int seconds = 5;

                @Override
                public void run() {
                    if (this.seconds == 0) {
                        this.cancel();
                        final String msg = Util.color("&7The duel has begun!");
                        player1.getMember().sendMessage(msg);
                        player2.getMember().sendMessage(msg);
                        canHit = true;
                        return;
                    }

                    final String msg = Util.color("&7The duel starts in &a" + this.seconds + " &7second" + (this.seconds != 1 ? "s" : "") + ".");
                    player1.getMember().sendMessage(msg);
                    player2.getMember().sendMessage(msg);

                    this.seconds--;
                }
            }.runTaskTimer(Core.getInstance(), 0L, 20L);
        } else {
            // Nothing was taken on this path, so reset runs again and each player's snapshot items
            // and armor are put back; canHit stays false.
            player1.getMember().msgPrefix("&c", "You or your opponent could no longer afford the wager, the duel has been cancelled.");
            player2.getMember().msgPrefix("&c", "You or your opponent could no longer afford the wager, the duel has been cancelled.");
            reset();
            for (final DuelInfo user : new DuelInfo[]{player1, player2}) {
                user.getMember().getInventory().setContents(user.getItems());
                user.getMember().getInventory().setArmorContents(user.getArmor());
            }
        }
    }
}
