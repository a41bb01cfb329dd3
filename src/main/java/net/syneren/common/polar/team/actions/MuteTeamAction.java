/*
 * Lets players on other servers run island mute and unmute commands that take effect on the team
 * server. A highest-priority command listener catches "is" or "island" followed by mute or unmute.
 * It cancels the local command and forwards the subcommand and optional username as a MUTE request
 * over the team channel. On the team server, handleRequest hands the payload to the shared
 * RequestClass instance. That instance checks the sender, target and permission, updates the
 * island's muted list, writes a log entry and messages the players through the action.
 */
package net.syneren.common.polar.team.actions;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import net.syneren.common.utils.gson.JsonBuilder;
import net.raldenix.polar.common.messages.collection.server.MessageUserDataRequest;
import net.soltaro.craftiislands.SynerenIslandsPlugin;
import net.soltaro.craftiislands.MainManager;
import net.soltaro.craftiislands.island.Island;
import net.soltaro.craftiislands.island.logs.LogType;
import net.soltaro.craftiislands.island.permissions.IslandPermissions;
import net.soltaro.craftiislands.lang.Lang;
import net.soltaro.craftiislands.member.IslandMember;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class MuteTeamAction extends PolarTeamAction implements Listener {

    @Override
    public String getType() {
        return "MUTE";
    }

    @Override
    public void onOtherServerEnable() {
        registerListener(new Listener() {
            @EventHandler(priority = EventPriority.HIGHEST)
            public void perform(PlayerCommandPreprocessEvent e) {
                String msg = e.getMessage();
                // The slash is stripped so "/island mute Alex" splits to ["island", "mute",
                // "Alex"]; tokens after the username are ignored.
                if (msg.startsWith("/")) msg = msg.substring(1);

                String[] args = msg.split(" ");
                // A bare "/is" has one token and passes through untouched.
                if (args.length < 2) return;
                if (!args[0].equalsIgnoreCase("is") && !args[0].equalsIgnoreCase("island")) return;

                if (!args[1].equalsIgnoreCase("mute") && !args[1].equalsIgnoreCase("unmute")) return;
                // The command is cancelled only once both tokens match, so every other command
                // still runs locally.
                e.setCancelled(true);

                String username = null;
                if (args.length > 2) {
                    username = args[2];
                }

                JsonObject object = JsonBuilder.object()
                    .add("type", getType())
                    .add("muteType", args[1])
                    .add("username", username)
                    .build();

                sendRequestMessage(TEAM_CHANNEL, e.getPlayer().getUniqueId(), object);
            }
        });
    }

    @Override
    public void handleRequest(MessageUserDataRequest request, JsonObject data) {
        // The shared RequestClass instance does the work, with this action passed in so replies
        // can be sent through it.
        RequestClass.REQUEST.handle(request, data, this);
    }
    
    public static class RequestClass implements SynerenIslandsUtility {

        static RequestClass REQUEST = new RequestClass();

        public void handle(MessageUserDataRequest request, JsonObject data, MuteTeamAction action) {
            UUID sender = request.getUser();
            String muteType = data.get("muteType").getAsString();
            // Any muteType other than "mute", ignoring case, is treated as unmute; the listener
            // only ever sends "mute" or "unmute".
            boolean mute = muteType.equalsIgnoreCase("mute");
            String usernameTarget = null;

            JsonElement modeStringElement = data.get("username");
            // A missing key or a JSON null leaves usernameTarget null, since JsonNull is not a
            // primitive.
            if (modeStringElement != null && modeStringElement.isJsonPrimitive()) {
                usernameTarget = modeStringElement.getAsString();
            }

            MainManager manager = SynerenIslandsPlugin.getInstance().getMainManager();

            IslandMember member = manager.getMemberHandler().getMember(sender);

            // The checks run in a fixed order: the sender has an island, the target resolves, then
            // permission. An unknown target name is therefore reported even to a sender lacking
            // MUTE_MEMBERS.
            if (member == null || !member.hasIsland()) {
                msg(action, sender, Lang.CMD_GENERAL_UNOWNED);
                return;
            }

            Island island = member.getIsland();

            IslandMember target = manager.getMemberHandler().getMember(usernameTarget);

            if (target == null) {
                msg(action, sender, Lang.CMD_GENERAL_INVALID_PLAYER, usernameTarget);
                return;
            }

            if (!island.hasPermission(IslandPermissions.MUTE_MEMBERS, member)) {
                msg(action, sender, Lang.CMD_GENERAL_NOPERM_GENERAL);
                return;
            }

            // MUTE //

            if (mute) {
                // Muting an already muted target is reported and nothing else changes.
                if (island.getMutedMembers().contains(target.getUuid())) {
                    msg(action, sender, Lang.CMD_MUTE_MUTED, target.getName());
                    return;
                }

                // The mute goes ahead when the target has no island, belongs to a different
                // island, or holds a role id lower than the sender's. Only a target on the same
                // island with an equal or higher role id is refused. For example, with the sender
                // at role id 3, a target at 1 passes and a target at 3 is refused.
                if (!(target.getIsland() == null ||
                        (!target.getIsland().getUuid().equals(island.getUuid()) ||
                        island.getMemberRole(target).getId() < island.getMemberRole(member).getId()))) {
                    msg(action, sender, Lang.CMD_MUTE_CANNOT, target.getName());
                    return;
                }
                // The log entry is written before the mute is applied.
                manager.getLogManager().addTargetRoleLog(island.getUuid(), member.getUuid(), LogType.MUTE, target.getName(), null);
                island.muteMember(target);
                msg(action, sender, Lang.CMD_MUTE_SUCCESS, target.getName());

                // Active members of this island get ISLAND_MUTEDOWN; everyone else, including
                // players from other islands, gets ISLAND_MUTED naming the sender.
                if (island.isMember(target) && island.isActiveMember(target)) {
                    msg(action, target.getUuid(), Lang.ISLAND_MUTEDOWN);
                } else {
                    msg(action, target.getUuid(), Lang.ISLAND_MUTED, member.getName());
                }

            // UNMUTE //

            } else {
                // Unmuting has no role check, so anyone with MUTE_MEMBERS can unmute any muted
                // target; member.getIsland() is the same island held in island.
                if (!member.getIsland().getMutedMembers().contains(target.getUuid())) {
                    msg(action, sender, Lang.CMD_MUTE_NOTMUTED, target.getName());
                    return;
                }
                manager.getLogManager().addTargetRoleLog(member.getIsland().getUuid(), member.getUuid(),  LogType.UNMUTE, target.getName(), null);
                island.unmuteMember(target);
                msg(action, sender, Lang.CMD_MUTE_UNMUTED, target.getName());
            }
        }

    }
    
}
