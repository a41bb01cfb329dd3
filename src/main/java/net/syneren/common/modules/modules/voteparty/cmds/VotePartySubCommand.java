package net.syneren.common.modules.modules.voteparty.cmds;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.member.interfaces.Sender;

/**
 * A "/voteparty <name>" subcommand; it needs the permission "voteparty.command.<name>".
 */
@Getter
@Setter
public abstract class VotePartySubCommand {

    private final String name;
    private String args;
    private String description;
    /**
     * Only stored here; nothing in this class checks it.
     */
    private boolean enabled = true;

    public VotePartySubCommand(String name) {
        this.name = name;
    }

    public boolean hasPermission(Sender sender) {
        // Example: the subcommand "start" needs voteparty.command.start.
        return sender.hasPermission("voteparty.command." + name);
    }

    /**
     * False means bad usage, so the caller shows the usage line and description.
     */
    public abstract boolean onCommand(Sender s, String label, String[] args);
}
