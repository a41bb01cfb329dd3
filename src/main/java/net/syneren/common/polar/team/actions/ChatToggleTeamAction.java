/*
 * Handles the island chat-channel command and the island home command on the servers other than
 * the team server. A command listener cancels "is chat [mode]" and sends the optional mode to the
 * team server as a request. There, RequestClass.handle picks a channel, checks island membership
 * and role, stores the channel and answers with its id. handleResponse then caches that id on the
 * local PolarIslandMember, where ChatTeamAction reads it. "is home" is cancelled and handled
 * locally with a console command that carries the team's island home coordinates.
 */
package net.syneren.common.polar.team.actions;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import net.syneren.common.Core;
import net.syneren.common.events.MemberCombatCheckEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.settings.SettingMember;
import net.syneren.common.polar.team.PolarMember;
import net.syneren.common.polar.team.PolarTeamMember;
import net.syneren.common.polar.team.island.PolarIslandMember;
import net.syneren.common.polar.team.island.PolarIslandTeam;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.gson.JsonBuilder;
import net.raldenix.polar.common.messages.collection.server.MessageUserDataRequest;
import net.raldenix.polar.common.messages.collection.server.MessageUserDataResponse;
import net.soltaro.craftiislands.SynerenIslandsPlugin;
import net.soltaro.craftiislands.MainManager;
import net.soltaro.craftiislands.island.Island;
import net.soltaro.craftiislands.island.chat.ChatChannel;
import net.soltaro.craftiislands.island.roles.IslandRoles;
import net.soltaro.craftiislands.lang.Lang;
import net.soltaro.craftiislands.member.IslandMember;
import net.soltaro.craftiislands.util.IslandSettings;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class ChatToggleTeamAction extends PolarTeamAction implements Listener {

    public ChatToggleTeamAction() {
        super();
    }

    @Override
    public String getType() {
        return "CHAT_TOGGLE";
    }

    @Override
    public void onOtherServerEnable() {
        registerListener(new Listener() {

            // HIGHEST priority runs after handlers of lower priority, so this cancellation comes
            // late among them.
            @EventHandler(priority = EventPriority.HIGHEST)
            public void perform(PlayerCommandPreprocessEvent e) {
                String msg = e.getMessage();
                if (msg.startsWith("/")) {
                    msg = msg.substring(1);
                }

                // For example, "/is chat team" becomes ["is", "chat", "team"]. A bare "/is" gives
                // one token, and the command is left alone.
                String[] args = msg.split(" ");
                if(args.length < 2) return;

                if(args[0].equalsIgnoreCase("is") || args[0].equalsIgnoreCase("island")) {
                    if(args[1].equalsIgnoreCase("chat")) {
                        e.setCancelled(true);
                        // Without a third token the mode stays null, and the team server then
                        // cycles to the member's next channel.
                        String modeString = null;
                        if(args.length > 2) {
                            modeString = args[2];
                        }

                        JsonObject object = JsonBuilder.object()
                            .add("type", getType())
                            .add("modeString", modeString)
                            .build();
                        sendRequestMessage(TEAM_CHANNEL, e.getPlayer().getUniqueId(), object);
                    }

                    if(args[1].equalsIgnoreCase("home")) {
                        e.setCancelled(true);

                        // If a listener reports combat, the command is already cancelled, so it is
                        // dropped here with no message.
                        MemberCombatCheckEvent event = new MemberCombatCheckEvent(Members.getMember(e.getPlayer()));
                        event.callEvent();
                        if(event.isInCombat()) {
                            return;
                        }

                        PolarTeamMember member = Members.getMember((Entity) e.getPlayer(), PolarTeamMember.class);
                        if(member == null || member.getPolarTeam() == null) {
                            e.getPlayer().sendMessage(Util.color("&c&l(!)&c You do not have an island home."));
                            return;
                        }

                        PolarIslandTeam team = Core.getPolar().getTeamManager().getTeam(member.getPolarTeam().getUuid());
                        // Runs as a console command with the player's name, a fixed target string
                        // and the home's x, y and z, in that order.
                        Util.console("sendtoserver " + e.getPlayer().getName() + " SkyBlockDream islands " + team.getIslandHome().getX() + " " + team.getIslandHome().getY() +" "+ team.getIslandHome().getZ());
                    }
                }
            }
        });
    }

    @Override
    public void handleRequest(MessageUserDataRequest request, JsonObject data) {
        RequestClass.REQUEST.handle(request, data, this);
    }

    public static class RequestClass implements SynerenIslandsUtility {

        static RequestClass REQUEST = new RequestClass();

        public void handle(MessageUserDataRequest request, JsonObject data, ChatToggleTeamAction action) {
            UUID sender = request.getUser();
            String modeString = null;
            JsonElement modeStringElement = data.get("modeString");
            // A mode sent as JSON null is not a primitive, so modeString stays null.
            if(modeStringElement != null && modeStringElement.isJsonPrimitive()) {
                modeString = modeStringElement.getAsString();
            }
            MainManager manager = SynerenIslandsPlugin.getInstance().getMainManager();
            IslandMember member = manager.getMemberHandler().getMember(sender);
            if(member == null) return;
            if(!member.hasIsland()) {
                action.sendRemotePlayerMessage(sender, Lang.CMD_GENERAL_UNOWNED.getMessage());
                return;
            }
            // This is the default when no mode is given. A given mode overrides it by its first
            // letter, so "t", "tea" and "team" all pick TEAM; a letter that matches none ends the
            // request with an invalid-channel message.
            ChatChannel chatChannel = member.getNextInCycle();
            if (modeString != null) {
                modeString = modeString.toLowerCase();
                if (modeString.startsWith("p"))
                    chatChannel = ChatChannel.PUBLIC;
                else if (modeString.startsWith("i"))
                    chatChannel = ChatChannel.ISLAND;
                else if (modeString.startsWith("t"))
                    chatChannel = ChatChannel.TEAM;
                else if (modeString.startsWith("m"))
                    chatChannel = ChatChannel.MODERATOR;
                else {
                    msg(action, sender, Lang.CMD_CHAT_INVALIDCHANNEL);
                    return;
                }
            }
            // Only TEAM and MODERATOR need the island object, and MODERATOR also needs a role id
            // at least MODERATOR's. PUBLIC and ISLAND pass straight through.
            if (chatChannel != ChatChannel.PUBLIC && chatChannel != ChatChannel.ISLAND) {
                Island island = member.getIsland();
                if (island == null) {
                    msg(action, sender, Lang.CMD_GENERAL_UNOWNED);
                    return;
                }
                if (chatChannel == ChatChannel.MODERATOR) {
                    if (island.getMemberRole(member).getId() < IslandRoles.MODERATOR.getId()) {
                        msg(action, sender, Lang.CMD_CHAT_NOPERMSFORMODCHAT);
                        return;
                    }
                }
            }
            // Stored before the confirmation, which reads the channel back from the member.
            member.setChatChannel(chatChannel);
            msg(action, sender, Lang.CMD_CHAT_SWITCHED, member.getChatChannel().getColorCode() + member.getChatChannel().getName());

            JsonObject object = JsonBuilder.object()
                .add("type", action.getType())
                .add("chatChannel", chatChannel.getId())
                .build();
            // The response carries the new id so the origin server's cached channel matches it;
            // handleResponse writes it there.
            action.sendResponseMessage(TEAM_CHANNEL, sender,  object);

            SettingMember settingMember = Members.getMember(member.getGrizzlyMember(), SettingMember.class);
            if(settingMember != null) {
                // The switch still stands when the island chat setting is off. The member is only
                // warned, because ChatTeamAction skips members with that setting off.
                if(chatChannel != ChatChannel.PUBLIC && !settingMember.getSetting(IslandSettings.getIslandChatSetting())) {
                    msg(action, sender, Lang.ISLAND_CHATSETTING_DISABLED);
                }
            }
        }
    }

    @Override
    public void handleResponse(MessageUserDataResponse message, JsonObject data) {
        // A member who is not loaded on this server, or has no island member record, is skipped.
        PolarTeamMember member = Members.getMember(message.getUser(), PolarTeamMember.class);
        if(member == null) return;
        int chatChannel = data.get("chatChannel").getAsInt();
        PolarMember polarMember = member.getPolarMember();
        if(!(polarMember instanceof PolarIslandMember)) return;
        PolarIslandMember islandMember = (PolarIslandMember) polarMember;
        islandMember.setChatChannel(chatChannel);
    }
}
