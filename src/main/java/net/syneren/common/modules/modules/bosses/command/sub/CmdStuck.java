/*
 * Implements "stuck": finds the nearest active boss around the sending player and teleports it
 * back to its spawn location, raised by 0.1 blocks. The search radius defaults to 15 and is
 * clamped to between 1 and 50. Only one boss is moved per call, and the command is refused when
 * boss-logic is off.
 */
package net.syneren.common.modules.modules.bosses.command.sub;

import java.util.Comparator;
import java.util.List;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.bosses.BossHandler;
import net.syneren.common.modules.modules.bosses.BossesModule;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.utils.Util;
import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class CmdStuck extends SubCommand<Member> {
    private final BossesModule module;
    public CmdStuck(PermissionBase permissionBase, BossesModule module) {
        super("stuck",permissionBase);
        this.module = module;
        setPermission("stuck");
        setUsage("[radius]");
        setDescription("Teleport a boss that is stuck back to his spawn location");
    }



    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        if (!module.getConfig().getBoolean("boss-logic")) {
            sender.sendMessage(Util.color("&c&l(!) &cThis command cannot be used."));
            return;
        }

        // The player's position is the centre of both the entity search and the distance checks.
        Player player = (Player)sender;
        double radius = 15;
        if (args.length > 0) {
            try {
                // Clamped, so "80" gives 50, "0.5" gives 1, and an unparseable value keeps 15.
                radius = Math.max(Math.min(50, Double.parseDouble(args[0])), 1);
            }
            catch (NumberFormatException numberFormatException) {
            }
        }
        // getNearbyEntities searches a box with half-size radius, so corner entities can be
        // farther than radius; the distance test below trims the result to a sphere.
        List<Entity> entityList = player.getNearbyEntities(radius, radius, radius);
        // Sorting by distance makes the first boss reached in the loop the closest one.
        entityList.sort(Comparator.comparingDouble(entity1 -> player.getLocation().distance(entity1.getLocation())));
        for (Entity entity : entityList) {
            ActiveBoss boss = BossHandler.getInstance().getFromEntity(entity);
            if (boss == null || !(entity.getLocation().distance(player.getLocation()) <= radius)) continue;
            // The spawn location is cloned so add does not alter the location stored on the boss.
            entity.teleport(boss.getSpawnLocation().clone().add(0.0, 0.1, 0.0));
            sender.sendMessage(Util.color("&a➟ Boss " + ChatColor.BOLD + boss.getBoss().getBossType().getColorPrefix() + boss.getBoss().getBossType().getName() + " &ahas been teleported to his spawn location."));
            // Returning after the first match moves just the closest boss.
            return;
        }
        sender.sendMessage(Util.color("&cNo boss found in a radius of " + radius + " blocks."));
    }

}
