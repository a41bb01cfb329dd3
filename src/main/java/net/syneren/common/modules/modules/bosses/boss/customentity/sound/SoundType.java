/*
 * Names the kinds of sound an entity can make and, for each, the server entity classes it suits,
 * looked up by name through ReflectionUtils as each constant is built when the enum loads.
 */
package net.syneren.common.modules.modules.bosses.boss.customentity.sound;

import net.syneren.common.utils.particles.ReflectionUtils;

public enum SoundType {
    IDLE,
    HURT,
    DEATH,
    STEP,
    /**
     * special sound, compatible with any insentient entity
     */
    PROJECTILE_SHOOT(true);


    private Class<?>[] compatible;
    
    SoundType(boolean special) {
        try {
            if (!special) {
                this.compatible = new Class[] {ReflectionUtils.PackageType.MINECRAFT_SERVER.getClass("EntitySkeleton")};
            } else {
                this.compatible = new Class[] {ReflectionUtils.PackageType.MINECRAFT_SERVER.getClass("EntityInsentient")};
            }
        } catch (ClassNotFoundException e) {
            this.compatible = new Class[0];
            e.printStackTrace();
        }
    }


    SoundType() {
        this(false);
    }

    public Class<?>[] getCompatible() {
        return compatible;
    }
}
