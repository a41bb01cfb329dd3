/*
 * Registers the adminminesuit command with a reload subcommand and three subcommands that act on
 * an online player named in the first argument. One adds experience to the suit that player is
 * wearing, one gives them every piece of a suit, and one gives them a suit's currency items. Each
 * subcommand checks the argument count first, then resolves the target and, where needed, the suit
 * by id. On any failure it replies with usage or an error and returns.
 */
package net.syneren.common.modules.modules.minesuit.command;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.minesuit.MineSuit;
import net.syneren.common.modules.modules.minesuit.MineSuitMember;
import net.syneren.common.modules.modules.minesuit.MineSuitModule;
import net.syneren.common.modules.modules.minesuit.MineSuitPiece;
import net.syneren.common.modules.modules.minesuit.MineSuitPieceType;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.inventory.ItemStack;

public class MineSuitAdminCommand extends ModuleCommand {

    public MineSuitAdminCommand(MineSuitModule module) {
        super("adminminesuit", module);

        addAliases("adminminesuits");
        registerReloadCommand();

        registerCommand(new SubCommand("giveexp", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                if(args.length < 2) {
                    sender.msg("&c&l(!)&c Please use /adminminesuit giveexp <player> <amount>");
                    return;
                }

                // The target is fetched as a MineSuitMember because experience is added through
                // the suit that member is wearing.
                MineSuitMember target = Members.getMember(args[0], MineSuitMember.class);

                if(target == null) {
                    sender.msg(Lang.TARGET_NOT_ONLINE);
                    return;
                }
                if(target.getWearingMineSuit() == null) {
                    sender.msg("&c&l(!)&c Target is not wearing a minesuit.");
                    return;
                }

                // Passes 1 as the fallback value to Util.parseInt for the amount. No confirmation
                // message is sent back to the sender.
                target.getWearingMineSuit().addExperience(target, Util.parseInt(args[1], 1));
            }
        });

        registerCommand(new SubCommand("givesuit", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                if(args.length < 2) {
                    sender.msg("&c&l(!)&c Please use /adminminesuit givesuit <player> <type>");
                    return;
                }

                Member target = Members.getMember(args[0]);

                if(target == null) {
                    sender.msg(Lang.TARGET_NOT_ONLINE);
                    return;
                }

                String mineSuitName = args[1];
                // Suits are looked up by their id string. When nothing matches, every key of the
                // suits map is listed so the sender can retry with a valid one.
                MineSuit mineSuit = module.getFromId(mineSuitName);

                if(mineSuit == null) {
                    sender.msg("&c&l(!)&c That suit does not exist. Available suits are:");
                    for(String s : module.getSuits().keySet()) {
                        sender.msg(" &8▏ &7" + s);
                    }
                    return;
                }

                // Give every mine suit piece
                for(MineSuitPiece value : mineSuit.getMappedPieces().values()) {
                    // Only the helmet is built with the target's MineSuitMember, and the other
                    // pieces pass null to makeItem. The member is looked up again from target
                    // because target is a plain Member here.
                    Util.giveItemStack(target, mineSuit.makeItem(value.getItemStack(),
                            value.getPieceType() == MineSuitPieceType.HELMET ? Members.getMember(target, MineSuitMember.class) : null).toItemStack());
                }
                sender.msg("&a&l(!)&a You gave " + target.getName() + " a " + mineSuit.getName() + " Suit.");
            }
        });

        registerCommand(new SubCommand("givecurrency", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                if(args.length < 2) {
                    sender.msg("&c&l(!)&c Please use /adminminesuit givecurrency <player> <type> [amount] [alias]");
                    return;
                }

                Member target = Members.getMember(args[0]);

                if(target == null) {
                    sender.msg(Lang.TARGET_NOT_ONLINE);
                    return;
                }

                String mineSuitName = args[1];
                MineSuit mineSuit = module.getFromId(mineSuitName);

                if(mineSuit == null) {
                    sender.msg("&c&l(!)&c That suit does not exist. Available suits are:");
                    for(String s : module.getSuits().keySet()) {
                        sender.msg(" &8▏ &7" + s);
                    }
                    return;
                }

                // The amount starts at 1 and stays 1 when the third argument is not an integer.
                // Any integer that does parse, including zero or a negative number, is passed on
                // unchanged.
                int amount = 1;
                if(args.length >= 3) {
                    try {
                        amount = Integer.parseInt(args[2]);
                    } catch(NumberFormatException ignored) {}
                }

                // The fourth argument must be the word alias, in any case, to hand out every alias
                // currency item, each with the same amount. Anything else gives the main currency
                // through getCurrency(amount).
                if(args.length >= 4 && args[3].equalsIgnoreCase("alias")) {
                    for(ItemStack itemStack : mineSuit.getAliasesCurrency()) {
                        Util.giveItemStack(target, new ItemBuilder(itemStack).setAmount(amount).toItemStack());
                    }
                } else {
                    Util.giveItemStack(target, mineSuit.getCurrency(amount));
                }

            }
        });
    }

}
