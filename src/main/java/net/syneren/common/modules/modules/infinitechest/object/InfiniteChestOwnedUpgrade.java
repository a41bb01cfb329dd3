/*
 * Records an upgrade a chest owns: its type, its level, and activeAfter, the epoch-millisecond
 * time the GUI shows as when the upgrade is done. The GUI creates one at the shown level + 1 with
 * activeAfter set to now plus the upgrade time, and stores it by type in the chest's upgrade map.
 * The record converts to and from JSON, storing the type by its enum name.
 */
package net.syneren.common.modules.modules.infinitechest.object;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.syneren.common.modules.modules.infinitechest.upgrades.InfiniteChestUpgradeType;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.jetbrains.annotations.NotNull;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class InfiniteChestOwnedUpgrade implements GsonSerializable {
    private InfiniteChestUpgradeType type;
    private long activeAfter;
    private int level;

    @NotNull
    @Override
    public JsonElement serialize() {
        return JsonBuilder.object()
                .add("type", this.type.name())
                .add("activeAfter", this.activeAfter)
                .add("level", this.level)
                .build();
    }

    public static InfiniteChestOwnedUpgrade deserialize(@NotNull JsonElement element) {
        Preconditions.checkArgument(element.isJsonObject());

        // Built with the no-args constructor and the setters. An unknown type name makes valueOf
        // throw IllegalArgumentException, and a missing key makes get return null, so the getAs
        // call that follows throws NullPointerException.
        final InfiniteChestOwnedUpgrade upgrade = new InfiniteChestOwnedUpgrade();

        upgrade.setType(InfiniteChestUpgradeType.valueOf(element.getAsJsonObject().get("type").getAsString()));
        upgrade.setActiveAfter(element.getAsJsonObject().get("activeAfter").getAsLong());
        upgrade.setLevel(element.getAsJsonObject().get("level").getAsInt());

        return upgrade;
    }
}
