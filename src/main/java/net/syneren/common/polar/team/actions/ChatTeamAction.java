/*
 * Relays island chat between the team server and the other servers. On other servers, chat from a
 * member whose cached channel id is 2 or 3 is cancelled and sent to the team server as a request,
 * and channel id 1 is refused locally. The team server checks the island, its mute list and the
 * sender's role, then formats the message and delivers it to its online island members. It then
 * fires an IslandChatEvent, whose listener here sends a response carrying the message and the
 * receiver uuids. handleResponse delivers that response to whichever receivers are loaded on the
 * receiving server.
 */
package net.syneren.common.polar.team.actions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.settings.SettingMember;
import net.syneren.common.modules.modules.chat.events.ChatEvent;
import net.syneren.common.polar.team.PolarMember;
import net.syneren.common.polar.team.PolarTeam;
import net.syneren.common.polar.team.PolarTeamMember;
import net.syneren.common.polar.team.island.PolarIslandMember;
import net.syneren.common.polar.team.island.PolarIslandTeam;
import net.syneren.common.utils.fanciful.FancyMessage;
import net.syneren.common.utils.gson.JsonBuilder;
import net.raldenix.polar.common.messages.collection.server.MessageUserDataRequest;
import net.raldenix.polar.common.messages.collection.server.MessageUserDataResponse;
import net.soltaro.craftiislands.SynerenIslandsPlugin;
import net.soltaro.craftiislands.MainManager;
import net.soltaro.craftiislands.events.IslandChatEvent;
import net.soltaro.craftiislands.island.Island;
import net.soltaro.craftiislands.island.chat.ChatChannel;
import net.soltaro.craftiislands.island.roles.IslandRoles;
import net.soltaro.craftiislands.lang.Lang;
import net.soltaro.craftiislands.member.IslandMember;
import net.soltaro.craftiislands.util.IslandSettings;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class ChatTeamAction extends PolarTeamAction implements Listener {

    public ChatTeamAction() {
        super();
    }

    @Override
    public String getType() {
        // Each payload this class builds carries this value under "type", both in requests and in
        // responses.
        return "CHAT";
    }

    @Override
    public void onTeamServerEnable() {
        // Registered only on the team server. It reacts to every IslandChatEvent, including those
        // fired by RequestClass.handle below, so chat that began on another server goes back out
        // through this listener.
        registerListener(new Listener() {
            
            @EventHandler
            public void onChat(IslandChatEvent<IslandMember> event) {
                UUID senderUuid = event.getIslandMember().getUuid();
                UUID islandUuid = event.getIsland().getUuid();
                int chatChannel = event.getChatChannel().getId();
                List<IslandMember> recipients = event.getRecipients();
                String message = event.getMessage();
                // Stays null when the event has no FancyMessage, as with the events fired from
                // RequestClass; handleResponse then falls back to the plain message.
                String fancyMessage = null;
                FancyMessage eventFancyMessage = event.getFancyMessage();
                if(eventFancyMessage != null) {
                    fancyMessage = eventFancyMessage.toJSONString();
                }

                // Receivers go out as uuids, and the receiving side looks each one up again among
                // its own loaded members.
                JsonArray receivers = new JsonArray();
                for(IslandMember recipient : recipients) {
                    receivers.add(JsonBuilder.primitive(recipient.getUuid()));
                }

                JsonObject object = JsonBuilder.object()
                    .add("type", getType())
                    .add("islandUuid", islandUuid)
                    .add("chatChannel", chatChannel)
                    .add("message", message)
                    .add("fancyMessage", fancyMessage)
                    .add("receivers", receivers)
                    .build();
                
                // Sent as a response keyed to the sender's uuid. handleResponse reads islandUuid,
                // message, fancyMessage and receivers from it.
                sendResponseMessage(TEAM_CHANNEL, senderUuid, object);
            }
        });
    }

    @Override
    public void onOtherServerEnable() {
        registerListener(new Listener() {
            
            @EventHandler
            public void onChat(ChatEvent event) {
                // Only a member with a polar team entry, an island member record and an island
                // team is handled here; anyone else chats normally.
                PolarTeamMember member = Members.getMember(event.getMember(), PolarTeamMember.class);
                if(member == null) return;
                PolarMember polarMember = member.getPolarMember();
                PolarTeam polarTeam = member.getPolarTeam();
                if(!(polarMember instanceof PolarIslandMember)) return;
                if(!(polarTeam instanceof PolarIslandTeam)) return;
                PolarIslandMember islandMember = (PolarIslandMember) polarMember;
                PolarIslandTeam polarIslandTeam = (PolarIslandTeam) polarTeam;

                UUID senderUuid = member.getUniqueId();
                // This is the cached id that ChatToggleTeamAction.handleResponse stores. Any id
                // other than 1, 2 or 3 falls through the switch, and the chat event goes ahead
                // untouched.
                int chatChannel = islandMember.getChatChannel();
                switch(chatChannel) {
                    case 1:
                        member.msg("&c&l(!)&c You cannot use the Island Chat in this world." );
                        event.setCancelled(true);
                        break;
                    case 2:
                    case 3:
                        // Cancelled before the request goes out so the text does not also appear
                        // in local chat; delivery happens through the team server instead.
                        event.setCancelled(true);

                        JsonObject object = JsonBuilder.object()
                            .add("type", getType())
                            .add("islandUuid", polarIslandTeam.getUuid())
                            .add("chatChannel", chatChannel)
                            .add("message", event.getChatMessage())
                            .build();
                        
                        // Sent as a request keyed to the sender. handleRequest on the team server
                        // reads islandUuid, chatChannel and message from it.
                        sendRequestMessage(TEAM_CHANNEL, senderUuid, object);
                        break;
                }
            }
        });
    }

    @Override
    public void handleRequest(MessageUserDataRequest request, JsonObject data) {
        RequestClass.REQUEST.handle(request, data, this);
    }

    /**
     * Holds the team-server side of a chat request. handleRequest always goes through the single
     * shared REQUEST instance.
     */
    public static class RequestClass implements SynerenIslandsUtility {

        static RequestClass REQUEST = new RequestClass();

        public void handle(MessageUserDataRequest request, JsonObject data, ChatTeamAction action) {
            UUID sender = request.getUser();
            // All three fields must be present: Gson's get returns null for a missing key, and the
            // call chained on it then throws.
            UUID islandUuid = UUID.fromString(data.get("islandUuid").getAsString());
            int chatChannelId = data.get("chatChannel").getAsInt();
            String message = data.get("message").getAsString();

            MainManager manager = SynerenIslandsPlugin.getInstance().getMainManager();
            Island island = manager.getIslandHandler().getIsland(islandUuid);
            // An unknown island or member ends the request silently, and the sender gets no
            // message.
            if(island == null) return;
            IslandMember member = manager.getMemberHandler().getMember(sender);
            if(member == null) return;
            // Only the TEAM and MODERATOR channels are acted on. Any other channel from byId
            // leaves the request with no effect.
            ChatChannel chatChannel = ChatChannel.byId(chatChannelId);

            if (chatChannel == ChatChannel.TEAM) {
                // When the island has no owner, the member is moved back to PUBLIC and told of the
                // swap, and the message is dropped.
                if (island.getOwner() == null) {
                    member.setChatChannel(ChatChannel.PUBLIC);
                    
                    msg(action, sender, Lang.ISLAND_CHATSWAP, ChatChannel.PUBLIC.getColorCode() + ChatChannel.PUBLIC.getName());
                    return;
                }
                if (island.getMutedMembers().contains(member.getUuid())) {
                    msg(action, sender, Lang.ISLAND_MUTED, island.getOwner().getName());

                    return;
                }
                // The configured format gets the sender's name and then the text. For example, the
                // format "%s: %s" with name Ann and text hi gives "Ann: hi".
                String finalMessage = String.format(manager.getConfig().getSettings().getChatFormatTeam(),
                        member.getName(), message);

                // Every island member goes into the event's recipient list. Right now, though,
                // only members who are online and have the island chat setting on see the text; a
                // member with no SettingMember gets nothing.
                List<IslandMember> recipients = island.getIslandMembers();
                for (IslandMember m : recipients) {
                    if (!m.isOnline()) continue;
                    SettingMember settingMember = Members.getMember(m.getGrizzlyMember(), SettingMember.class);
                    if(settingMember != null && settingMember.getSetting(IslandSettings.getIslandChatSetting())) {
                        m.msg(finalMessage);
                    }
                }
                // Scheduled asynchronously after local delivery. The CHAT listener above turns
                // this event into the response that reaches the other servers.
                Core.getScheduler().runTaskAsynchronously(() ->  {
                    IslandChatEvent event = new IslandChatEvent(member, island, recipients, chatChannel, finalMessage, null);
                    event.callEvent();
                });
            } else if (chatChannel == ChatChannel.MODERATOR) {
                if (island.getOwner() == null) {
                    // Unlike the TEAM branch, the member is moved to PUBLIC here without being
                    // told.
                    member.setChatChannel(ChatChannel.PUBLIC);
                    return;
                }
                if (island.getMutedMembers().contains(member.getUuid())) {
                    msg(action, sender, Lang.ISLAND_MUTED, island.getOwner().getName());
                    
                    return;
                }
                // Roles compare by id, and the mute check runs first. A sender whose role id is
                // below MODERATOR's is refused.
                if (island.getMemberRole(member).getId() < IslandRoles.MODERATOR.getId()) {
                    msg(action, sender, Lang.ISLAND_CHATNOTMODERATOR);
                    
                    return;
                }
                String finalMessage =
                        String.format(manager.getConfig().getSettings().getChatFormatMod(), member.getName(), message);
                // Narrowed to members whose role id is at least MODERATOR's, offline ones
                // included, so the event's receivers hold only moderators and above.
                List<IslandMember> recipients =
                        island.getIslandMembers().stream().filter(m -> island.getMemberRole(m).getId() >= IslandRoles.MODERATOR.getId())
                                .collect(Collectors.toList());
                for (IslandMember m : recipients) {
                    if(!m.isOnline()) continue;
                    SettingMember settingMember = Members.getMember(m.getGrizzlyMember(), SettingMember.class);
                    if(settingMember != null && settingMember.getSetting(IslandSettings.getIslandChatSetting())) {
                        m.msg(finalMessage);
                    }
                }
                Core.getScheduler().runTaskAsynchronously(() ->  {
                    IslandChatEvent event = new IslandChatEvent(member, island, recipients, chatChannel, finalMessage, null);
                    event.callEvent();
                });
            }
        }
    }

    @Override
    public void handleResponse(MessageUserDataResponse message, JsonObject data) {
        // messages that are send to here are island broadcasts with chat messages that should be sent to their receivers
        UUID islandUuid = UUID.fromString(data.get("islandUuid").getAsString());
        int chatChannel = data.get("chatChannel").getAsInt();
        FancyMessage fancyMessage = null;
        String messageMessage = data.get("message").getAsString();
        JsonElement fancyMessageElement = data.get("fancyMessage");
        // the fancy message is sent as its JSON string
        if(fancyMessageElement != null && fancyMessageElement.isJsonPrimitive()) {
            fancyMessage = FancyMessage.deserialize(fancyMessageElement.getAsString());
        }
        // A receiver with no PolarTeamMember on this server is skipped, so each server delivers
        // only to its own loaded members. When a fancy message arrived, it is sent instead of the
        // plain text.
        for(JsonElement receiverElement : data.get("receivers").getAsJsonArray()) {
            UUID uuid = UUID.fromString(receiverElement.getAsString());
            PolarTeamMember member = Members.getMember(uuid, PolarTeamMember.class);

            if(member != null) {
                if(fancyMessage == null) {
                    member.msg(messageMessage);
                } else {
                    fancyMessage.send(member);
                }
            }
        }
    }
}
