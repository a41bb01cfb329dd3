/*
 * Moves a Bukkit player to another server by one of two routes. A name that matches a ServerType,
 * ignoring case, becomes a move-to-server message carrying that type's lobby name, sent through
 * the API connection. Any other name is sent as a "Connect" plugin message on the "BungeeCord"
 * channel from the player. The API routes first check the connection is up, and otherwise tell the
 * player in chat that they can't be moved.
 */
package net.syneren.common.utils.proxy;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

import net.syneren.common.Core;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.logging.Logger;
import net.raldenix.polar.api.APIConnection;
import net.raldenix.polar.api.PolarAPI;
import net.raldenix.polar.common.messages.Message;
import net.raldenix.polar.common.messages.collection.panda.MessageMovePlayerToServer;

import org.bukkit.entity.Player;

public class Proxy {

    /**
     * For example, "bedwars" resolves to BEDWARS and sends "bedwars-lobbies", while a name with no
     * matching type goes to connectServer unchanged.
     */
    public static void connect(Player player, String server) {
        ServerType serverType = ServerType.getServerType(server);
        if (serverType == null) {

            connectServer(player, server);
            return;
        }
        connect(player, serverType);
    }

    public static void connect(final Player player, ServerType server) {
        APIConnection api = PolarAPI.getInstance();
        if (!api.isConnected()) {
            Util.msg(player, "&c&l(!)&c We are unable to move you across servers.");
            return;
        }

        final UUID uuid = player.getUniqueId();
        api.sendMessage(new Message[]{new MessageMovePlayerToServer(uuid, server.getLobby(), 1)});
    }

    /**
     * Same connection check as connect(Player, ServerType), but the given name is sent as-is with
     * no ServerType lookup.
     */
    public static void polarConnect(final Player player, String server) {
        APIConnection api = PolarAPI.getInstance();
        if (!api.isConnected()) {
            Util.msg(player, "&c&l(!)&c We are unable to move you across servers.");
            return;
        }

        final UUID uuid = player.getUniqueId();
        api.sendMessage(new Message[]{new MessageMovePlayerToServer(uuid, server, 0)});
    }

    /**
     * Never moves the player: whatever lobbies holds, it sends the failure message and returns
     * false.
     */
    @Deprecated
    public static boolean connectToLobbies(Player player, String lobbies) {
        Util.msg(player, "&c&l(!)&c We are unable to move you across servers.");
        return false;
    }

    /**
     * A null player returns silently. On IOException the failure is only logged and the player
     * gets no message.
     */
    public static void connectServer(Player player, String server) {
        if (player == null)
            return;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            // The payload is the sub-channel "Connect" followed by the target name, each written
            // by writeUTF as a two-byte length and the string's bytes.
            dos.writeUTF("Connect");
            dos.writeUTF(server);
            player.sendPluginMessage(Core.getPlugin(), "BungeeCord", baos.toByteArray());
            baos.close();
            dos.close();
        } catch (IOException e) {
            Logger.log("Can not conntect player "+player.getName()+" to "+server);
        }

    }

}
