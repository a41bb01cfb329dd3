/*
 * Base for the raldenix subcommands that keeps a typed reference to the executor, so subclasses
 * can read and change its maintenance and reboot state.
 */
package net.syneren.common.commands.commands.raldenix;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.interfaces.Member;

public abstract class RaldeNixSubCommand extends SubCommand<Member> {
    protected final RaldeNixExecutor executor;

    public RaldeNixSubCommand(String name, RaldeNixExecutor executor) {
        super(name, executor);
        this.executor = executor;
    }
}
