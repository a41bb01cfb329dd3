/*
 * Runs the shared betting menu in which two players set their stakes before a duel starts. Each
 * player owns one half: columns 0 to 3 for the first player and 5 to 8 for the second, split by a
 * glass column. Stakes and progress live in per-player atomic fields that click lambdas change
 * before calling menu.update, which redraws every button from those fields. A player readies, then
 * confirms once both are ready; when both have confirmed an arena is taken and the duel starts,
 * and any stake change resets every ready and confirm flag.
 */
package net.syneren.common.modules.modules.duels.gui;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

import net.syneren.common.modules.modules.duels.DuelsMember;
import net.syneren.common.modules.modules.duels.DuelsModule;
import net.syneren.common.modules.modules.duels.duel.Duel;
import net.syneren.common.modules.modules.duels.duel.DuelArena;
import net.syneren.common.modules.modules.duels.duel.DuelInfo;
import net.syneren.common.modules.modules.duels.events.DuelStartEvent;
import net.syneren.common.modules.modules.duels.setting.DuelSettingType;
import net.syneren.common.utils.EXP;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.raldenix.polar.common.util.NumberConversions;

import org.bukkit.Bukkit;

public class DuelBetGui {
    /**
     * First player's stake and progress: money and experience wagered, whether the inventory is
     * staked, and the ready and confirm steps. Atomic holders let the lambdas built in the update
     * handler change these values.
     */
    private final DuelsMember first;
    private final AtomicLong firstMoney = new AtomicLong(0);
    private final AtomicLong firstExp = new AtomicLong(0);
    private final AtomicBoolean firstInventory = new AtomicBoolean(false);
    private final AtomicBoolean firstReady = new AtomicBoolean(false);
    private final AtomicBoolean firstConfirm = new AtomicBoolean(false);

    /**
     * The same state for the second player, whose buttons sit at a column offset of 5.
     */
    private final DuelsMember second;
    private final AtomicLong secondMoney = new AtomicLong(0);
    private final AtomicLong secondExp = new AtomicLong(0);
    private final AtomicBoolean secondInventory = new AtomicBoolean(false);
    private final AtomicBoolean secondReady = new AtomicBoolean(false);
    private final AtomicBoolean secondConfirm = new AtomicBoolean(false);

    /**
     * open shows this one menu object to both players.
     */
    private final SynerenMenu<DuelsMember> menu;

    public DuelBetGui(DuelsModule module, Set<DuelSettingType> settings, DuelsMember first, DuelsMember second) {
        this.first = first;
        this.second = second;

        // Set on maintenance or on the first decline, so the close handler sends its messages and
        // clears betting at most once.
        AtomicBoolean cancelled = new AtomicBoolean(false);

        menu = new SynerenMenu<>("Duel: " + this.first.getName() + " - " + this.second.getName(), 6);
        menu.setAllowItemPickup(false);

        // Returning false rejects the click when either player can no longer duel or the module is
        // in maintenance.
        menu.setClickHandler(inventoryClickEvent -> {
            if (!module.canDuel(this.first, true)) {
                this.first.closeInventory();
                return false;
            }

            if (!module.canDuel(this.second, true)) {
                this.second.closeInventory();
                this.first.msgPrefix("&c", "&7Your opponent is currently unable to duel.");
                return false;
            }

            if (module.isMaintenance()) {
                cancelled.set(true);
                this.first.msgPrefix("&c", "&7Duels is currently in maintenance.");
                this.first.closeInventory();

                this.second.msgPrefix("&c", "&7Duels is currently in maintenance.");
                this.second.closeInventory();
                return false;
            }

            return true;
        });

        menu.setUpdateHandler(() -> {
            // Glass panes in column 4 (slots 4, 13, 22, 31, 40 and 49) separate the two halves.
            for (int slot : new int[]{4, 13, 22, 31, 40, 49}) {
                menu.addMenuClick(new ItemBuilder(XMaterial.BLACK_STAINED_GLASS_PANE).setName("").toItemStack(), clickType -> {}, slot);
            }

            // The same layout is drawn twice: offset 0 puts the first player's controls in columns
            // 0 to 3, offset 5 puts the second player's in columns 5 to 8.
            for(int userIndex = 0; userIndex < 2; userIndex++) {
                boolean firstPlayer = userIndex == 0;
                int offset = firstPlayer ? 0 : 5;

                AtomicBoolean ready = firstPlayer ? this.firstReady : this.secondReady;
                AtomicBoolean confirm = firstPlayer ? this.firstConfirm : this.secondConfirm;
                AtomicLong money = firstPlayer ? this.firstMoney : this.secondMoney;
                AtomicLong exp = firstPlayer ? this.firstExp : this.secondExp;
                AtomicBoolean inventory = firstPlayer ? this.firstInventory : this.secondInventory;

                DuelsMember user = firstPlayer ? this.first : this.second;
                // Only the owner of a half may use its buttons; anyone else hears a teleport sound
                // and nothing changes.
                Predicate<DuelsMember> canClick = duelsMember -> duelsMember.equals(user);

                addMoney(canClick, money, user, offset);
                addExp(canClick, exp, user, offset);

                // Slot 27 plus offset toggles whether this player's inventory is staked; like
                // every stake change it calls unready.
                menu.addMenuClick(new ItemBuilder(XMaterial.HOPPER)
                                .addEnchantGlow(inventory.get())
                                .setName("&eDrop inventory")
                                .addLoreLines(
                                        "&7Give your inventory to the",
                                        "&7opposing player if you lose.",
                                        " &7Status: " + (inventory.get() ? "&aEnabled" : "&cDisabled"),
                                        "",
                                        "&a&lClick &7to toggle."
                                )
                                .toItemStack(), (member, clickType) -> {

                            if (!canClick.test(member)) {
                                member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT, 1, 0);
                                return;
                            }

                            inventory.set(!inventory.get());
                            member.playSound(XSound.BLOCK_NOTE_BLOCK_PLING, 1, 2);

                            unready();
                            menu.update();
                        },
                        27 + offset);

                ItemBuilder status;
                // Pane colour follows progress: green once confirmed, yellow when only ready, red
                // otherwise.
                if (confirm.get()) {
                    status = new ItemBuilder(XMaterial.GREEN_STAINED_GLASS_PANE);
                    status.setName("&a" + user.getName());
                } else if (ready.get()) {
                    status = new ItemBuilder(XMaterial.YELLOW_STAINED_GLASS_PANE);
                    status.setName("&e" + user.getName());
                } else {
                    status = new ItemBuilder(XMaterial.RED_STAINED_GLASS_PANE);
                    status.setName("&c" + user.getName());
                }

                status.addLoreLines(
                        "",
                        " &8▪ &7Money: &a$" + Util.format(money.get()),
                        " &8▪ &7Experience: &a" + Util.format(exp.get()) + " Exp",
                        " &8▪ &7Inventory: " + (inventory.get() ? "&aEnabled" : "&cDisabled"),
                        ""
                );

                if (confirm.get())
                    status.addLoreLines("&aConfirmed duel");
                else if (ready.get())
                    status.addLoreLines("&a&lClick &7to confirm", "&7the duel.");
                else
                    status.addLoreLines("&a&lClick &7to be ready", "&7for the duel.");

                // The status pane fills slots 45 to 48, or 50 to 53 for the second player, and
                // every copy acts the same.
                for (int slot = 45; slot <= 48; slot++)
                    menu.addMenuClick(status.toItemStack(), (member, clickType) -> {
                                if (!canClick.test(member)) {
                                    member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT, 1, 0);
                                    return;
                                }

                                // A click on a ready player's pane confirms, but only once both
                                // players are ready; until then it is refused with the teleport
                                // sound.
                                if (ready.get()) {
                                    if (!firstReady.get() || !secondReady.get()) {
                                        member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT, 1, 0);
                                        return;
                                    }

                                    confirm.set(true);
                                    // The second of the two confirmations starts the duel; the
                                    // first one only plays a click sound.
                                    if (firstConfirm.get() && secondConfirm.get()) {
                                        member.playSound(XSound.BLOCK_NOTE_BLOCK_PLING, 1, 2);

                                        DuelArena arena = module.getManager().getEmptyArena();

                                        // With every arena busy, both players are told and both
                                        // menus close; no duel is created.
                                        if (arena == null) {
                                            first.sendMessage("&7There are no arenas currently available.");
                                            second.sendMessage("&7There are no arenas currently available.");

                                            this.first.closeInventory();
                                            this.second.closeInventory();
                                            return;
                                        }

                                        // Stakes are read from the fields at this moment, so they
                                        // match what both players confirmed.
                                        DuelInfo one = DuelInfo.fromPlayer(first, firstInventory.get(), firstMoney.get(), firstExp.get());
                                        DuelInfo two = DuelInfo.fromPlayer(second, secondInventory.get(), secondMoney.get(), secondExp.get());

                                        Duel duel = new Duel(module, one, two, settings);
                                        // Assigning the duel marks the arena busy, so
                                        // getEmptyArena will not hand it out again.
                                        arena.setDuel(duel);

                                        first.teleport(arena.getSpawn1().getLocation());
                                        second.teleport(arena.getSpawn2().getLocation());

                                        DuelStartEvent duelStartEvent = new DuelStartEvent(one, two);
                                        // DuelStartEvent is fired through Bukkit's plugin manager
                                        // after both players have been teleported.
                                        Bukkit.getPluginManager().callEvent(duelStartEvent);

                                        first.setInBetting(false);
                                        second.setInBetting(false);

                                        duel.start();
                                    } else {
                                        member.playSound(XSound.UI_BUTTON_CLICK, 1, 2);
                                    }
                                } else {
                                    // The first click on the pane only marks this player ready.
                                    ready.set(true);
                                    member.playSound(XSound.UI_BUTTON_CLICK, 1, 2);
                                }

                                menu.update();
                            },
                            slot + offset);
            }
        });

        // Once both have confirmed, a close does not count as a decline.
        menu.setCloseHandler((inventoryCloseEvent) -> {
           if (firstConfirm.get() && secondConfirm.get()) return;

           DuelsMember closing;
           DuelsMember other;

           // The closing player is compared with the first player; anyone else is treated as the
           // second.
           if (inventoryCloseEvent.getPlayer().equals(first.getPlayer())) {
               closing = first;
               other = second;
           } else {
               closing = second;
               other = first;
           }

           other.closeInventory();

           if (!cancelled.get()) {
               cancelled.set(true);

               closing.sendMessage(Util.color("&7You declined the duel request."));

               other.closeInventory();
               other.sendMessage(Util.color("&7The opposing player declined the duel request."));

               other.setInBetting(false);
               closing.setInBetting(false);
           }
        });
    }

    /**
     * Clears ready and confirm for both players. Every stake change calls this, so a confirmation
     * always covers the terms as they stand now.
     */
    private void unready() {
        firstReady.set(false);
        firstConfirm.set(false);
        secondReady.set(false);
        secondConfirm.set(false);
    }

    public void open(DuelsMember player) {
        this.menu.openMenu(player);
    }

    /**
     * Adds money buttons for one half: row 0 holds fixed amounts and row 1 holds fractions of the
     * balance. Left click adds and right click removes, and the result is clamped between 0 and
     * the balance rounded down. Example: with a balance of 2500.7 and a stake of 2000, a left
     * click on 1000 gives 3000, clamped to 2500; a right click on 100 with a stake of 50 gives
     * -50, clamped to 0.
     */
    private void addMoney(Predicate<DuelsMember> canClick, AtomicLong money, DuelsMember user, int offset) {
        int[] flatMoney = new int[]{100, 1000, 10000, 10000};

        for (int i = 0; i < flatMoney.length; i++) {
            int value = flatMoney[i];

            ItemBuilder builder = new ItemBuilder(XMaterial.GREEN_TERRACOTTA);
            builder.setName("&a$" + Util.format(value));
            builder.addLoreLines("&a&lLeft Click &7to add &a$" + Util.format(Math.abs(value)) + " &7to the duel.");
            builder.addLoreLines("&a&lRight Click &7to remove &a$" + Util.format(Math.abs(value)) + " &7from the duel.");

            menu.addMenuClick(builder.toItemStack(), (member, clickType) -> {
                if (!canClick.test(member)) {
                    member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT, 1, 0);
                    return;
                }

                long newMoney = money.get();

                if (clickType.isRightClick())
                    newMoney -= value;
                else
                    newMoney += value;

                if (newMoney < 0)
                    newMoney = 0;

                // The cap uses the balance at click time, while the percentage amounts below use
                // the balance from the last redraw.
                if (newMoney > user.getBalance())
                    newMoney = (long) Math.floor(user.getBalance());

                member.playSound(XSound.BLOCK_NOTE_BLOCK_PLING, 1, 2);

                money.set(newMoney);

                unready();

                menu.update();
            }, i + offset);
        }

        double[] percentageMoney = new double[]{0.01, 0.1, 0.25, 0.5};

        for (int i = 0; i < percentageMoney.length; i++) {
            double percentage = percentageMoney[i];
            // A fraction of the balance at redraw time, rounded down: 25% of 2000 is 500. The
            // buttons go in slots 9 to 12 plus offset.
            long value = (long) Math.floor(user.getBalance() * percentage);

            ItemBuilder builder = new ItemBuilder(XMaterial.GREEN_TERRACOTTA);
            builder.setName("&a" + NumberConversions.round(percentage * 100) + "%");
            builder.addLoreLines("&a&lLeft Click &7to add &a$" + Util.format(Math.abs(value)) + " &7to the duel.");
            builder.addLoreLines("&a&lRight Click &7to remove &a$" + Util.format(Math.abs(value)) + " &7from the duel.");

            menu.addMenuClick(builder.toItemStack(), (member, clickType) -> {
                if (!canClick.test(member)) {
                    member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT, 1, 0);
                    return;
                }

                long newMoney = money.get();

                if (clickType.isRightClick())
                    newMoney -= value;
                else
                    newMoney += value;

                if (newMoney < 0)
                    newMoney = 0;

                if (newMoney > user.getBalance())
                    newMoney = (long) Math.floor(user.getBalance());

                member.playSound(XSound.BLOCK_NOTE_BLOCK_PLING, 1, 2);

                money.set(newMoney);

                unready();

                menu.update();
            }, (9 + i) + offset);
        }
    }

    /**
     * Adds experience buttons in row 2 (slots 18 to 21 plus offset), each worth a fraction of the
     * player's total experience as read at redraw. A click adds or removes that amount and clamps
     * the stake between 0 and that total; with 350 total experience the 10% button moves 35. A
     * click from the other player is ignored without a sound.
     */
    private void addExp(Predicate<DuelsMember> canClick, AtomicLong exp, DuelsMember user, int offset) {
        long totalExp = EXP.getTotalExperience(user);

        double[] percentageMoney = new double[]{0.01, 0.1, 0.25, 0.5};

        for (int i = 0; i < percentageMoney.length; i++) {
            double percentage = percentageMoney[i];
            long value = (long) Math.floor(totalExp * percentage);

            ItemBuilder builder = new ItemBuilder(XMaterial.EXPERIENCE_BOTTLE);
            builder.setName("&a" + NumberConversions.round(percentage * 100) + "%");
            builder.addLoreLines("&a&lLeft Click &7to add &a" + Util.format(value) + " Exp &7to the duel.");
            builder.addLoreLines("&a&lRight Click &7to remove &a" + Util.format(value) + " Exp &7from the duel.");

            menu.addMenuClick(builder.toItemStack(), (member, clickType) -> {
                if (!canClick.test(member)) {
                    return;
                }

                long newExp = exp.get();

                if (clickType.isRightClick())
                    newExp -= value;
                else
                    newExp += value;

                if (newExp < 0)
                    newExp = 0;

                if (newExp > totalExp)
                    newExp = totalExp;

                member.playSound(XSound.BLOCK_NOTE_BLOCK_PLING, 1, 2);

                exp.set(newExp);
                unready();

                menu.update();
            }, (18 + i) + offset);
        }
    }
}
