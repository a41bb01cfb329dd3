/*
 * Keeps each server's polar island teams in step when a member joins an island. On the team
 * server, an IslandMemberAddEvent listener sends a response keyed to the added member's uuid,
 * carrying the island uuid. handleResponse adds that member to the matching PolarIslandTeam,
 * creating and registering the team when none exists yet, and then points the member at it.
 */
package net.syneren.common.polar.team.actions;

import com.google.gson.JsonObject;

import java.util.UUID;

import net.syneren.common.member.Members;
import net.syneren.common.polar.team.PolarTeamMember;
import net.syneren.common.polar.team.island.PolarIslandTeam;
import net.syneren.common.utils.gson.JsonBuilder;
import net.raldenix.polar.common.messages.collection.server.MessageUserDataResponse;
import net.soltaro.craftiislands.events.IslandMemberAddEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class IslandAddTeamAction extends PolarTeamAction {

    public IslandAddTeamAction() {
        super();
    }

    @Override
    public void onTeamServerEnable() {
        registerListener(new Listener() {
            
            @EventHandler
            public void onIslandMemberAdd(IslandMemberAddEvent<?> e) {
                JsonObject object = JsonBuilder.object()
                    .add("type", getType())
                    .add("islandUuid", e.getIsland().getUuid())
                    .build();
                
                // Keyed to the added member, so handleResponse looks up that member rather than
                // whoever triggered the add.
                sendResponseMessage(TEAM_CHANNEL, e.getIslandMember().getUuid(), object);
            }
        });

        // no need to handle any request type
    }

    @Override
    public String getType() {
        return "ISLAND_ADD";
    }

    @Override
    public void handleResponse(MessageUserDataResponse message, JsonObject data) {
        PolarTeamMember member = Members.getMember(message.getUser(), PolarTeamMember.class);
        if(member == null) return;
        UUID islandUuid = UUID.fromString(data.get("islandUuid").getAsString());
        PolarIslandTeam team = getPolarTeamManager().getTeam(islandUuid);
        // For the first member seen on this island, the team gets its uuid and that member before
        // it is registered, so it is never in the manager empty.
        if(team == null) {
            team = new PolarIslandTeam();
            team.setUuid(islandUuid);
            team.addMember(member);
            getPolarTeamManager().addTeam(team);
        } else {
            team.addMember(member);
        }
        // Set in both branches, so the member always ends up pointing at the team that now lists
        // them.
        member.setPolarTeam(team);
    }
}
