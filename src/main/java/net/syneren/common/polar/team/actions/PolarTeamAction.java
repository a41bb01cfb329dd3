package net.syneren.common.polar.team.actions;

import com.google.gson.JsonObject;

import java.util.UUID;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.polar.CommonPolarHook;
import net.syneren.common.polar.PolarAction;
import net.syneren.common.polar.team.PolarTeamManager;
import net.syneren.common.utils.gson.JsonBuilder;

/**
 * An Action class to help handle polar team actions
 * 
 * @see PolarAction
 */
public abstract class PolarTeamAction extends PolarAction {

    /**
     * Shared across every action and set once through setPolarTeamManager; it stays null until
     * then.
     */
    private static PolarTeamManager polarTeamManager;

    /**
     * The TEAM_CHANNEL variable holds the name of the team messaging channel used for communication.
     <p>
     * The value of TEAM_CHANNEL is initialized to the value of CommonPolarHook.TEAM_CHANNEL, which represents
     * the team messaging channel defined by CommonPolarHook.
     */
    public static String TEAM_CHANNEL = CommonPolarHook.TEAM_CHANNEL;

    /**
     * Called when the team server is enabled. Does nothing by default.
     */
    public void onTeamServerEnable() {}

    /**
     * Called when a server other than the team server is enabled. Does nothing by default.
     */
    public void onOtherServerEnable() {}

    /**
     * Sends a message to a player by UUID. If the player is not known locally,
     * the message is sent over the team channel.
     *
     * @param uuid    The UUID of the remote player to whom the message will be sent.
     * @param message The message to be sent to the remote player.
     */
    public void sendRemotePlayerMessage(UUID uuid, String message) {
        // A player known on this server is messaged directly, which skips the channel round trip.
        Member member = Members.getMember(uuid);
        if (member != null) {
            member.msg(message);
            return;
        }

        // The "MESSAGE" type is handled by MessageTeamAction on the receiving side, which expects
        // the "message" field.
        JsonObject object = JsonBuilder.object()
            .add("type", "MESSAGE")
            .add("message", message)
            .build();
        sendResponseMessage(TEAM_CHANNEL, uuid, object);
    }

    /**
     * Gets the PolarTeamManager instance.
     *
     * @return The PolarTeamManager instance.
     */
    public static PolarTeamManager getPolarTeamManager() {
        return polarTeamManager;
    }

    /**
     * Sets the PolarTeamManager instance.
     * @param polarTeamManager The PolarTeamManager instance to set.
     */
    public static void setPolarTeamManager(PolarTeamManager polarTeamManager) {
        PolarTeamAction.polarTeamManager = polarTeamManager;
    }
}
