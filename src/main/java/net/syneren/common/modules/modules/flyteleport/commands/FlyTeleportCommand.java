/*
 * Parses "/flyteleport" arguments into a start point, a destination, a tick period and an optional
 * arc height and point count. It then starts a FlyTeleportTask on a repeating timer that carries
 * the named player from one point to the other. Players take the same path as the console, since
 * the player handler forwards to the console handler. An invalid number stops the command with a
 * message naming the bad argument, while combat-tagged or already mounted targets are skipped
 * without a message.
 */
package net.syneren.common.modules.modules.flyteleport.commands;

import java.util.Optional;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.flyteleport.FlyTeleportModule;
import net.syneren.common.modules.modules.flyteleport.task.FlyTeleportTask;
import net.syneren.common.utils.Input;
import net.jartex.combatlog.combat.CombatManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class FlyTeleportCommand extends Command<Member> {

	private final FlyTeleportModule module;

	public FlyTeleportCommand(String name, FlyTeleportModule module) {
		super(name);
		this.module = module;
		setPermission("flyteleport.command");
	}

	@Override
	public boolean onConsoleCommand(Sender sender, String label, String[] args) {
		// At least eight arguments are needed: the player, six coordinates and the delay; fewer
		// falls through to the usage message.
		if (args.length > 7) {
			Player target = Bukkit.getPlayer(args[0]);
			if (target == null) {
				sender.sendMessage("&c&l(!) &cPlayer \"" + args[0] + "\" not found");
				return true;
			}

			// An eleventh argument equal to "true" in any letter case skips the combat check. It
			// can only follow height and points, e.g. "p 0 64 0 10 64 10 2 5 20 true".
			boolean ignoreCombat = args.length > 10 && args[10].equalsIgnoreCase("true");
			if (!ignoreCombat) {
				// The combat plugin is optional; skip the check when it is not installed
				try {
					Class.forName("net.jartex.combatlog.combat.CombatManager");
					if (CombatManager.isTagged(target.getName())) {
						return true;
					}
				} catch (ClassNotFoundException ignored) {
				}
			}

			// A target already riding something is left alone, which also keeps a second flight
			// from starting while the stand of the first one carries them.
			if (target.getVehicle() != null) {
				return true;
			}

			Optional<Double> x1 = Input.tryDouble(args[1]);
			if (!x1.isPresent()) {
				sender.sendMessage("&c&l(!) &c\"" + args[1] + "\" is not a number.");
				return true;
			}

			Optional<Double> y1 = Input.tryDouble(args[2]);
			if (!y1.isPresent()) {
				sender.sendMessage("&c&l(!) &c\"" + args[2] + "\" is not a number.");
				return true;
			}

			Optional<Double> z1 = Input.tryDouble(args[3]);
			if (!z1.isPresent()) {
				sender.sendMessage("&c&l(!) &c\"" + args[3] + "\" is not a number.");
				return true;
			}

			Optional<Double> x2 = Input.tryDouble(args[4]);
			if (!x2.isPresent()) {
				sender.sendMessage("&c&l(!) &c\"" + args[4] + "\" is not a number.");
				return true;
			}

			Optional<Double> y2 = Input.tryDouble(args[5]);
			if (!y2.isPresent()) {
				sender.sendMessage("&c&l(!) &c\"" + args[5] + "\" is not a number.");
				return true;
			}

			Optional<Double> z2 = Input.tryDouble(args[6]);
			if (!z2.isPresent()) {
				sender.sendMessage("&c&l(!) &c\"" + args[6] + "\" is not a number.");
				return true;
			}

			Optional<Integer> delay = Input.tryInteger(args[7]);
			if (!delay.isPresent()) {
				sender.sendMessage("&c&l(!) &c\"" + args[7] + "\" is not a number.");
				return true;
			}

			// Both points use the target's current world, so a flight never crosses worlds.
			Location start = new Location(target.getLocation().getWorld(), x1.get(), y1.get(), z1.get());
			Location destination = new Location(target.getLocation().getWorld(), x2.get(), y2.get(), z2.get());

			FlyTeleportTask task;
			// The optional arguments pick the constructor. With neither given, the task derives
			// both height and point count; with height only, it derives just the point count.
			if (args.length > 8) {
				Optional<Double> height = Input.tryDouble(args[8]);
				if (!height.isPresent()) {
					sender.sendMessage("&c&l(!) &c\"" + args[8] + "\" is not a number.");
					return true;
				}

				if (args.length > 9) {
					Optional<Integer> points = Input.tryInteger(args[9]);
					if (!points.isPresent()) {
						sender.sendMessage("&c&l(!) &c\"" + args[9] + "\" is not a number.");
						return true;
					}

					task = new FlyTeleportTask(module, target, start, destination, height.get(), points.get());
				} else {
					task = new FlyTeleportTask(module, target, start, destination, height.get());
				}
			} else {
				task = new FlyTeleportTask(module, target, start, destination);
			}

			// Starts with no initial delay, and the delay argument is the period in ticks between
			// arc steps, so a flight lasts about the point count times delay ticks.
			task.runTaskTimer(Core.getPlugin(), 0, delay.get());

			return true;
		}

		sender.sendMessage("&c&l(!) &cUsage: &7/flyteleport <player> <x1> <y1> <z1> <x2> <y2> <z2> <delay> [height] [points]");
		return true;
	}

	@Override
	public void onPlayerCommand(Member member, String label, String[] args) {
		onConsoleCommand(member, label, args);
	}
}
