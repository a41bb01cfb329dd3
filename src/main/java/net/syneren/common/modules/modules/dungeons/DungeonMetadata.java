/*
 * Typed metadata keys shared by the dungeon code: the DungeonEntity wrapper behind an entity, a
 * melee damage value, and aggressive and no-combat flags. The anonymous TypeToken subclass keeps
 * the wildcard generic type, which a class literal cannot express.
 */
package net.syneren.common.modules.modules.dungeons;

import com.google.common.reflect.TypeToken;

import net.syneren.common.modules.modules.dungeons.mob.DungeonEntity;
import net.syneren.common.utils.helper.metadata.MetadataKey;

public class DungeonMetadata {

    public static final MetadataKey<DungeonEntity<?>> DUNGEON_MOB = MetadataKey.create("DungeonMob", new TypeToken<DungeonEntity<?>>() {
    });
    public static final MetadataKey<Double> MELEE_DAMAGE = MetadataKey.createDoubleKey("MeleeDamage");
    public static final MetadataKey<Boolean> AGGRESSIVE = MetadataKey.createBooleanKey("Aggressive");
    public static final MetadataKey<Boolean> NO_COMBAT = MetadataKey.createBooleanKey("NO_COMBAT");

}
