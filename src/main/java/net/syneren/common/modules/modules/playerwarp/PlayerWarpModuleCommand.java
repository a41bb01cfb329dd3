/*
 * Adds the adminplayerwarp command, alias adminpwarp. Its delwarp subcommand deletes another
 * player's warp by owner name and warp name. Its tokens subcommand shows, gives, takes or sets a
 * member's warp token balance through the shared give/take/set handler.
 */
package net.syneren.common.modules.modules.playerwarp;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.subcommands.GiveTakeSetCommand;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.utils.Util;

public class PlayerWarpModuleCommand extends ModuleCommand {

    public PlayerWarpModuleCommand(PlayerWarpModule module) {
        super("adminplayerwarp", module);
        addAliases("adminpwarp");

        // Arguments are <player> <warp>. The row (asynchronously) or the file is deleted while the
        // cache and the sync message are updated immediately, so a failed delete leaves the warp
        // in place and it comes back on the next load.
        registerCommand(new SubCommand("delwarp", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                if (args.length < 2) {
                    sender.msg("&c&l(!)&c Please use /adminplayerwarp delwarp <player> <warp>");
                    return;
                }

                String warpName = args[1];
                // The owner argument must match the stored owner name exactly, including case,
                // while the warp name may differ in case.
                PlayerWarp warp = module.findByNameAndOwner(args[0], warpName);
                if (warp == null) {
                    Util.msgPrefix(sender, "&c", args[0] + " does not own a warp with that name.");
                    return;
                }

                module.deleteWarp(warp);
                Util.msgPrefix(sender, "&a", "The warp " + warp.getName() + " from " + args[0] + " has been removed.");
                // The DELETE message carries the whole serialized warp, and receivers remove the
                // entry by that warp's id.
                module.sendWarpSync(warp, "DELETE");
            }
        });

        registerCommand(new GiveTakeSetCommand<PlayerWarpMember, Integer>("tokens", this) {

            @Override
            public void get(PlayerWarpMember member, Sender s) {
                s.msg(member.getName() + "'s player warp tokens balance: " + member.getWarpTokens());
            }

            @Override
            public void give(PlayerWarpMember member, Integer amount, Sender s) {
                member.addWarpTokens(amount);
                member.sendMessage("&e&l(!)&a " + amount + "&f player warp tokens has been added to your account.");
                s.msg(amount + " player warp tokens added to " + member.getName() + " account. New balance: " + member.getWarpTokens());
            }

            @Override
            public void take(PlayerWarpMember member, Integer amount, Sender s) {
                // Removal clamps at zero, so taking 5 from a balance of 3 reports 5 taken but a
                // new balance of 0.
                member.removeWarpTokens(amount);
                member.sendMessage("&e&l(!)&c " + amount + "&f player warp tokens has been taken to your account.");
                s.msg(amount + " player warp tokens taken from " + member.getName() + " account. New balance: " + member.getWarpTokens());
            }

            @Override
            public void set(PlayerWarpMember member, Integer amount, Sender s) {
                // Unlike take, set stores the amount as given, with no lower bound.
                member.setWarpTokens(amount);
                member.sendMessage("&e&l(!)&f Your player warp tokens balance was set to &e" + amount + "&f.");
                s.msg("You set " + member.getName() + "'s player warp tokens balance to " + member.getWarpTokens());

            }

            @Override
            public Integer parse(String s) throws NumberFormatException {
                // Non-numeric input such as "abc" throws NumberFormatException, which the
                // signature passes on to the caller.
                return Integer.parseInt(s);
            }
        });
    }
}
