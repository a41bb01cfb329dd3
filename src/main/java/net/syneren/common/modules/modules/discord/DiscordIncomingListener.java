/*
 * Listens on the Polar Discord bot channel for sync messages. When a DISCORD_LINKED message names
 * a known member, it reloads that member's Discord data off the main thread and tells the member
 * only if the link is new. The constructor registers both the channel and the listener, so
 * creating one instance is all that is needed.
 */
package net.syneren.common.modules.modules.discord;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.DiscordMember;
import net.raldenix.polar.api.PolarAPI;
import net.raldenix.polar.client.listener.IncomingListener;
import net.raldenix.polar.common.messages.collection.server.MessageSyncData;

import org.bukkit.Bukkit;

public class DiscordIncomingListener extends IncomingListener<MessageSyncData> {

    public DiscordIncomingListener(DiscordModule module) {
        // The channel must be registered for MessageSyncData from the bot to reach this listener.
        PolarAPI.getInstance().registerRedisChannels("polar:discordbot");
        PolarAPI.getInstance().addIncomingListener(MessageSyncData.class, this);

        module.log("Hooked into Polar MessageSyncData for DiscordIncomingListener");
    }

    @Override
    protected IncomingListener.IncomingListenerResult onReceive(MessageSyncData data) {
        String type = data.getType();

        // Any other message type is ignored but still answered with RETURN below.
        if ("DISCORD_LINKED".equals(type)) {
            JsonObject object = data.getData().getAsJsonObject();

            JsonElement usernameElement = object.get("username");
            // The instanceof test rejects a missing or non-primitive username before getAsString
            // is called.
            if (usernameElement instanceof JsonPrimitive) {
                String username = usernameElement.getAsString();

                DiscordMember member = Members.getMember(username, DiscordMember.class);
                if (member != null) {
                    Bukkit.getLogger().info("Loading discord for " + member.getName());

                    // Remember the state before reloading so the message is only sent on a fresh link
                    boolean discordLinked = member.isDiscordLinked();
                    // loadDiscord runs asynchronously, so the linked check and the message follow
                    // it inside the same task, after the data has reloaded.
                    Core.getScheduler().runTaskAsynchronously(() -> {
                        member.loadDiscord();

                        if(!discordLinked && member.isDiscordLinked())
                            member.msg("&a&l(!)&a Your discord is linked now!");
                    });

                }
            }
        }

        // Every message gives RETURN, whether it was handled or not.
        return IncomingListener.IncomingListenerResult.RETURN;
    }
}
