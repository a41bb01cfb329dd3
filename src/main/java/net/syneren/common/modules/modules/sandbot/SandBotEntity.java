/*
 * Represents one sand bot in the world as a small, invisible armor stand with a named head, placed
 * at the bot's location. spawn() builds the stand and tags it with the bot's id so that listeners
 * can map a clicked entity back to its bot. serialize() and deserialize() store only the location
 * and the stand's UUID, so a restored instance needs setBot() before spawn() can name and tag a
 * new stand.
 */
package net.syneren.common.modules.modules.sandbot;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.massivecraft.factions.Board;
import com.massivecraft.factions.FLocation;
import com.massivecraft.factions.Faction;

import java.util.UUID;

import javax.annotation.Nonnull;

import lombok.Data;
import lombok.val;

import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.helper.metadata.MetadataKey;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;

@Data
public class SandBotEntity implements GsonSerializable {
    /**
     * Metadata key that holds the owning bot's UUID on the stand; the listener reads it on a click
     * to look the bot up through module.fromId.
     */
    public static final MetadataKey<UUID> SANDBOT_KEY = MetadataKey.createUuidKey("SandBot");
    private SandBot bot;
    private LazyLocation location;
    private ArmorStand armorStand;
    private UUID entityId;

    public SandBotEntity() {
    }

    public void spawn(SandBotModule module) {
        armorStand = location.getLocation().getWorld().spawn(location.getLocation(), ArmorStand.class);
        // Keeps the stand loaded when no player is nearby, so the bot doesn't vanish while
        // unattended.
        armorStand.setRemoveWhenFarAway(false);
        armorStand.setCustomNameVisible(true);

        // The name is prefixed with the tag of the claim the bot stands in. For example, tag
        // "Miners" and display name "Sand Bot" give a green "Miners Sand Bot"; outside any faction
        // only the display name is shown.
        FLocation floc = new FLocation(location.getLocation());
        Faction facAt = Board.getInstance().getFactionAt(floc);

        if (facAt != null) {
            armorStand.setCustomName(Util.color("&a" + facAt.getTag() + " " + bot.getType().getDisplayName()));
        } else
            armorStand.setCustomName(Util.color(bot.getType().getDisplayName()));

        armorStand.setSmall(true);
        armorStand.setBasePlate(false);
        armorStand.setGravity(false);
        armorStand.setArms(false);
        armorStand.setVisible(false);

        // This tag is what makes the stand recognisable as a bot; without it clicks on the stand
        // are ignored.
        Metadata.provideForEntity(armorStand).put(SANDBOT_KEY, bot.getId());

        armorStand.setHelmet(new ItemBuilder(Material.SKULL_ITEM, 1, (byte) 3).setSkullOwnerNMS(module.getSettings().getBotItem().getPlayerhead()).toItemStack());

        // Recorded after spawning so that serialize() writes the UUID of the stand that now
        // exists.
        this.entityId = armorStand.getUniqueId();
    }

    /**
     * Throws IllegalArgumentException if the element is not a JSON object; bot and armorStand are
     * left null, so the caller must set the bot before calling spawn().
     */
    public static SandBotEntity deserialize(JsonElement element) {
        Preconditions.checkArgument(element.isJsonObject());
        SandBotEntity sandBotEntity = new SandBotEntity();

        JsonObject object = element.getAsJsonObject();

        LazyLocation location = LazyLocation.deserialize(object.get("entityLocation"));
        UUID entityId = UUID.fromString(object.get("entityId").getAsString());

        sandBotEntity.setEntityId(entityId);
        sandBotEntity.setLocation(location);
        return sandBotEntity;
    }

    @Nonnull
    @Override
    public JsonElement serialize() {
        val builder = JsonBuilder.object();

        builder.add("entityLocation", this.location.serialize());

        builder.add("entityId", entityId.toString());

        return builder.build();
    }
}
