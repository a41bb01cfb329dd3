/*
 * Bukkit command object placed in the command map. It turns a CommandSender into the plugin's
 * Sender and forwards the call to a Command. Players are looked up as members and other senders
 * are wrapped as SynerenSender. execute checks the enabled flag, gives console senders
 * onConsoleCommand, checks the permission, then converts the member to T for onPlayerCommand.
 * Until an executor is set, execute returns false and tabComplete returns null.
 */
package net.syneren.common.commands.core;

import java.util.List;

import net.syneren.common.member.Members;
import net.syneren.common.member.core.SynerenSender;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.utils.Util;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public final class ReflectCommand<T extends Member> extends org.bukkit.command.Command {

	private Command<T> executor = null;
	private Class<T> clazz;

	/**
	 * Package-private; Command.register builds it with the member class it resolved.
	 */
	ReflectCommand(Class<T> clazz, String command) {
		super(command);
		this.clazz = clazz;
	}

	@Override
	public boolean execute(CommandSender cs, String label, String[] args) {

		if (executor != null) {

			Sender s;
			if (cs instanceof Player) {
				s = Members.getMember((Player) cs);
			} else {
				s = new SynerenSender(cs);
			}

			// A player with no loaded member record cannot run commands until relogging.
			if (s == null) {
				Util.msg(cs, "&c&l(!)&c Something went wrong. Please try relogging.");
				return true;
			}

			if (!executor.isEnabled()) {
				s.msg("{prefix}This command is currently disabled.");
				return true;
			}

			// Only ConsoleCommandSender reaches onConsoleCommand here. A true return ends
			// handling, and false falls through to the permission check and the "cannot be used
			// from console" message.
			if (cs instanceof ConsoleCommandSender) {
				if (executor.onConsoleCommand(s, label, args)) {
					return true;
				}
			}

			if (!executor.hasPermission(s)) {
				// The denial message also shows the missing permission node.
				s.msg(new String[]{"{prefix}You do not have access to that command.", "&7(&o" + executor.getPermission() + "&r&7)"});
				return true;
			}


			if (s instanceof Member) {
				// If the member cannot be converted to T, nothing runs and no message is sent.
				T member = Members.getMember((Member) s, clazz, true, false);

				if (member != null) {
					executor.onPlayerCommand(member, label, args);
				}
			} else {
				s.msg("{prefix}This command cannot be used from console.");
			}

			return true;
		}

		// False means no executor is set, and Bukkit then reports the command's usage.
		return false;
	}

	@Override
	public List<String> tabComplete(CommandSender cs, String label, String[] args) {
		if (executor != null) {

			Sender s;
			if (cs instanceof Player) {
				s = Members.getMember((Player) cs);
			} else {
				s = new SynerenSender(cs);
			}

			return executor.onTabComplete(s, label, args);
		}
		return null;
	}

	public void setExecutor(Command<T> executor) {
		this.executor = executor;
	}

}
