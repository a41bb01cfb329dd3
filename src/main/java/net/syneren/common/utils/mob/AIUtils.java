/*
 * Routes AI refresh requests for entities to the version-specific compatibility layer obtained
 * from Core. Also declares a Boolean metadata key stored under FORCED_AI.
 */
package net.syneren.common.utils.mob;

import net.syneren.common.Core;
import net.syneren.common.utils.helper.metadata.MetadataKey;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;

public class AIUtils {

    public static final MetadataKey<Boolean> MOB_AI = MetadataKey.create("FORCED_AI", Boolean.class);

    /**
     * Entities that are not a LivingEntity are silently ignored; living ones are cast and passed
     * to the LivingEntity overload.
     */
    public static void updateAi(Entity entity) {
        if (!(entity instanceof LivingEntity)) return;
        LivingEntity le = (LivingEntity) entity;
        updateAi(le);
    }

    /**
     * Pure delegation; what changes on the mob is decided by the compatibility API implementation.
     */
    public static void updateAi(LivingEntity le) {
        Core.getCompatibilityAPI().updateAi(le);
    }
}
