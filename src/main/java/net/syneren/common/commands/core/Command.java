/*
 * Abstract base for the plugin's commands, typed by the Member class its player handler receives.
 * The constructor sets the permission to permissionBase plus the name. register() wraps the
 * command in a ReflectCommand carrying the resolved member class, aliases and permission, removes
 * any existing entry of that name from the server's known commands, adds the wrapper to the
 * command map and points it back at this object. Subclasses implement onPlayerCommand and may
 * override onConsoleCommand and onTabComplete. getTarget resolves a player online, or else loads
 * one offline on an asynchronous task.
 */
package net.syneren.common.commands.core;

import com.earth2me.essentials.User;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.member.interfaces.load.MemberDataLoad;
import net.syneren.common.utils.plugin.EssAPI;
import net.syneren.common.utils.reflection.GenericTypeReflection;

import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

@SuppressWarnings("unchecked")
public abstract class Command<T extends Member> {

	/**
	 * Read at construction, so setPermissionBase only affects commands built after it is called;
	 * with this value "pika" gets "syneren.common.command.pika".
	 */
	public static String permissionBase = "syneren.common.command.";

	private final String name;
	/**
	 * Always true, since nothing in the class changes it.
	 */
	private final boolean enabled = true;
	private List<String> aliases = new ArrayList<>();
	private String permission;

	public Command(String name) {
		this.name = name;
		usePermission();
	}

	protected void addAliases(String aliases) {
		this.aliases.add(aliases);
	}

	protected void usePermission() {
		permission = permissionBase + name;
	}

	/**
	 * A null permission lets every sender through.
	 */
	public boolean hasPermission(Sender cs) {
		return permission == null || cs.hasPermission(permission);
	}

	public boolean onConsoleCommand(Sender s, String label, String[] args) {
		return false;
	}

	/**
	 * Default completion returns online player names that start with the last word, ignoring case,
	 * sorted case-insensitively; with no arguments it returns an empty immutable list.
	 */
	public List<String> onTabComplete(Sender s, final String label, String[] args) {
		if (args.length == 0) {
			return ImmutableList.of();
		}

		String lastWord = args[args.length - 1];

		// Visibility filtering applies only when the sender is a Player, which is then cast to
		// Member; other senders see every name.
		Member senderMember = s instanceof Player ? (Member) s : null;
		final List<String> matchedPlayers = new ArrayList<>();

		// With no sender or no server, the empty list is returned.
		if(s != null && s.getServer() != null) {
			for (Player player : s.getServer().getOnlinePlayers()) {
				// Vanished players are hidden; Essentials may not be installed
				try {
					User user = EssAPI.getUser(player);
					if(user != null && user.isVanished()) continue;
				}catch (NoClassDefFoundError e) {}

				String name = player.getName();
				if ((senderMember == null || senderMember.canSee(player))
						&& StringUtil.startsWithIgnoreCase(name, lastWord)) {
					matchedPlayers.add(name);
				}
			}

			matchedPlayers.sort(String.CASE_INSENSITIVE_ORDER);
			return matchedPlayers;

		}

		return matchedPlayers;
	}

	/**
	 * Joins arguments from indexStart with single spaces and drops the trailing space, e.g.
	 * ["a","b","c"] from 1 gives "b c"; an indexStart at or past the end gives "".
	 */
	protected String getArgsAsString(String[] args, int indexStart) {
		StringBuilder message = new StringBuilder();
		for (int i = indexStart; i < args.length; i++) {
			message.append(args[i]).append(" ");
		}

		String msg = message.toString();
		if (msg.endsWith(" ")) {
			msg = msg.substring(0, msg.length() - 1);
		}
		return msg;
	}

	public void unregister() {
		Core.getCommandHandler().unregisterCommand(this);
	}

	public abstract void onPlayerCommand(T member, String label, String[] args);

	/**
	 * An online match is passed to the callback at once. Otherwise a member is registered under
	 * the name with a random UUID and loaded offline on an asynchronous task. The callback gets
	 * that member only if the load succeeded and it is an instance of T; otherwise it gets null.
	 */
	protected void getTarget(String name, Consumer<T> callback) {
		T member = getTarget(name);

		if (member != null) {
			callback.accept(member);
			return;
		}

		Class<T> clazz = returnedClass();

		MemberDataLoad offlineMember = Core.getMemberHandler().registerMember(name, UUID.randomUUID());

		Core.getScheduler().runTaskAsynchronously(() -> offlineMember.loadOffline(status -> {
			if (status.isSuccess()) {
				if (clazz.isInstance(offlineMember)) {
					callback.accept(clazz.cast(offlineMember));
				} else {
					callback.accept(null);
				}
			} else {
				callback.accept(null);
			}
		}));
	}

	/**
	 * The old entry is removed before registering, so this wrapper takes the name. The executor is
	 * set last, so execute returns false and does nothing until then.
	 */
	void register() {
		ReflectCommand<T> cmd = new ReflectCommand<>(returnedClass(), name);
		if (aliases != null) {
			cmd.setAliases(aliases);
		}
		if (permission != null && permission.isEmpty() == false) {
			cmd.setPermission(permission);
		}

		Core.getCommandHandler().unregisterCommand(cmd.getName());

		// The server name is the fallback prefix that the command map uses for this command's
		// namespaced label.
		Core.getCommandHandler().getCommandMap().register(cmd.getName(), Core.getInstance().getServerName(), cmd);
		cmd.setExecutor(this);
	}

	protected T getTarget(String name) {
		return Members.getMember(name, returnedClass());
	}

	protected T getTargetExact(String name) {
		return Members.getMemberExact(name, returnedClass());
	}

	/**
	 * Resolves T from the subclass's generic declaration on every call, falling back to Member
	 * when the lookup gives null.
	 */
	public Class<T> returnedClass() {
		Class<T> clazz = (Class<T>) GenericTypeReflection.getTypeArguments(Command.class, this.getClass()).get(0);
		if (clazz == null)
			clazz = (Class<T>) Member.class;

		return clazz;
	}

	public static void setPermissionBase(String permissionBase) {
		Command.permissionBase = permissionBase;
	}

	public String getName() {
		return name;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public List<String> getAliases() {
		return aliases;
	}

	public void setAliases(List<String> aliases) {
		this.aliases = aliases;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}
}
