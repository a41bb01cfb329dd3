/*
 * Delivers a text message that arrived over the team channel to the local player named as the
 * response's user. If that player is not present on this server, the message is dropped.
 */
package net.syneren.common.polar.team.actions;

import com.google.gson.JsonObject;

import java.util.UUID;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.raldenix.polar.common.messages.collection.server.MessageUserDataResponse;

public class MessageTeamAction extends PolarTeamAction {

    @Override
    public String getType() {
        return "MESSAGE";
    }

    @Override
    public void handleResponse(MessageUserDataResponse response, JsonObject data) {
        UUID uuid = response.getUser();
        // "message" is the key that PolarTeamAction.sendRemotePlayerMessage writes next to the
        // MESSAGE type.
        String message = data.get("message").getAsString();
        Member member = Members.getMember(uuid);
        if (member != null) member.msg(message);
    }

}
