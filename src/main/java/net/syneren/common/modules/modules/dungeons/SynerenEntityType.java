/*
 * Contract for custom entities that expose their sound map and can wrap themselves as a
 * SynerenLivingEntity.
 */
package net.syneren.common.modules.modules.dungeons;

import net.syneren.common.modules.modules.bosses.boss.customentity.sound.CustomSoundMap;

public interface SynerenEntityType {

    CustomSoundMap<?> getSounds();

    SynerenLivingEntity toSynerenLivingEntity();

}
