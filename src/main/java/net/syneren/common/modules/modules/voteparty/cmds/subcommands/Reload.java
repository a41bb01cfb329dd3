/*
 * Reloads the vote party settings: the config file is reread from disk, written back, and then
 * VoteParty reloads its own data from it before the sender is told it succeeded.
 */
package net.syneren.common.modules.modules.voteparty.cmds.subcommands;

import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.voteparty.VoteParty;
import net.syneren.common.modules.modules.voteparty.cmds.VotePartySubCommand;

public class Reload extends VotePartySubCommand {

    private VoteParty vp;

    public Reload(VoteParty vp) {
        super("reload");
        this.vp = vp;
    }

    @Override
    public boolean onCommand(Sender s, String label, String[] args) {
        // The config is reread before loadConfigData, so VoteParty picks up the file's new
        // contents and not the cached ones.
        vp.getConfig().reloadConfig();
        vp.getConfig().saveConfig();
        vp.loadConfigData();
        s.msg("Reloaded successfully.");
        return true;
    }
}
