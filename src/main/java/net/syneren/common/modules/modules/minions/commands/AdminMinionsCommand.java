/*
 * Provides the "adminminion" command and its subcommands for inspecting the module's registered
 * minions and handing out minion and fuel items. The constructor adds debug and reload handlers
 * plus the Info, Test, Give and GiveFuel subcommands, which reach the owning MinionsModule through
 * the enclosing instance. Info and Test read the module's minion collections live. Give resolves a
 * type through the module's name lookup and GiveFuel through the fuel-type table, and then each
 * puts the item into an online member's inventory.
 */
package net.syneren.common.modules.modules.minions.commands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.minions.Minion;
import net.syneren.common.modules.modules.minions.MinionFuelType;
import net.syneren.common.modules.modules.minions.MinionsModule;
import net.syneren.common.modules.modules.minions.types.AbstractMinionType;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.StringUtil;

public class AdminMinionsCommand extends ModuleCommand<Member> {

    private final MinionsModule module;

    public AdminMinionsCommand(MinionsModule module) {
        super("adminminion", module);
        this.module = module;

        registerDebugCommand();
        registerReloadCommand();
        // Each subcommand receives this command as its PermissionBase.
        registerCommand(new Info(this));
        registerCommand(new Test(this));
        registerCommand(new Give(this));
        registerCommand(new GiveFuel(this));
    }

    /**
     * Reports how many minions are registered and tickable, then classifies each registered minion
     * by the state of its armor stand.
     */
    public class Info extends SubCommand<Member> {

        public Info(PermissionBase base) {
            super("info", base);
        }

        @Override
        public void onCommand(Sender sender, String label, String[] args) {
            Collection<Minion> allMinions = module.getAllMinions();
            Collection<Minion> tickableMinions = module.getTickableMinions();

            sender.msg("Total Minions: " + allMinions.size());
            sender.msg("Tickable Minions: " + tickableMinions.size());

            // Active and offline split every minion between them, so active plus offline equals
            // the total, while death is a subset of offline because a dead stand counts in both.
            // Example: one minion with no stand, one with a dead stand and one with a live stand
            // gives active 1, offline 2, death 1.
            int offline = 0, death = 0, active = 0;

            for (Minion allMinion : allMinions) {
                ArmorStand stand = allMinion.getStand(true);
                if (stand == null || stand.isDead()) {
                    offline++;
                }
                if (stand != null && stand.isDead()) {
                    death++;
                }
                if (stand != null && !stand.isDead()) {
                    active++;
                }
            }

            sender.msg("Total active minions: " + active);
            sender.msg("Total offline minions: " + offline);
            sender.msg("Total death (unloaded) minions: " + death);
        }
    }

    /**
     * Lists the registered minions near the sender by comparing squared distance, so no square
     * root is taken; a limit of 20 on the squared value is a radius of about 4.47 blocks.
     */
    public class Test extends SubCommand<Member> {

        public Test(PermissionBase base) {
            super("test", base);
        }

        @Override
        public void onCommand(Sender sender, String label, String[] args) {
            Collection<Minion> allMinions = module.getAllMinions();
            for (Minion allMinion : allMinions) {
                final Location location = allMinion.getLocation().getLocation();
                if (location.distanceSquared(((Member) sender).getLocation()) <= 20) {
                    sender.msg(allMinion.toFileName() + " at " + allMinion.getLocation().toString());
                }
            }
        }
    }

    /**
     * Counts the minions whose getStand() returns null and reports them as weak or unloaded.
     */
    public class Check extends SubCommand<Member> {

        public Check(PermissionBase base) {
            super("check", base);
        }

        @Override
        public void onCommand(Sender sender, String label, String[] args) {
            Collection<Minion> allMinions = module.getAllMinions();

            sender.msg("Total Minions: " + allMinions.size());

            int weak = 0;

            for (Minion allMinion : allMinions) {
                if (allMinion.getStand() == null) {
                    weak++;
                }
            }

            sender.msg("Total weak (unloaded) minions: " + weak);
        }
    }

    /**
     * The command implementation
     * for giving minions.
     */
    public class Give extends SubCommand<Member> {

        public Give(PermissionBase base) {
            super("give", base);
            setUsage("<member> <minion type> [level]");
        }

        @Override
        public void onCommand(Sender sender, String label, String[] args) {

            // The target and the type are required; the level is optional.
            if (args.length < 2) {
                sender.msg("&e/" + label + " give " + getUsage());
                return;
            }

            final Member target = getTarget(args[0]);

            if (target == null) {
                sender.msg("{prefix}" + args[0] + " is not online.");
                return;
            }

            // Underscores and spaces are stripped before the lookup, so "cobble_stone" becomes
            // "cobblestone". getMinionsType tries CoreUtils.getNameable first and falls back to a
            // case-insensitive match on the type name.
            final String typeName = args[1].replace("_", "").replace(" ", "");
            final AbstractMinionType type = module.getMinionsType(typeName);

            if (type == null) {
                sender.msg("{prefix}Can not found minion type '" + typeName + "'");
                return;
            }

            // Defaults to 1 and stays 1 when the third argument is not a number, because parseInt
            // throws before the assignment. For example, "abc" yields level 1 and no error is
            // shown.
            int level = 1;

            if (args.length > 2) {
                try {
                    level = Integer.parseInt(args[2]);
                } catch (NumberFormatException ignored) {
                }
            }

            ItemStack minionItem = type.getMinionItem(level);

            // A null item means the type has no item for that level, so nothing is given.
            if (minionItem == null) {
                sender.msg("&c&l(!)&c Invalid minion level.");
                return;
            }

            sender.msg("{prefix} You gave " + target.getName() + " a minion.");
            target.giveItem(minionItem);
        }

        @Override
        public List<String> onTabComplete(Sender s, String label, String[] args) {
            // Returning null offers no suggestions to a sender without permission.
            if (!hasPermission(s)) return null;

            // Only the second argument, the minion type, gets custom suggestions: each registered
            // type name that starts with the typed text, ignoring case. Other positions use the
            // parent's completion.
            if (args.length == 2) {
                final String lastWord = args[args.length - 1];

                final List<String> matchedEnchants = new ArrayList<>();

                for (AbstractMinionType type : module.getTypes()) {
                    final String name = type.getName();

                    if (StringUtil.startsWithIgnoreCase(name, lastWord)) {
                        matchedEnchants.add(name);
                    }
                }

                return matchedEnchants;
            }

            return super.onTabComplete(s, label, args);
        }

    }

    /**
     * Follows the same argument flow as Give, but the optional third argument is an item amount
     * instead of a level.
     */
    public class GiveFuel extends SubCommand<Member> {

        public GiveFuel(PermissionBase base) {
            super("givefuel", base);
            setUsage("<member> <fuel type> [amount]");
        }

        @Override
        public void onCommand(Sender sender, String label, String[] args) {

            if (args.length < 2) {
                sender.msg("&e/" + label + " givefuel " + getUsage());
                return;
            }

            final Member target = getTarget(args[0]);

            if (target == null) {
                sender.msg("{prefix}" + args[0] + " is not online.");
                return;
            }

            // Strips spaces and underscores so the text matches the no-space names offered by tab
            // completion, then resolves it through MinionFuelType.getByName.
            final String typeName = args[1].replace("_", "").replace(" ", "");
            final MinionFuelType type = MinionFuelType.getByName(typeName);

            if (type == null) {
                sender.msg("{prefix}Can not found fuel type '" + typeName + "'");
                return;
            }

            // A non-numeric amount falls back to 1 without a message, as in Give.
            int amount = 1;

            if (args.length > 2) {
                try {
                    amount = Integer.parseInt(args[2]);
                } catch (NumberFormatException ignored) {
                }
            }

            final ItemStack fuel = type.getItem(amount);

            sender.msg("{prefix} You gave " + target.getName() + " " + amount + "x " + type.getName() + " fuel item(s).");
            target.giveItem(fuel);
        }

        @Override
        public List<String> onTabComplete(Sender s, String label, String[] args) {
            if (!hasPermission(s)) return null;

            if (args.length == 2) {
                final String lastWord = args[args.length - 1];

                final List<String> matchedFuels = new ArrayList<>();

                // Suggestions use getNoSpaceName, so a completed word comes through the stripping
                // in onCommand unchanged.
                for (MinionFuelType type : MinionFuelType.CACHE) {
                    final String name = type.getNoSpaceName();

                    if (StringUtil.startsWithIgnoreCase(name, lastWord)) {
                        matchedFuels.add(name);
                    }
                }

                return matchedFuels;
            }

            return super.onTabComplete(s, label, args);
        }

    }

}
