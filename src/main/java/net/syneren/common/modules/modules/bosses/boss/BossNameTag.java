/*
 * Defines the three hologram lines shown for a boss, each with a vertical offset and a format
 * string. spawn creates an invisible, small armor stand without gravity, tags it with the boss and
 * a no-edit flag through entity metadata, and sets its name from formatString.
 */
package net.syneren.common.modules.modules.bosses.boss;

import lombok.Getter;

import net.syneren.common.modules.modules.bosses.BossHandler;
import net.syneren.common.modules.modules.bosses.BossMetadata;
import net.syneren.common.utils.HiddenString;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.helper.metadata.Metadata;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;

@Getter
public enum BossNameTag {
    
    SUMMONER(1.44, "&7&o%s"),
    NAME(1.2, "%s%s"),
    /**
     * The offset works out to 0.96, which is below the 1.2 used by NAME.
     */
    HEALTH_TAG(1.2 * 0.8, "%s &c\u2764");

    public String formatString(Object... objects) {
        // The hidden-encoded REMOVE_NAME marker is prepended, so NAME with ("&c", "Boss") yields
        // the marker followed by "&cBoss".
        return HiddenString.encodeString(BossHandler.REMOVE_NAME) + String.format(format, objects);
    }

    public ArmorStand spawn(ActiveBoss boss, Location location, Object... objects) {
        ArmorStand hologram = location.getWorld().spawn(location, ArmorStand.class);
        Metadata.provideForEntity(hologram).put(BossMetadata.BOSS, boss);
        Metadata.provideForEntity(hologram).put(BossMetadata.BOSS_NO_EDIT, true);

        hologram.setVisible(false);
        hologram.setGravity(false);
        hologram.setSmall(true);
        // Keeps the stand from being despawned when no players are nearby.
        hologram.setRemoveWhenFarAway(false);

        // The name is set only for a non-empty format; all three constants have one.
        if (!StringUtils.isEmpty(format)) {
            hologram.setCustomNameVisible(true);
            hologram.setCustomName(Util.color(formatString(objects)));
        }

        // Any Throwable from this call is swallowed, including a linkage error if the server API
        // lacks the method, and the stand is still returned.
        try {
            hologram.setSaveOnDisk(false);
        } catch (Throwable ignored) {
        }
        return hologram;
    }

    private final double addedY;
    private final String format;

    BossNameTag(double addedY, String format) {
        this.addedY = addedY;
        this.format = format;
    }
}
