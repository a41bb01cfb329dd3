package net.syneren.common.modules.modules.playerwarp;

import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.syneren.common.Core;
import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.subcommands.GiveTakeSetCommand;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.playerwarp.enums.PlayerWarpStorage;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.DataFolder;

public class PlayerWarpModuleCommand extends ModuleCommand {

    public PlayerWarpModuleCommand(PlayerWarpModule module) {
        super("adminplayerwarp", module);
        addAliases("adminpwarp");

        // Arguments are <player> <warp>. The row is deleted asynchronously while the cache and the
        // sync message are updated immediately, so a failed delete leaves the row in place and it
        // comes back on the next load.
        registerCommand(new SubCommand("delwarp", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                if (args.length < 2) {
                    sender.msg("&c&l(!)&c Please use /adminplayerwarp delwarp <player> <warp>");
                    return;
                }

                String warpName = args[1];
                PlayerWarp warp = module.findByNameAndOwner(args[0], warpName);
                if (warp == null) {
                    Util.msgPrefix(sender, "&c", args[0] + " does not own a warp with that name.");
                    return;
                }

                // Deletes from SQL, or the warp's file when the module uses file storage.
                if (module.getStorage() == PlayerWarpStorage.SQL) {
                    Core.getScheduler().runTaskAsynchronously(() -> {
                        try (Connection c = Core.getDatabaseHandler().getConnection()) {
                            PreparedStatement statement = c.prepareStatement("DELETE FROM " + module.getSettings().getTable() + " WHERE id = ?");
                            statement.setInt(1, warp.getId());
                            statement.executeUpdate();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    });
                } else {
                    try {
                        Files.delete(DataFolder.get().toPath().resolve("playerwarps").resolve(warp.toFileName()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                module.getWarps().remove(warp.getId());
                Util.msgPrefix(sender, "&a", "The warp " + warp.getName() + " from " + args[0] + " has been removed.");
                module.sendWarpSync(warp, "DELETE");
            }
        });

        // Admin subcommands to view, give, take and set a member's warp token balance.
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
                // Taking more than the balance stops at zero, so the reported new balance can be
                // higher than the old balance minus the amount.
                member.removeWarpTokens(amount);
                member.sendMessage("&e&l(!)&c " + amount + "&f player warp tokens has been taken to your account.");
                s.msg(amount + " player warp tokens taken from " + member.getName() + " account. New balance: " + member.getWarpTokens());
            }

            @Override
            public void set(PlayerWarpMember member, Integer amount, Sender s) {
                // Sets the value as given, with no clamp here, so a negative amount is stored as
                // is.
                member.setWarpTokens(amount);
                member.sendMessage("&e&l(!)&f Your player warp tokens balance was set to &e" + amount + "&f.");
                s.msg("You set " + member.getName() + "'s player warp tokens balance to " + member.getWarpTokens());

            }

            @Override
            public Integer parse(String s) throws NumberFormatException {
                // A non-numeric argument throws NumberFormatException, which is left for
                // GiveTakeSetCommand to handle.
                return Integer.parseInt(s);
            }
        });
    }
}
