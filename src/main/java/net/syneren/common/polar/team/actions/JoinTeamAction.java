/*
 * Keeps a player's island membership and island team in step across servers. On servers other than
 * the team server, each player join sends a JOIN request over the team channel, keyed by the
 * player's UUID. The team server answers in handleRequest with the player's member data and island
 * data, or JSON null when the player has no island. handleResponse, back on the joining server,
 * stores the member data. It then either registers the received team with the shared
 * PolarTeamManager or adds the member to the team already known under that island UUID.
 */
package net.syneren.common.polar.team.actions;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.polar.team.PolarTeamMember;
import net.syneren.common.polar.team.island.PolarIslandMember;
import net.syneren.common.polar.team.island.PolarIslandTeam;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.gson.JsonBuilder;
import net.raldenix.polar.common.messages.collection.server.MessageUserDataRequest;
import net.raldenix.polar.common.messages.collection.server.MessageUserDataResponse;
import net.soltaro.craftiislands.SynerenIslandsPlugin;
import net.soltaro.craftiislands.island.Island;
import net.soltaro.craftiislands.member.IslandMember;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinTeamAction extends PolarTeamAction {

    public static final String ISLAND_DATA_NOT_FOUND = Util.color("&c&l(!)&c Could not load island data.");
    
    @Override
    public void onOtherServerEnable() {
        registerListener(new Listener() {
            @EventHandler
            public void onJoin(PlayerJoinEvent e) {
                // The payload carries only the type; the player travels as the message's user,
                // which the team server reads back with message.getUser().
                JsonObject object = JsonBuilder.object()
                    .add("type", getType())
                    .build();
                    
                Player player = e.getPlayer();
                UUID uuid = player.getUniqueId();
                sendRequestMessage(TEAM_CHANNEL, uuid, object);

                // Runs 50 ticks after the join
                Core.getScheduler().runTaskLater(() -> {
                    if (!player.isOnline()) return;
                }, 50L);
            }
        });
    }

    @Override
    public String getType() {
        return "JOIN";
    }

    @Override
    public void handleRequest(MessageUserDataRequest message, JsonObject data) {
        // With no island member record for the user, no response is sent, so handleResponse never
        // runs for that join.
        IslandMember islandMember = SynerenIslandsPlugin.getInstance().getMainManager().getMemberHandler().getMember(message.getUser());

        if (islandMember == null) return;

        PolarIslandMember polarIslandMember = new PolarIslandMember();
        polarIslandMember.setUuid(islandMember.getUuid());
        // The chat channel is stored as its numeric id so it can travel as a JSON int.
        polarIslandMember.setChatChannel(islandMember.getChatChannel().getId());

        // Starts as JSON null, so a player without an island sends "island": null, which
        // PolarIslandTeam.deserialize turns into null and handleResponse treats as having no team.
        JsonElement islandElement = JsonBuilder.nullValue();

        Island island = islandMember.getIsland();
        if (island != null) {
            PolarIslandTeam polarIslandTeam = new PolarIslandTeam();
            polarIslandTeam.setUuid(island.getUuid());
            List<UUID> islandMembers = new ArrayList<>();
            // Only the UUIDs of the island's members are sent, not their member objects.
            for (IslandMember islandIslandMember : island.getIslandMembers()) {
                islandMembers.add(islandIslandMember.getUuid());
            }
            polarIslandTeam.setIslandMembers(islandMembers);
            polarIslandTeam.setIslandHome(LazyLocation.of(island.getSpawn()));
            islandElement = polarIslandTeam.serialize();
        }

        JsonObject object = JsonBuilder.object()
            .add("type", getType())
            .add("member", polarIslandMember.serialize())
            .add("island", islandElement)
            .build();

        sendResponseMessage(TEAM_CHANNEL, message.getUser(), object);
    }

    @Override
    public void handleResponse(MessageUserDataResponse message, JsonObject data) {
        // When no PolarTeamMember is found for the user, the response is dropped.
        PolarTeamMember member = Members.getMember(message.getUser(), PolarTeamMember.class);

        if (member == null) return;

        PolarIslandMember polarIslandMember = PolarIslandMember.deserialize(data.get("member"));
        PolarIslandTeam polarIslandTeam = PolarIslandTeam.deserialize(data.get("island"));

        // The member data is set before the team check, so it is updated even when the player has
        // no island.
        member.setPolarMember(polarIslandMember);

        if (polarIslandTeam == null) {
            member.setPolarTeam(null);
            return;
        }

        // Teams are looked up by island UUID. A team already held locally stays the one shared
        // instance, and this member's UUID is appended to it. An unknown team is registered as
        // received, with the member list that came from the team server.
        PolarIslandTeam team = getPolarTeamManager().getTeam(polarIslandTeam.getUuid());
        if (team == null) {
            team = polarIslandTeam;
            getPolarTeamManager().addTeam(team);
        } else {
            team.addMember(member);
        }
        member.setPolarTeam(team);
    }
    
}
