/*
 * Represents one planted crop by its type id, growth state, anchor location and accumulated age,
 * the only fields that are serialized. The type, state timings, occupied blocks and viewer set are
 * transient and built lazily on first access: the type comes from the module's registry and the
 * others are derived from it. tick adds age and moves the crop to its next state once that state's
 * time is reached and the type allows the change. removeFarawayPlayers, called by the container
 * with its cache of players, drops viewers who left range.
 */
package net.syneren.common.modules.modules.customcrops.crop;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.customcrops.CustomCropsModule;
import net.syneren.common.modules.modules.customcrops.crop.loot.CropLoot;
import net.syneren.common.modules.modules.customcrops.crop.state.CropState;
import net.syneren.common.modules.modules.customcrops.util.CropLocation;
import net.syneren.common.modules.modules.customcrops.util.CropPlayer;
import net.syneren.common.modules.modules.customcrops.util.CropUtil;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.apache.commons.lang3.EnumUtils;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Lombok equality and hashing use the non-transient fields, age included, so a crop's hash changes
 * as it grows; a crop must not serve as a key in a hashed collection.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class CustomCrop implements GsonSerializable {

    private int typeId;
    private CropState currentState;
    private CropLocation location;

    private double age;
    /**
     * Not serialized and 0 by default; it only scales growth when above 1.
     */
    private double ageMultiplier;

    /**
     * The getters for these four fields are hand-written below so each can be filled lazily, and
     * setting a field to null makes it be rebuilt on next access.
     */
    @Getter(AccessLevel.NONE)
    @Setter
    private transient CustomCropType customCropType;
    @Getter(AccessLevel.NONE)
    @Setter
    private transient Map<CropState, Long> stateTimes;
    @Getter(AccessLevel.NONE)
    @Setter
    private transient List<CropLocation> cropBlocks;
    @Getter(AccessLevel.NONE)
    @Setter
    private transient Set<UUID> viewers;

    public CustomCrop(int typeId, double age, CropState currentState, CropLocation location) {
        this.typeId = typeId;
        this.age = age;
        this.currentState = currentState;
        this.location = location;
    }

    public static CustomCrop deserialize(JsonElement element) {
        Preconditions.checkArgument(element.isJsonObject());
        JsonObject object = element.getAsJsonObject();

        Preconditions.checkArgument(object.has("type"));
        Preconditions.checkArgument(object.has("age"));
        Preconditions.checkArgument(object.has("state"));
        Preconditions.checkArgument(object.has("location"));

        int typeId = object.get("type").getAsInt();
        double age = object.get("age").getAsDouble();
        // An unknown state name falls back to the first declared state.
        CropState state = EnumUtils.getEnum(CropState.class, object.get("state").getAsString());
        if (state == null) {
            state = CropState.values()[0];
        }
        CropLocation location = CropLocation.deserialize(object.get("location"));

        return CustomCrop.of(typeId, age, state, location);
    }

    public static CustomCrop of(int typeId, double age, CropState state, CropLocation location) {
        return new CustomCrop(typeId, age, state, location);
    }

    public CustomCropType getCustomCropType() {
        if (customCropType == null) {
            // While the id has no registered type this stays null, and the lookup is repeated on
            // each call.
            customCropType = CustomCropsModule.getCropTypes().get(getTypeId());
        }
        return customCropType;
    }

    public Map<CropState, Long> getStateTimes() {
        if (stateTimes == null) {
            // Drawn once from the type's state data and cached until set to null.
            stateTimes = CropUtil.getRandomStateTimes(getCustomCropType().getStateData(), 0);
        }
        return stateTimes;
    }

    public Map<CropState, List<CropLoot>> getCropLoot() {
        // Not cached: each call asks CropUtil for a new loot map.
        return CropUtil.getRandomLoot(getCustomCropType().getCropLoot());
    }

    public List<CropLocation> getCropBlocks() {
        if (this.cropBlocks == null) {
            // Computed from the state at first access and cached; later state changes do not
            // refresh it unless the field is cleared.
            this.cropBlocks = CropUtil.getCropLocation(this, this.currentState, getCustomCropType());
        }
        return this.cropBlocks;
    }

    public Set<UUID> getViewers() {
        if (this.viewers == null) {
            this.viewers = Sets.newHashSet();
        }
        return this.viewers;
    }

    public void tick(CustomCropsModule module, World world, double ageIncrease) {
        // A null next state means the crop is fully grown and no longer ages.
        CropState nextState = this.currentState.next();

        if (nextState == null) {
            return;
        }

        // A next state with no time entry is entered at once, without using age.
        if (!getStateTimes().containsKey(nextState)) {
            this.currentState = nextState;
            return;
        }

        // Example: a container increase of 1.0 and a multiplier of 2.5 add 2.5 per tick; a
        // multiplier of 1 or less is ignored.
        if (this.ageMultiplier > 1) {
            ageIncrease = ageIncrease * this.ageMultiplier;
        }

        age += ageIncrease;

        // Age is not reset on a successful change, so each threshold is compared with the total
        // age since planting or since the last reset.
        if (age >= getStateTimes().get(nextState)) {
            if (!getCustomCropType().canGrow(world, this, nextState)) {
                // Blocked growth restarts the wait for this state from zero.
                this.age = 0;
                return;
            }

            // If the callback returns false, the state stays and the age is still over the
            // threshold, so the change is retried next tick.
            if (getCustomCropType().onStateChange(module, world, this, nextState)) {
                this.currentState = nextState;
            }
        }
    }

    /**
     * Every cached player is checked against this crop, including players who are not its viewers.
     */
    public void removeFarawayPlayers(World world, Map<UUID, CropPlayer> map) {
        for (Map.Entry<UUID, CropPlayer> viewers : map.entrySet()) {
            UUID viewer = viewers.getKey();
            CropPlayer player = viewers.getValue();

            if (player == null) {
                getViewers().remove(viewer);
                continue;
            }

            if (!player.getPlayer().getWorld().equals(world)) {
                getViewers().remove(viewer);
                continue;
            }

            double distanceSquared = player.getCropLocation().distanceSquared(this.getLocation());

            // Beyond MAX_CHECK_DISTANCE, a squared limit, the viewer is dropped without any
            // display update.
            if (distanceSquared > CustomCropsModule.MAX_CHECK_DISTANCE) {
                getViewers().remove(viewer);
                continue;
            }

            // Between the two squared limits, the viewer is dropped and, if still a member, is
            // shown air where the crop stands.
            if (distanceSquared > CustomCropsModule.CHECK_DISTANCE) {
                getViewers().remove(viewer);
                Member member = Members.getMember(viewer, Member.class);
                if (member != null) {
                    getCustomCropType().displayAir(world, this, member);
                }
            }
        }
    }

    @Override
    public @Nonnull JsonObject serialize() {
        return JsonBuilder.object()
                .add("type", typeId)
                .add("age", age)
                .add("state", currentState.name())
                .add("location", location.serialize())
                .build();
    }

    /**
     * This is only as current as the viewer set that the container prunes every few ticks.
     */
    public boolean canSee(Player player) {
        return getViewers().contains(player.getUniqueId());
    }

    public Location getLocation(World world) {
        return location.toLocation(world);
    }

}
