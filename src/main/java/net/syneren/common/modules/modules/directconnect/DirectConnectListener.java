/*
 * Takes over a player's /server command and, instead of letting the server handle it, sends a
 * Polar request that moves the player to a configured server. The module's config and server list
 * are read on each command, so a reload takes effect without registering the listener again. Each
 * request that matches a server is counted in DirectConnectStatistics.
 */
package net.syneren.common.modules.modules.directconnect;

import net.syneren.common.member.Members;
import net.raldenix.polar.api.PolarAPI;
import net.raldenix.polar.common.messages.collection.proxy.MessageSendMemberToServer;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class DirectConnectListener implements Listener {

    private final DirectConnectModule module;

    public DirectConnectListener(DirectConnectModule module) {
        this.module = module;
    }
    
    /**
     * HIGH priority with ignoreCancelled means a command another handler has already cancelled is
     * left alone.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onCommand(PlayerCommandPreprocessEvent e) {

        String message = e.getMessage();

        // Splits on single spaces: "/server" alone gives one element and is left to normal
        // handling, while "/server factions" gives args[1] = "factions".
        String[] args = message.split(" ");
        if(args.length <= 1)
            return;

        if(!args[0].equalsIgnoreCase("/server"))
            return;

        DirectConnectMember member = Members.getMember((Entity) e.getPlayer(), DirectConnectMember.class);
        if(member == null)
            return;

        // Cancelling before the verification check means a rejected player's /server also never
        // reaches the default command.
        e.setCancelled(true);

        if(!module.getConfig().getBoolean("skip-verification", false) && !member.canUseDirectConnect()) {
            member.msg("&c&l(!)&c You must verify your email (/email) and link your discord account (/linkaccount) in order to use direct connect.");
            return;
        }

        String targetServer = null;
        for(DirectConnectServer server : module.getServers()) {
            if(server.match(args[1])) {
                targetServer = server.getServer();
                break;
            }
        }

        if(targetServer == null) {
            member.msg("&c&l(!)&c We cannot direct connect you to: " + args[1]);
            return;
        }

        // Counted when the request is sent, not when the player arrives on the target server.
        DirectConnectStatistics.addDirectConnect(targetServer);

        member.msg("&7&oTrying to send you to " + targetServer + "...");
        PolarAPI.getInstance().getClient().sendMessage(
            new MessageSendMemberToServer(e.getPlayer().getUniqueId(), targetServer)
        );
    }

}
