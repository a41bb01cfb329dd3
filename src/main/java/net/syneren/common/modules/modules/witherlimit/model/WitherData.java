/*
 * Holds one tracked wither: its UUID, spawn point, spawn time, last known location, and a weak
 * reference to the live entity. setupWither fills the entry from a newly built wither. The module
 * is expected to call run repeatedly to enforce a 15-minute lifetime and announce the time left to
 * nearby players. stop despawns the entity and records where it was. serialize and deserialize
 * round-trip every field except the entity reference. The UUID is written only while the entity is
 * still loaded.
 */
package net.syneren.common.modules.modules.witherlimit.model;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import lombok.Data;
import lombok.NoArgsConstructor;

import net.syneren.common.modules.modules.witherlimit.WitherLimitModule;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wither;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Data
@NoArgsConstructor
public class WitherData implements GsonSerializable {

    @Nullable
    private UUID uuid;
    @NotNull
    private LazyLocation spawnLocation;
    @NotNull
    private Long spawnTime;
    @Nullable
    private LazyLocation lastLocation;
    /**
     * The weak reference is transient, so it is left out of serialization, and it lets the entity
     * be collected. After loading from disk it stays null until setupWither runs.
     */
    @Nullable
    private transient WeakReference<Wither> wither;

    /**
     * The clock starts here, so the 15-minute limit counts from setup, not from any earlier time.
     */
    public void setupWither(Wither wither) {
        this.spawnTime = System.currentTimeMillis();
        this.spawnLocation = LazyLocation.of(wither.getLocation());
        this.wither = new WeakReference<>(wither);
        this.uuid = wither.getUniqueId();
    }

    /**
     * Returns false once the entry is past its age, even with no entity set up (a live wither is
     * then removed), or its wither is no longer valid, true otherwise.
     */
    public boolean run(WitherLimitModule module, long now) {
        // Remove if living for more than 15 minutes
        if (now >= spawnTime + TimeUnit.MINUTES.toMillis(15)) {
            module.log("Removed wither due to being too long active. (" + uuid + ")");
            broadcastNearby("&c&l(!)&c A nearby wither has been removed because it has been active for over 15 minutes.");
            removeWither();
            return false;
        }

        if (wither == null) {
            removeWither();
            return true;
        }

        // The local wither hides the field from here on, so the checks below see the resolved
        // entity.
        Wither wither = this.wither.get();

        // Remove when wither is invalid
        if (wither == null || !wither.isValid()) {
            module.log("Removed wither due to being not valid. (" + uuid + ")");
            removeWither();
            return false;
        }

        // This is the time left until the 15-minute mark. It is positive here because expired
        // entries returned earlier.
        long remainingMS = Math.abs(now - (spawnTime + TimeUnit.MINUTES.toMillis(15)));
        long l = remainingMS / 1000;
        double divider = l / 60d;

        // Announce on every full minute of remaining time
        if (divider % 1.0 == 0 && remainingMS > 1000) {
            broadcastNearby("&c&l(!)&c A nearby wither will be removed in " + DurationFormatter.LONG.formatMillis(remainingMS));
        }

        return true;
    }

    /**
     * Messages every player within 60 blocks in each axis of the live wither, and sends nothing
     * once the reference is empty.
     */
    private void broadcastNearby(String s) {
        Wither wither = getWither();
        if (wither != null) {
            List<Entity> nearbyEntities = wither.getNearbyEntities(60D, 60D, 60D);

            for (Entity nearbyEntity : nearbyEntities) {
                if (!(nearbyEntity instanceof Player)) {
                    continue;
                }

                Player player = (Player) nearbyEntity;
                Util.msg(player, s);
            }
        }
    }

    public Wither getWither() {
        if (wither == null) {
            return null;
        }

        return wither.get();
    }

    /**
     * Does nothing when the entity is gone or invalid. In that case lastLocation keeps its earlier
     * value.
     */
    public void stop(WitherLimitModule module) {
        Wither wither = getWither();
        if (wither == null || !wither.isValid()) {
            return;
        }

        this.lastLocation = LazyLocation.of(wither.getLocation());
        wither.remove();
        module.log("Removed due to the server is stopping. (" + uuid + ")");
    }

    private void removeWither() {
        Wither wither = getWither();

        if (wither != null) {
            wither.remove();
        }
    }

    /**
     * "spawn" and "time" are read unconditionally, so an entry without "time" makes this throw.
     * WitherLimitData then skips that entry. "uuid" is optional.
     */
    @Nonnull
    static WitherData deserialize(JsonElement element) {

        Preconditions.checkArgument(element.isJsonObject());

        JsonObject object = element.getAsJsonObject();

        WitherData item = new WitherData();

        item.setSpawnLocation(LazyLocation.deserialize(object.get("spawn")));
        item.setLastLocation(LazyLocation.deserialize(object.get("last")));
        item.setSpawnTime(object.get("time").getAsLong());

        if (object.has("uuid")) {
            item.setUuid(UUID.fromString(object.get("uuid").getAsString()));
        }

        return item;
    }

    @Override
    @NotNull
    public JsonElement serialize() {
        return JsonBuilder.object()
                .add("spawn", spawnLocation)
                .add("last", lastLocation)
                .add("time", spawnTime)
                .consume(b -> {
                    // The UUID comes from the live entity, not the uuid field, so an entry whose
                    // wither is no longer loaded is saved without one.
                    Wither wither = getWither();
                    if (wither != null) {
                        b.add("uuid", wither.getUniqueId());
                    }
                })
                .build();
    }


}
