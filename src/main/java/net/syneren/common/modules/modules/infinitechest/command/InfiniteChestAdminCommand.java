/*
 * Registers the admin command tree for infinite chests: the shared debug and reload subcommands,
 * plus seven more. `remove`, `listall`, `listalllegit` and `removeallwrongchests` return early
 * unless a Member runs them. Between them the subcommands remove chests near the player, give the
 * chest item, manage a member's token balance, list or count stored chests, and purge stored
 * chests whose block is no longer a chest.
 */
package net.syneren.common.modules.modules.infinitechest.command;

import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.subcommands.GiveTakeSetCommand;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.infinitechest.InfiniteChestMember;
import net.syneren.common.modules.modules.infinitechest.InfiniteChestModule;
import net.syneren.common.modules.modules.infinitechest.object.InfiniteChest;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.block.Block;

public class InfiniteChestAdminCommand extends ModuleCommand {

    public InfiniteChestAdminCommand(InfiniteChestModule module) {
        super("admininfinitechest", module);

        registerDebugCommand();
        registerReloadCommand();

        registerCommand(new SubCommand("remove", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                if (!(sender instanceof Member)) return;
                Member player = (Member) sender;

                int removed = 0;

                // The module is asked for the chests within radius 2 of the player's location.
                // Each one returned is removed by its location and counted for the reply.
                for (InfiniteChest infiniteChest : module.getBestChestForLazyLocation(player.getLazyLocation(), 2)) {
                    module.removeInfiniteChest(infiniteChest.getLocation());
                    removed++;
                }

                player.msg("&a&l(!)&a Successfully removed " + removed + " infinite chests in a radius of 2 blocks.");
            }
        });

        registerCommand(new SubCommand("giveitem", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                if (args.length < 1) {
                    sender.msg("&c&l(!)&c Please use /admininfinitechest giveitem <player> [amount]");
                    return;
                }

                // The target is looked up by name as an `InfiniteChestMember`, and a null result
                // is reported with the shared not-online message.
                InfiniteChestMember target = Members.getMember(args[0], InfiniteChestMember.class);
                if (target == null) {
                    sender.msg(Lang.TARGET_NOT_ONLINE);
                    return;
                }

                int amount = 1;

                if (args.length >= 2) {
                    // An optional second argument sets the amount, with 1 passed as the fallback
                    // value.
                    amount = Util.parseInt(args[1], 1);
                }

                sender.msgPrefix("&a", "You gave " + target.getName() + " x" + amount + " infinite chest.");
                // The stored template item is cloned before `setAmount`, so the amount change
                // applies only to the copy that is given.
                Util.giveItemStack(target, new ItemBuilder(module.getSettings().getChestItem().clone())
                        .setAmount(amount)
                        .toItemStack());
            }
        });

        // Token handling is split into get/give/take/set callbacks on `GiveTakeSetCommand`, and
        // each write callback tells both the target and the sender, quoting the new balance to the
        // sender.
        registerCommand(new GiveTakeSetCommand<InfiniteChestMember, Integer>("tokens", this) {

            @Override
            public void get(InfiniteChestMember target, Sender sender) {
                sender.msg(target.getName() + "'s infinite chest tokens balance: " + target.getInfiniteChestTokens());
            }

            @Override
            public void give(InfiniteChestMember target, Integer parsedAmount, Sender sender) {
                target.addInfiniteChestToken(parsedAmount);
                target.sendMessage("&e&l(!)&a " + parsedAmount + "&f infinite chest tokens has been added to your account.");
                sender.msg(parsedAmount + " infinite chest tokens added to " + target.getName() + " account. New balance: " + target.getInfiniteChestTokens());
            }

            @Override
            public void take(InfiniteChestMember target, Integer parsedAmount, Sender sender) {
                target.removeInfiniteChestToken(parsedAmount);
                target.sendMessage("&e&l(!)&c " + parsedAmount + "&f infinite chest tokens has been taken to your account.");
                sender.msg(parsedAmount + " infinite chest tokens taken from " + target.getName() + " account. New balance: " + target.getInfiniteChestTokens());
            }

            @Override
            public void set(InfiniteChestMember target, Integer parsedAmount, Sender sender) {
                target.setInfiniteChestTokens(parsedAmount);
                target.sendMessage("&e&l(!)&f Your infinite chest tokens balance was set to &e" + parsedAmount + "&f.");
                sender.msg("You set " + target.getName() + "'s infinite chest tokens balance to " + target.getInfiniteChestTokens());
            }

            @Override
            public Integer parse(String s) throws NumberFormatException {
                // Non-numeric amounts throw `NumberFormatException` here, as the signature
                // declares.
                return Integer.parseInt(s);
            }
        });

        registerCommand(new SubCommand("listall", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                if (!(sender instanceof Member)) return;
                Member player = (Member) sender;

                // Prints every stored chest, whatever block now sits at its location, together
                // with its owner's username.
                for (InfiniteChest chest : module.getInfiniteChests().values()) {
                    player.msg("&e" + chest.getLocation().toString() + " &7(" + chest.getOwner().getUsername() + ")");
                }
            }
        });

        registerCommand(new SubCommand("info", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {

                sender.msg("&eTotal Infinite Chests: &f" + Util.format(module.getInfiniteChests().size()));

            }
        });

        registerCommand(new SubCommand("listalllegit", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                if (!(sender instanceof Member)) return;
                Member player = (Member) sender;

                for (InfiniteChest chest : module.getInfiniteChests().values()) {

                    // The world block at each stored location is checked, and only chests whose
                    // block is still `Material.CHEST` are listed.
                    Block block = chest.getLocation().getLocation().getBlock();
                    if (block.getType() == Material.CHEST) {
                        player.msg("&e" + chest.getLocation().toString() + " &7(" + chest.getOwner().getUsername() + ")");
                    }
                }
            }
        });

        registerCommand(new SubCommand("removeallwrongchests", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                if (!(sender instanceof Member)) return;

                // Mismatched chests are first collected and then removed in a second loop, so
                // `removeInfiniteChest` never runs while the values view of `getInfiniteChests` is
                // being iterated.
                List<InfiniteChest> toremove = Lists.newArrayList();

                for (InfiniteChest chest : module.getInfiniteChests().values()) {

                    Block block = chest.getLocation().getLocation().getBlock();
                    if (block.getType() != Material.CHEST) {
                        toremove.add(chest);
                    }
                }

                for (InfiniteChest chest : toremove) {
                    module.removeInfiniteChest(chest.getLocation());
                }
                sender.msg("&c&l(!)&c Totally removed " + toremove.size() + " chests.");

            }
        });
    }
}
