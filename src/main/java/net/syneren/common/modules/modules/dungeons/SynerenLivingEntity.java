/*
 * Wraps a custom entity so callers can reach its sound map and its Bukkit entity without knowing
 * the concrete class. Lombok generates equality, hashing and toString from the wrapped entity, so
 * two wrappers around equal entities compare equal.
 */
package net.syneren.common.modules.modules.dungeons;

import java.lang.reflect.InvocationTargetException;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import net.syneren.common.modules.modules.bosses.boss.customentity.sound.CustomSound;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.CustomSoundMap;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.SoundType;
import net.syneren.common.utils.particles.ReflectionUtils;

@Getter
@ToString
@EqualsAndHashCode
public class SynerenLivingEntity {

    private final SynerenEntityType nmsEntity;

    public CustomSoundMap<?> getSounds() {
        return nmsEntity.getSounds();
    }

    public Object getEntity() {
        try {
            // Looks up a method named getBukkitEntity on the runtime class and invokes it on the
            // wrapped object; the return type is Object, so callers must cast.
            return ReflectionUtils.getMethod(nmsEntity.getClass(), "getBukkitEntity").invoke(nmsEntity);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
            // Any reflection failure is printed, then rethrown unchecked, so callers see one
            // exception type.
            throw new UnsupportedOperationException("Can not do this for this entity");
        }
    }

    public void addSound(SoundType type, CustomSound sound) {
        // Writes into the wrapped entity's own map, so the sound shows up through getSounds and
        // replaces any earlier sound of that type.
        nmsEntity.getSounds().put(type, sound);
    }

    public SynerenLivingEntity(SynerenEntityType nmsEntity) {
        this.nmsEntity = nmsEntity;
    }
}
