/*
 * Registers the team actions and routes team-channel messages to them, with the route chosen by
 * whether the SynerenIslands plugin is installed, and keeps island teams in a concurrent map by
 * UUID. register subscribes to the team channel, hands this manager to PolarTeamAction, and
 * registers seven action classes. Without SynerenIslands the server adds TeamListener, runs each
 * action's onOtherServerEnable and dispatches incoming responses; with it, each action runs
 * onTeamServerEnable and incoming requests are dispatched instead. Both dispatchers look the
 * action up in getActions by the message's "type" field.
 */
package net.syneren.common.polar.team;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.syneren.common.Core;
import net.syneren.common.polar.PolarServerManager;
import net.syneren.common.polar.team.actions.ChatTeamAction;
import net.syneren.common.polar.team.actions.ChatToggleTeamAction;
import net.syneren.common.polar.team.actions.IslandAddTeamAction;
import net.syneren.common.polar.team.actions.IslandRemoveTeamAction;
import net.syneren.common.polar.team.actions.JoinTeamAction;
import net.syneren.common.polar.team.actions.MessageTeamAction;
import net.syneren.common.polar.team.actions.MuteTeamAction;
import net.syneren.common.polar.team.actions.PolarTeamAction;
import net.syneren.common.polar.team.island.PolarIslandTeam;
import net.raldenix.polar.api.APIConnection;
import net.raldenix.polar.api.PolarAPI;
import net.raldenix.polar.client.listener.IncomingListener;
import net.raldenix.polar.common.messages.collection.server.MessageUserDataRequest;
import net.raldenix.polar.common.messages.collection.server.MessageUserDataResponse;

import org.bukkit.Bukkit;

public class PolarTeamManager extends PolarServerManager<PolarTeamAction> {

    /**
     * Keyed by each team's getUuid; adding a team whose UUID is already present replaces the
     * earlier entry.
     */
    private final Map<UUID, PolarIslandTeam> teams = new ConcurrentHashMap<>();

    @Override
    public void register() {
        APIConnection instance = PolarAPI.getInstance();

        instance.registerRedisChannels(PolarTeamAction.TEAM_CHANNEL);

        // Set before the enable hooks below run, so those hooks can reach this manager through
        // PolarTeamAction.
        PolarTeamAction.setPolarTeamManager(this);

        registerAction(ChatTeamAction.class);
        registerAction(JoinTeamAction.class);
        registerAction(MessageTeamAction.class);
        registerAction(ChatToggleTeamAction.class);
        registerAction(MuteTeamAction.class);
        registerAction(IslandAddTeamAction.class);
        registerAction(IslandRemoveTeamAction.class);

        // Run the enable hooks for this server's role and listen on the team channel
        if (Bukkit.getPluginManager().getPlugin("SynerenIslands") == null) {
            // In this branch the server only consumes responses on the team channel; the other
            // branch only consumes requests.
            Core.getInstance().registerListener(new TeamListener());
            for (PolarTeamAction value : this.getActions().values())
                value.onOtherServerEnable();

            instance.addIncomingListener(MessageUserDataResponse.class, new IncomingListener<>(PolarTeamAction.TEAM_CHANNEL) {
                @Override
                protected IncomingListenerResult onReceive(MessageUserDataResponse message) {
                    // The payload must be a JSON object with a "type" string; a type with no
                    // registered action is ignored and the listener still returns RETURN.
                    JsonObject jsonObject = message.getData().getAsJsonObject();
                    String type = jsonObject.get("type").getAsString();
                    PolarTeamAction polarTeamAction = PolarTeamManager.this.getActions().get(type);
                    if (polarTeamAction != null) {
                        polarTeamAction.handleResponse(message, jsonObject);
                    }
                    return IncomingListenerResult.RETURN;
                }
            });
        } else {
            // With SynerenIslands installed TeamListener is not registered, so friendly-fire
            // cancelling happens only on servers without it.
            for (PolarTeamAction value : this.getActions().values())
                value.onTeamServerEnable();

            instance.addIncomingListener(MessageUserDataRequest.class, new IncomingListener<>(PolarTeamAction.TEAM_CHANNEL) {
                @Override
                protected IncomingListenerResult onReceive(MessageUserDataRequest message) {
                    JsonObject jsonObject = message.getData().getAsJsonObject();
                    String type = jsonObject.get("type").getAsString();
                    PolarTeamAction polarTeamAction = PolarTeamManager.this.getActions().get(type);
                    if (polarTeamAction != null) {
                        polarTeamAction.handleRequest(message, jsonObject);
                    }

                    return IncomingListenerResult.RETURN;
                }
            });
        }
    }

    /**
     * Returns null for a UUID with no stored team.
     */
    public PolarIslandTeam getTeam(UUID uuid) {
        return teams.get(uuid);
    }

    public void addTeam(PolarIslandTeam team) {
        teams.put(team.getUuid(), team);
    }

    /**
     * Removes by UUID, so any team object with the same UUID removes the stored one.
     */
    public void removeTeam(PolarIslandTeam team) {
        teams.remove(team.getUuid());
    }

    /**
     * Returns the live map rather than a copy, so changes made through it change this manager's
     * teams.
     */
    public Map<UUID, PolarIslandTeam> getTeams() {
        return teams;
    }
}
