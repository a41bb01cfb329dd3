/*
 * Base for commands whose player handler needs a member of the class named by getMemberClass
 * rather than the class resolved from generics. onPlayerCommand converts the member to that class,
 * messages the player and stops if this fails, then calls onCommand; getTarget looks players up by
 * the same class.
 */
package net.syneren.common.commands.core;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;

public abstract class ServerCommand<T extends Member> extends Command<T> {

	public ServerCommand(String name) {
		super(name);
	}

	@Override
	public void onPlayerCommand(T member, String label, String[] args) {
		T serverMember = Members.getMember(member, getMemberClass());
		if (serverMember == null) {
			member.msg("&c&l(!)&c Something went wrong. Please try a relog.");
			return;
		}
		this.onCommand(serverMember, label, args);
	}

	@Override
	protected T getTarget(String name) {
		return Members.getMember(name, getMemberClass());
	}

	public abstract Class<T> getMemberClass();

	public abstract void onCommand(T member, String label, String[] args);
}
