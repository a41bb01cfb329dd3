/*
 * Lists the powerup kinds with a display name, the stand's helmet material and the effect applied
 * on pickup.
 */
package net.syneren.common.modules.modules.powerups;

import lombok.Getter;

import org.bukkit.Material;
import org.bukkit.potion.PotionEffectType;

@Getter
public enum PowerupType {

    POWERUP_SPEED("Speed Boost", Material.STAINED_GLASS, new PowerupEffect(PotionEffectType.SPEED, 12, 4));

    /**
     * Cached because values() returns a new array on each call. spawnRandomPowerup indexes this
     * array for its random pick.
     */
    public static final PowerupType[] CACHE = PowerupType.values();

    private final String name;
    private final Material material;
    private final PowerupEffect powerupEffect;

    PowerupType(String name, Material material, PowerupEffect powerupEffect) {
        this.name = name;
        this.material = material;
        this.powerupEffect = powerupEffect;
    }
}
