/*
 * Mirrors the add flow for members leaving an island. The team server's IslandMemberRemoveEvent
 * listener sends the island uuid in a response keyed to the removed member. handleResponse removes
 * that member from their current PolarIslandTeam and clears their team. It also drops the team
 * from the manager once the team has no members left.
 */
package net.syneren.common.polar.team.actions;

import com.google.gson.JsonObject;

import net.syneren.common.member.Members;
import net.syneren.common.polar.team.PolarTeam;
import net.syneren.common.polar.team.PolarTeamMember;
import net.syneren.common.polar.team.island.PolarIslandTeam;
import net.syneren.common.utils.gson.JsonBuilder;
import net.raldenix.polar.common.messages.collection.server.MessageUserDataResponse;
import net.soltaro.craftiislands.events.IslandMemberRemoveEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class IslandRemoveTeamAction extends PolarTeamAction {

    public IslandRemoveTeamAction() {
        super();
    }

    @Override
    public void onTeamServerEnable() {
        registerListener(new Listener() {
            
            @EventHandler
            public void onIslandMemberRemove(IslandMemberRemoveEvent<?> e) {
                JsonObject object = JsonBuilder.object()
                    .add("type", getType())
                    .add("islandUuid", e.getIsland().getUuid())
                    .build();
                
                sendResponseMessage(TEAM_CHANNEL, e.getIslandMember().getUuid(), object);
            }
        });

        //no need to handle any request type
    }

    @Override
    public String getType() {
        return "ISLAND_REMOVE";
    }

    @Override
    public void handleResponse(MessageUserDataResponse message, JsonObject data) {
        PolarTeamMember member = Members.getMember(message.getUser(), PolarTeamMember.class);
        if(member == null) return;
        PolarTeam polarTeam = member.getPolarTeam();
        // Removal works on the member's current team, and a member whose team is not an island
        // team is left unchanged.
        if(!(polarTeam instanceof PolarIslandTeam)) return;
        PolarIslandTeam polarIslandTeam = (PolarIslandTeam) polarTeam;
        polarIslandTeam.removeMember(member);
        member.setPolarTeam(null);

        // For example, a team with one member becomes empty here and is removed, so a later
        // ISLAND_ADD for that island builds a fresh team.
        if(polarIslandTeam.getIslandMembers().isEmpty()) {
            getPolarTeamManager().removeTeam(polarIslandTeam);
        }
    }
}
