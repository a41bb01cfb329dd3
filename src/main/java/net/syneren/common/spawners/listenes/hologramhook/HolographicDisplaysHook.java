/*
 * Shows each player a private hologram above the spawner they are looking at and keeps at most one
 * such hologram per player. Player look changes trigger onMove, which is throttled per player. It
 * finds the targeted spawner, then reuses, replaces or creates that player's hologram in a shared
 * static map keyed by player UUID. A repeating task started by loop deletes holograms that have
 * not been refreshed for 6.5 seconds. handleUpdate rewrites or removes the holograms over a
 * spawner whose data changed, and unregister tears everything down.
 */
package net.syneren.common.spawners.listenes.hologramhook;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.UUID;

import me.filoghost.holographicdisplays.api.HolographicDisplaysAPI;
import me.filoghost.holographicdisplays.api.hologram.Hologram;
import me.filoghost.holographicdisplays.api.hologram.HologramLines;
import me.filoghost.holographicdisplays.api.hologram.VisibilitySettings;
import me.filoghost.holographicdisplays.api.hologram.line.HologramLine;
import me.filoghost.holographicdisplays.api.hologram.line.TextHologramLine;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.spawners.AbstractSpawners;
import net.syneren.common.spawners.Spawner;
import net.syneren.common.utils.LazyLocation;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.util.Vector;

public class HolographicDisplaysHook<T extends Spawner> implements Listener {

    /**
     * Key under which the member's last look check is stamped, which throttles onMove per player.
     */
    private static final String MOVE_STAMP = "lastMovedCheck";
    /**
     * Static, so every hook instance shares one cache; the concurrent map lets the timer task
     * remove entries while iterating.
     */
    static Map<UUID, HologramItem> hologramCache = Maps.newConcurrentMap();
    private final AbstractSpawners<T> spawners;

    public HolographicDisplaysHook(AbstractSpawners<T> spawners) {
        this.spawners = spawners;
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onMove(PlayerMoveEvent e) {
        Location to = e.getTo();
        Location from = e.getFrom();
        // Only a change in pitch or yaw triggers the check; walking without turning the head is
        // ignored.
        if (to.getPitch() == from.getPitch() && to.getYaw() == from.getYaw())
            return;

        Member member = Members.getMember(e.getPlayer());
        if (member == null) {
            return;
        }

        // Returns unless the member's stamp for this key reports more than 1000; the stamp is
        // reset only once this check passes, so blocked moves do not push the next check back.
        if (member.getLastTicked(MOVE_STAMP) <= 1000)
            return;
        member.setLastTicked(MOVE_STAMP);

        // Sneaking and spectating players get no hologram, but their throttle stamp has already
        // been updated.
        if (member.isSneaking() || member.getGameMode() == GameMode.SPECTATOR)
            return;
        Block target = Core.getCompatibilityAPI().getTargetBlock(member, 5);
        if (target == null) {
            return;
        }
        T spawner = spawners.getSpawner(target.getLocation());
        if (spawner == null) {
            return;
        }
        // A spawner record whose block is no longer a mob spawner is dropped from the system
        // instead of being shown.
        if (target.getType() != Core.getCompatibilityAPI().getMobSpawner()) {
            this.spawners.removeSpawner(spawner);
            return;
        }

        if (getHologramCache().containsKey(member.getUniqueId())) {
            HologramItem item = getHologramCache().get(member.getUniqueId());
            // Holograms are placed at the spawner block plus (0.5, 1.5, 0.5), so subtracting that
            // offset gives back the spawner location. For example, a hologram at (10.5, 65.5,
            // -2.5) maps to a spawner at (10, 64, -3).
            LazyLocation holoLoc = LazyLocation.of(item.getHologram().getPosition().toLocation()).clone().subtract(0.5, 1.5, 0.5);

            // If the player is still looking at the same spawner, only the timestamp is refreshed,
            // so the hologram stays alive without being rebuilt.
            if (holoLoc.equals(spawner.getLazyLocation())) {
                item.setTimestamp(System.currentTimeMillis());
                return;
            }
            item.getHologram().delete();
            getHologramCache().remove(member.getUniqueId());
        }
        // Centres the hologram horizontally on the block and raises it 1.5 blocks; the reverse
        // offset in onMove and handleUpdate must stay in step with this.
        Location loc = spawner.getLazyLocation().getLocation().clone().add(new Vector(0.5, 1.5, 0.5));
        Hologram holo = HolographicDisplaysAPI.get(Core.getPlugin()).createHologram(loc);
        // Hidden from everyone by default and then made visible only to this player, so each
        // player sees only their own hologram.
        holo.getVisibilitySettings().setGlobalVisibility(VisibilitySettings.Visibility.HIDDEN);
        holo.getVisibilitySettings().setIndividualVisibility(member.getPlayer(), VisibilitySettings.Visibility.VISIBLE);

        String msg = this.spawners.getHologramLayout(spawner);
        holo.getLines().appendText(msg);
        HologramItem holoItem = new HologramItem(holo, System.currentTimeMillis());
        getHologramCache().put(member.getUniqueId(), holoItem);
    }

    public void loop() {
        Core.getScheduler().runTaskTimer(() -> {
            for (Map.Entry<UUID, HologramItem> cached : getHologramCache().entrySet()) {
                UUID uuid = cached.getKey();
                HologramItem item = cached.getValue();

                // Runs every 20 ticks after an initial 20-tick delay and deletes any hologram not
                // refreshed in the last 6500 ms.
                if (System.currentTimeMillis() - item.getTimestamp() >= 6500) {
                    item.getHologram().delete();
                    getHologramCache().remove(uuid);
                }
            }
        }, 20, 20);

    }

    /**
     * Deletes every hologram this plugin owns through the API, not only the cached ones, and then
     * sets the static cache to null. A new map must therefore be set before onMove, loop or
     * handleUpdate run again.
     */
    public void unregister() {
        for (Hologram holo : HolographicDisplaysAPI.get(Core.getPlugin()).getHolograms()) {
            holo.delete();
        }
        if (getHologramCache() != null && !getHologramCache().isEmpty()) {
            getHologramCache().clear();
        }
        setHologramCache(null);
    }

    /**
     * Refreshes every cached hologram whose reverse-offset position matches the given spawner,
     * whichever player owns it. It deletes the hologram when the spawner level is zero or below.
     * Otherwise it renews the timestamp and rewrites the text.
     */
    @SuppressWarnings("deprecation")
    public void handleUpdate(T spawner) {
        for (Map.Entry<UUID, HologramItem> cached : getHologramCache().entrySet()) {
            UUID uuid = cached.getKey();
            HologramItem item = cached.getValue();

            Hologram hologram = item.getHologram();
            LazyLocation holoLoc = LazyLocation.of(hologram.getPosition().toLocation()).clone().subtract(0.5, 1.5, 0.5);

            if (holoLoc.equals(spawner.getLazyLocation())) {

                if (spawner.getLevel() <= 0) {
                    hologram.delete();
                    getHologramCache().remove(uuid);
                    continue;
                }

                item.setTimestamp(System.currentTimeMillis());

                // Edits the first line in place when it is a text line. If the first line is of
                // another type or the lookup throws, the flag stays true, and all lines are
                // cleared and the new layout is appended.
                boolean oldMethod = true;
                String msg = this.spawners.getHologramLayout(spawner);
                HologramLines lines = hologram.getLines();
                try {
                    HologramLine line = lines.get(0);
                    if (line instanceof TextHologramLine) {
                        TextHologramLine textLine = (TextHologramLine) line;
                        textLine.setText(msg);
                        oldMethod = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (oldMethod) {
                    lines.clear();
                    lines.appendText(msg);
                }
            }
        }
    }

    public static Map<UUID, HologramItem> getHologramCache() {
        return hologramCache;
    }

    public static void setHologramCache(Map<UUID, HologramItem> hologramCache) {
        HolographicDisplaysHook.hologramCache = hologramCache;
    }
}
