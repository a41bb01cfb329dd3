/*
 * Provides the "adminpolar" admin command with two subcommands. "list" compares the number of
 * teams held in the team manager's cache with the number of distinct teams reachable through
 * online members. "debug" flips a static DEBUG flag and reports its new state to the sender.
 */
package net.syneren.common.polar;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.syneren.common.commands.AbstractSubCommandExecutor;
import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.polar.team.PolarTeam;
import net.syneren.common.polar.team.PolarTeamManager;
import net.syneren.common.polar.team.PolarTeamMember;
import net.syneren.common.polar.team.island.PolarIslandTeam;

public class AdminPolarCommand extends AbstractSubCommandExecutor<Member, SubCommand<Member>> {
    private final CommonPolarHook commonPolarHook;
    private final PolarTeamManager teamManager;

    /**
     * Static, so one toggle is shared by every instance of this command; the debug subcommand
     * below flips it.
     */
    public static boolean DEBUG = false;

    public AdminPolarCommand(CommonPolarHook commonPolarHook) {
        super("adminpolar");
        this.commonPolarHook = commonPolarHook;
        this.teamManager = commonPolarHook.getTeamManager();

        // An inner class instance, so it can read this command's teamManager.
        registerCommand(new ListSubcommand(this));

        registerCommand(new SubCommand<Member>("debug", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // Each call inverts the flag: the first call turns false into true, and the second
                // turns it back.
                DEBUG = !DEBUG;
                sender.msg("&a&l(!)&a CommonPolar debugging is now " + (DEBUG ? "&2enabled" : "&cdisabled"));
            }
        });
    }

    /**
     * The two numbers it prints can differ, because the cache may hold teams that have no online
     * member.
     */
    public class ListSubcommand extends SubCommand<Member> {

        public ListSubcommand(PermissionBase base) {
            super("list", base);
        }

        @Override
        public void onCommand(Sender sender, String label, String[] args) {
            Map<UUID, PolarIslandTeam> teams = teamManager.getTeams();
            sender.msg("&eTotal teams in cache: &f" + teams.size());

            // A set, so members that point to the same team count once; three online members of
            // one team add 1.
            Set<PolarTeam> teamsFromOnlineMembers = new HashSet<>();
            for (PolarTeamMember polarTeamMember : Members.getMemberList(PolarTeamMember.class)) {
                PolarTeam polarTeam = polarTeamMember.getPolarTeam();
                if (polarTeam != null)
                    teamsFromOnlineMembers.add(polarTeam);
            }

            sender.msg("&eTotal teams from online players: &f" + teamsFromOnlineMembers.size());
        }
    }

    @Override
    public String getBasePermission() {
        return "grizzly.adminpolar.";
    }
}
