/*
 * Declares the typed metadata keys placed on boss-related entities, built with Guava TypeTokens so
 * the generic types of stored values, such as the hit callbacks, are kept. BossHandler's cleanup
 * sweep reads two of them: old entities carrying BOSS are spared, and old entities carrying
 * BOSS_NO_EDIT are removed.
 */
package net.syneren.common.modules.modules.bosses;

import com.google.common.reflect.TypeToken;

import java.util.function.Consumer;

import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.utils.helper.metadata.MetadataKey;

import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class BossMetadata {

    public static final MetadataKey<ActiveBoss> BOSS =
            MetadataKey.create("BossEntity", new TypeToken<ActiveBoss>() {});

    public static final MetadataKey<Boolean> BOSS_NO_EDIT =
            MetadataKey.createBooleanKey("BossNoEdit");

    public static final MetadataKey<Boolean> BOSS_ATTACK_ENTITY =
            MetadataKey.createBooleanKey("BossAttackStand");

    public static final MetadataKey<Double> MELEE_DAMAGE =
            MetadataKey.createDoubleKey("MeleeDamage");

    public static final MetadataKey<Consumer<EntityDamageByEntityEvent>> ON_HIT =
            MetadataKey.create("OnHit", new TypeToken<Consumer<EntityDamageByEntityEvent>>() {});

    public static final MetadataKey<Consumer<EntityDamageByEntityEvent>> ON_HITTED =
            MetadataKey.create("OnHitted", new TypeToken<Consumer<EntityDamageByEntityEvent>>() {});

    public static final MetadataKey<Integer> MATRIX_BYPASS =
            MetadataKey.createIntegerKey("MatrixBypass");
}
