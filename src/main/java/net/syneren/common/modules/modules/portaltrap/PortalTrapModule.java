/*
 * Detects players standing in a nether portal block and, after a configured number of seconds,
 * turns the block at their feet to air. After a further delay it places fire there if the spot is
 * still air. A once-per-second timer keeps a countdown per player UUID in inPortal, warns as the
 * count runs low, and drops the entry as soon as the player is outside a portal block. A listener
 * also drops it when the player quits or uses a portal, so a later visit starts a fresh countdown.
 */
package net.syneren.common.modules.modules.portaltrap;

import com.cryptomorin.xseries.XMaterial;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.Util;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PortalTrapModule extends CommonModule {

    /**
     * Seconds left per player. An entry exists only while the player was in a portal block on the
     * previous timer run.
     */
    private final Map<UUID, Integer> inPortal = new HashMap<>();
    private PortalTrapModuleSettings settings;

    @Override
    public ModuleConfig setupConfig() {
        return new PortalTrapModuleConfig(this);
    }

    @Override
    public void onEnable() {
        this.settings = new PortalTrapModuleSettings(this);

        // A delay and period of 20 ticks give one check per second at the normal tick rate, which
        // is why the counters and messages count in seconds.
        this.registerTask(Core.getScheduler().runTaskTimer(() -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (player.getLocation().getBlock().getType() == XMaterial.NETHER_PORTAL.parseMaterial()) {
                    // The first second in the portal only starts the countdown at stay-counter and
                    // sends no message.
                    if (!this.inPortal.containsKey(player.getUniqueId())) {
                        this.inPortal.put(player.getUniqueId(), this.settings.getStayCounter());
                    } else {
                        int playerCounter = this.inPortal.get(player.getUniqueId());

                        // With the defaults (counter 15, warning 5), the following seconds read 15
                        // down to 1, so the block is cleared on the 17th consecutive check. The
                        // message saying to move out comes when 5 is read, and plain warnings
                        // follow for 4 to 1.
                        if (playerCounter < 1) {
                            Location location = player.getLocation();

                            if (location.getBlock().getType() == XMaterial.NETHER_PORTAL.parseMaterial()) {
                                // The counter is left at 0. Because the player now stands in air,
                                // the next run takes the else branch below and removes the entry.
                                location.getBlock().setType(Material.AIR);

                                player.sendMessage(Util.color("&ePortal has been disabled, it will enabled again in &a" + this.settings.getAutoEnabled() + " &eseconds."));

                                // Converts auto-enabled seconds to ticks. Fire is placed only if
                                // the spot is still air at that point.
                                Core.getScheduler().runTaskLater(() -> {
                                    if (location.getBlock().getType() == Material.AIR) {
                                        location.getBlock().setType(Material.FIRE);
                                    }
                                }, this.settings.getAutoEnabled() * 20L);
                            }
                        } else {
                            this.inPortal.put(player.getUniqueId(), playerCounter - 1);

                            if (playerCounter == this.settings.getStayWaring()) {
                                player.sendMessage(Util.color("&eThe portal will be disabled in &a" + playerCounter + " &eseconds. Move out to cancel. &7&o(Trap detection)"));
                            } else if (playerCounter < this.settings.getStayWaring()) {
                                player.sendMessage(Util.color("&eThe portal will be disabled in &a" + playerCounter + " &eseconds. &7&o(Trap detection)"));
                            }
                        }
                    }
                } else {
                    this.inPortal.remove(player.getUniqueId());
                }
            }
        }, 20L, 20L));

        // Without these removals, the timer would keep a player's old count across a rejoin or a
        // completed teleport.
        this.registerListener(new Listener() {
            @EventHandler
            public void onQuit(PlayerQuitEvent event) {
                PortalTrapModule.this.inPortal.remove(event.getPlayer().getUniqueId());
            }

            @EventHandler
            public void onQuit(PlayerPortalEvent event) {
                PortalTrapModule.this.inPortal.remove(event.getPlayer().getUniqueId());
            }
        });
    }

    @Override
    public void loadConfig() {
        super.loadConfig();
    }

    public PortalTrapModuleSettings getSettings() {
        return this.settings;
    }
}
