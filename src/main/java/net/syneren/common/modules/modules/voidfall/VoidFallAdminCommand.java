/*
 * Registers the "adminvoidfall" command together with the subcommand that registerReloadCommand
 * adds and a "setspawn" subcommand. setspawn turns the sender's location into a JSON object
 * holding coordinates, yaw, pitch and world name. That object is deserialized into a Point, stored
 * in the module's data, and saved before the sender is told.
 */
package net.syneren.common.modules.modules.voidfall;

import org.bukkit.Location;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.utils.gson.JsonBuilder;
import net.syneren.common.utils.helper.serialize.Point;

/**
 * Admin command "adminvoidfall": setspawn saves the sender's position as the rescue point.
 */
public class VoidFallAdminCommand extends ModuleCommand {
    public VoidFallAdminCommand(VoidFallModule module) {
        super("adminvoidfall", module);
        registerReloadCommand();
        registerCommand(new SubCommand("setspawn", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // A sender that is not a Member has no location, so the command returns without a
                // reply.
                if (!(sender instanceof Member)) return;
                Location location = ((Member) sender).getLocation();
                // Passing the location through Point.deserialize builds the point from the same
                // field names that Point's JSON form uses.
                module.getData().setSpawnPoint(Point.deserialize(JsonBuilder.object()
                        .add("x", location.getX()).add("y", location.getY()).add("z", location.getZ())
                        .add("yaw", location.getYaw()).add("pitch", location.getPitch())
                        .add("world", location.getWorld().getName()).build()));
                // The data is saved immediately, so the new point does not depend on any later
                // save.
                module.getData().save();
                sender.msg("&a&l(!)&a The void fall spawn point has been set to your location.");
            }
        });
    }
}
