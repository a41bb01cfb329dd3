/*
 * Toggles spectate mode for the calling member through "staffmode" or its "spectate" alias. With
 * no tracked entry it records the current location and adds one; otherwise it removes the entry,
 * which teleports the member back.
 */
package net.syneren.common.modules.modules.staffmode;

import java.util.Arrays;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;

public class StaffmodeCommand extends Command {
    private final Staffmode staffmode;

    public StaffmodeCommand(Staffmode staffmode) {
        super("staffmode");
        setAliases(Arrays.asList("spectate"));
        this.staffmode = staffmode;
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        // Passing a Member where getPlayer takes a Player works because Member is a Player
        // subtype.
        SpectatePlayer player = staffmode.getPlayer(member);
        if (player == null) {
            player = new SpectatePlayer(member);
            staffmode.add(player);
            member.msg("&c&lSTAFFMODE&b &l➜ &eSpectate mode has been &a&lenabled&7.");
        } else {
            staffmode.remove(member);
            member.msg("&c&lSTAFFMODE&b &l➜ &eSpectate mode has been &c&ldisabled&7.");
        }
    }
}
