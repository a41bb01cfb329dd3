/*
 * Restricts players in staff mode. Commands are cancelled unless they are a handled /tp or
 * /teleport or start with a configured allowed prefix. Teleports with the SPECTATE cause are
 * blocked, and so are cross-world teleports unless enabled. Quitting restores the player through
 * Staffmode.remove, and joining clears a leftover staffmode group.
 */
package net.syneren.common.modules.modules.staffmode;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class StaffmodeListener implements Listener {
    private final Staffmode staffmode;

    public StaffmodeListener(Staffmode staffmode) {
        this.staffmode = staffmode;
    }

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent e) {
        SpectatePlayer player = staffmode.getPlayer(e.getPlayer());
        if (player == null) return;

        String message = e.getMessage();
        String[] args = message.split(" ");
        // Together, startsWith and endsWith match the first word exactly and case-sensitively, so
        // "/tp" is caught but "/tphere" is not. When teleporting is disabled, /tp falls through to
        // the allowed-command check below.
        if (((args[0].startsWith("/teleport") && args[0].endsWith("/teleport")) || (args[0].startsWith("/tp") && args[0].endsWith("/tp"))) && staffmode.isAllowTp()) {
            if (args.length > 1) {
                Player target = Bukkit.getPlayer(args[1]);
                // A target the player cannot see is reported as not found, the same as an offline
                // name.
                if (target == null || !e.getPlayer().canSee(target)) {
                    player.getMember().msg("&c&l(!)&c That member could not be found");
                    e.setCancelled(true);
                    return;
                }
                player.getMember().teleport(target.getLocation());
                player.getMember().msg("&aTeleported...");
            } else
                player.getMember().msg("&c&lSTAFFMODE&b &l➜ &e/tp <member>");
            // The command itself is always cancelled here, because the teleport has already been
            // done by this handler.
            e.setCancelled(true);
            return;
        }

        // Leading slashes are stripped from both sides, so "/kick" and "kick" in the config behave
        // the same. The match is a plain prefix: "/kick Steve" becomes "kick Steve", which starts
        // with "kick". With an empty list, every command is cancelled.
        for (String allowed : staffmode.getAllowedCommands()) {
            if (allowed.startsWith("/"))
                allowed = allowed.substring(1);
            if (message.startsWith("/"))
                message = message.substring(1);
            if (message.startsWith(allowed)) return;
        }

        player.getMember().msg("&c&l(!)&c You can only use staff commands while spectating!");
        e.setCancelled(true);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        staffmode.remove(e.getPlayer());
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        staffmode.forceRemove(e.getPlayer());
    }

    @EventHandler
    public void teleportTo(PlayerTeleportEvent e) {
        SpectatePlayer sp = staffmode.getPlayer(e.getPlayer());
        if (sp == null) return;
        // Teleports with cause SPECTATE are refused, so reaching another player goes through the
        // /tp handling above.
        if (e.getCause().equals(PlayerTeleportEvent.TeleportCause.SPECTATE)) {
            e.setCancelled(true);
            sp.getMember().msg("&c&l(!)&c You cannot teleport to others players on this way.");
            return;
        }

        if (staffmode.isAllowWorldTp()) return;


        World current = e.getFrom().getWorld();
        World to = e.getTo().getWorld();

        // Worlds are compared by name, ignoring case, and only a teleport into a differently named
        // world is cancelled.
        if (!current.getName().equalsIgnoreCase(to.getName())) {
            e.setCancelled(true);
            sp.getMember().msg("&c&l(!)&c You cannot teleport to another world if you are in spectator mode.");
        }
    }
}
