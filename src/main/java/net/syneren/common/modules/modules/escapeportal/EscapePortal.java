/*
 * Models one placed escape portal: two stacked portal blocks, the time they were placed, and two
 * holograms above them that show a title and a live countdown. The listener builds an instance,
 * sets its spawn location and calls spawnPortal, which places the blocks, adds the portal to the
 * module's list and registers a countdown placeholder named after the portal's random id. The
 * module's repeating task then calls updateHologram on each portal and despawn once isExpired
 * turns true, using the module settings for lifetime and hologram text.
 */
package net.syneren.common.modules.modules.escapeportal;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.UUID;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;

import me.filoghost.holographicdisplays.api.HolographicDisplaysAPI;
import me.filoghost.holographicdisplays.api.hologram.Hologram;
import me.filoghost.holographicdisplays.api.hologram.PlaceholderSetting;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.FacingDirection;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

@Data
public class EscapePortal {
    /**
     * The random id doubles as the name of this portal's global hologram placeholder, so
     * registration and unregistration must use the same string.
     */
    private final UUID uuid = UUID.randomUUID();

    private long spawnedAt;
    private LazyLocation spawnLocation;

    /**
     * Holograms and their anchor exist only at run time; hologramLocation is first set in
     * spawnPortal, so updateHologram must not run before a successful spawn.
     */
    private transient Hologram hologram, hologramTimer;
    private transient Location hologramLocation;

    private List<Block> portalBlocks = Lists.newArrayList();

    private FacingDirection facingDirection;
    @Getter(AccessLevel.NONE)
    private Block b1, b2;

    /**
     * Returns false without placing anything when there is no spawn location or either of the two
     * blocks is not air; spawnedAt and facingDirection are set before those checks, so a failed
     * call still leaves them changed.
     */
    public boolean spawnPortal(Member member, EscapePortalModule module) {
        if (spawnLocation == null) return false;

        spawnedAt = System.currentTimeMillis();

        Location b1 = spawnLocation.getLocation();
        // Centres the lower point on its block, so block 10,64,-3 becomes x 10.5 and z -2.5; the
        // upper block sits one above it.
        b1.setX((double) b1.getBlockX() + 0.5);
        b1.setZ((double) b1.getBlockZ() + 0.5);
        Location b2 = b1.clone().add(0, 1, 0);

        facingDirection = member.getDirection();

        if (b1.getBlock() != null && b1.getBlock().getType() != Material.AIR) return false;
        if (b2.getBlock() != null && b2.getBlock().getType() != Material.AIR) return false;

        // Portal data byte 2 is used when the placer faces east or west and 1 otherwise; physics
        // is suppressed so the frameless portal block is not removed on placement.
        b1.getBlock().setTypeIdAndData(Material.PORTAL.getId(), member.getDirection() == FacingDirection.EAST
                || member.getDirection() == FacingDirection.WEST ? (byte) 2 : (byte) 1, false);
        b2.getBlock().setTypeIdAndData(Material.PORTAL.getId(), member.getDirection() == FacingDirection.EAST
                || member.getDirection() == FacingDirection.WEST ? (byte) 2 : (byte) 1, false);

        // The countdown hologram sits 1.5 above the upper portal block; the title hologram is
        // placed 0.3 higher still in updateHologram.
        hologramLocation = b2.clone().add(0, 1.5, 0);

        this.b1 = b1.getBlock();
        this.b2 = b2.getBlock();

        portalBlocks.add(b1.getBlock());
        portalBlocks.add(b2.getBlock());

        // Adding to the module list is what makes the listener protect these blocks, the repeating
        // task refresh and expire the portal, and onDisable remove it.
        module.getPortals().add(this);

        // The placeholder refreshes every tick and formats the gap to the expiry moment, spawnedAt
        // plus the configured lifetime in milliseconds.
        HolographicDisplaysAPI.get(Core.getPlugin()).registerGlobalPlaceholder(uuid.toString(), 1, s ->
                DurationFormatter.CONCISE.formatDateDiffMillis(spawnedAt + module.getSettings().getPortalTime()));

        return true;
    }

    /**
     * Clears both blocks from the stored location, deletes whichever holograms were created and
     * drops the countdown placeholder; it does not take the portal out of the module list, which
     * the caller handles.
     */
    public void despawn() {
        Location b1 = spawnLocation.getLocation();
        Location b2 = b1.clone().add(0, 1, 0);

        b1.getBlock().setType(Material.AIR, false);
        b2.getBlock().setType(Material.AIR);

        if (getHologram() != null) getHologram().delete();
        if (getHologramTimer() != null) getHologramTimer().delete();

        HolographicDisplaysAPI.get(Core.getPlugin()).unregisterPlaceholder(uuid.toString());
    }

    /**
     * Uses the current lifetime setting, so changing portal-time and reloading shortens or extends
     * portals that are already placed.
     */
    public boolean isExpired(EscapePortalModule module) {
        return System.currentTimeMillis() > spawnedAt + module.getSettings().getPortalTime();
    }

    /**
     * Creates each hologram once, on the first call after a successful spawn, and on every call
     * puts back any portal block whose type was changed, using the facing recorded at spawn.
     */
    public void updateHologram(EscapePortalModule module) {
        if (hologram == null) {
            hologram = HolographicDisplaysAPI.get(Core.getPlugin()).createHologram(hologramLocation.clone().add(0, 0.3, 0));
            hologram.setPlaceholderSetting(PlaceholderSetting.ENABLE_ALL);

            for (String holoLine : module.getSettings().getHoloLines())
                hologram.getLines().appendText(Util.color(holoLine));
        }

        if (hologramTimer == null) {
            hologramTimer = HolographicDisplaysAPI.get(Core.getPlugin()).createHologram(hologramLocation);
            hologramTimer.setPlaceholderSetting(PlaceholderSetting.ENABLE_ALL);

            for (String holoLine : module.getSettings().getHoloTimerLines()) {
                if (uuid != null && holoLine != null)
                    hologramTimer.getLines().appendText(Util.color(Util.placeholder(holoLine, new PlaceholderBuilder()
                            .append("{time}", "{" + uuid.toString() + "}")
                            .getPlaceholders())));
            }
        }

        for (Block portal : portalBlocks) {
            if (portal.getType() != Material.PORTAL)
                portal.setTypeIdAndData(Material.PORTAL.getId(), facingDirection == FacingDirection.EAST
                        || facingDirection == FacingDirection.WEST ? (byte) 2 : (byte) 1, false);
        }
    }
}
