/*
 * Sends non-op players who join while standing in another faction's claim to the server spawn,
 * unless that land is a safe zone, wilderness, war zone or an ally's claim. The target spawn comes
 * from the Essentials spawn.yml under spawns.default. That file is read once, in the constructor,
 * so edits made after this patch is built are not seen. If reading the location fails, the player
 * goes to their current world's spawn instead.
 */
package net.syneren.common.modules.modules.patches.patches.factions;

import com.massivecraft.factions.Board;
import com.massivecraft.factions.FLocation;
import com.massivecraft.factions.FPlayer;
import com.massivecraft.factions.FPlayers;
import com.massivecraft.factions.Faction;

import java.io.File;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.patches.Patch;
import net.syneren.common.utils.Util;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Sends players who log in inside a foreign faction claim to spawn
 */
public class LoginOnClaim extends Patch {

    /**
     * Path of the spawn file, set once at construction.
     */
    private File f;
    /**
     * Configuration parsed from that file at construction and only read afterwards.
     */
    private YamlConfiguration ess;

    public LoginOnClaim() {
        super("LoginOnClaim");
        f = new File("plugins/Essentials/spawn.yml");
        ess = YamlConfiguration.loadConfiguration(f);
    }

    @EventHandler
    public void onLogin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        // Operators may log in anywhere.
        if(p.isOp()) {
            return;
        }
        FPlayer mplayer = FPlayers.getInstance().getByPlayer(p);
        if(mplayer == null) {
            return;
        }
        Faction faction = mplayer.getFaction();
        if(faction == null) {
            return;
        }
        // The claim is read at the player's join location.
        Faction lfaction = Board.getInstance().getFactionAt(new FLocation(p.getLocation()));
        if (lfaction == null) {
            return;
        }
        // Factions are compared by reference; a player standing in their own faction's land stays
        // put.
        if(faction != lfaction) {
            if(lfaction.isSafeZone() || lfaction.isWilderness() || lfaction.isWarZone()) {
               return;
            }
            // Allies may log in on each other's claims; the check goes through the factions hook
            // in Core.
            if(Core.getHooksManager().getFactionsHook().isAlly(faction, lfaction)) {
                return;
            }
            // This default stays if anything in the try block throws.
            Location loc = p.getWorld().getSpawnLocation();

            try {
                // A missing key reads as 0 for each double getter below, so a file without
                // coordinates places the spawn at 0, 0, 0 in the named world.
                World world = Bukkit.getWorld(ess.getString("spawns.default.world"));

                double x = ess.getDouble("spawns.default.x");
                double y = ess.getDouble("spawns.default.y");
                double z = ess.getDouble("spawns.default.z");

                float yaw = (float) ess.getDouble("spawns.default.yaw");
                float pitch = (float) ess.getDouble("spawns.default.pitch");

                loc = new Location(world, x, y, z, yaw, pitch);
            } catch (Exception e1) {}

            p.teleport(loc);

            Util.msg(p, "&c&l(!)&f You have been sent to spawn because " +
                    "you tried to login in a claimed territory.");
        }
    }

}
