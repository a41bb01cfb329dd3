/*
 * Zombie entity for the 1.8 server internals whose sound hooks can be replaced through a
 * CustomSoundMap. Each overridden hook looks up one SoundType in the map: if the key is present,
 * it plays the mapped sound at the entity's current position, when the value is non-null, and
 * suppresses the default by returning an empty string or returning early. If the key is absent, it
 * falls back to the superclass behaviour. toSynerenLivingEntity wraps this entity for the dungeon
 * code.
 */
package net.syneren.common.modules.modules.bosses.boss.customentity.nms;

import net.syneren.common.modules.modules.bosses.boss.customentity.sound.CustomSoundMap;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.SoundType;
import net.syneren.common.modules.modules.dungeons.SynerenEntityType;
import net.syneren.common.modules.modules.dungeons.SynerenLivingEntity;
import net.minecraft.server.v1_8_R3.Block;
import net.minecraft.server.v1_8_R3.BlockPosition;
import net.minecraft.server.v1_8_R3.EntityZombie;
import net.minecraft.server.v1_8_R3.World;

import org.bukkit.Location;

public class CustomZombie_1_8 extends EntityZombie implements SynerenEntityType {

    /**
     * Stores one entry per SoundType; getSounds exposes the map, so other code can fill it after
     * construction.
     */
    private final CustomSoundMap<CustomZombie_1_8> sounds = new CustomSoundMap<>(CustomZombie_1_8.class);

    public CustomZombie_1_8(World world) {
        super(world);
    }

    @Override
    protected String getLivingSound() {
        // A key mapped to null still counts as present, so the default sound is silenced and
        // nothing is played.
        if (sounds.containsKey(SoundType.IDLE)) {
            if (sounds.get(SoundType.IDLE) != null) {
                sounds.get(SoundType.IDLE).playSound(new Location(world.getWorld(), locX, locY, locZ));
            }
            return "";
        }
        return super.getLivingSound();
    }

    @Override
    protected String z() {
        // Uses the same IDLE entry and the same present-or-fallback logic as getLivingSound.
        if (sounds.containsKey(SoundType.IDLE)) {
            if (sounds.get(SoundType.IDLE) != null) {
                sounds.get(SoundType.IDLE).playSound(new Location(world.getWorld(), locX, locY, locZ));
            }
            return "";
        }
        return super.z();
    }

    @Override
    protected String bo() {
        // Checks the HURT entry; if it is present, the superclass's bo() is skipped.
        if (sounds.containsKey(SoundType.HURT)) {
            if (sounds.get(SoundType.HURT) != null) {
                sounds.get(SoundType.HURT).playSound(new Location(world.getWorld(), locX, locY, locZ));
            }
            return "";
        }
        return super.bo();
    }

    @Override
    protected String bp() {
        // Checks the DEATH entry; if it is present, the superclass's bp() is skipped.
        if (sounds.containsKey(SoundType.DEATH)) {
            if (sounds.get(SoundType.DEATH) != null) {
                sounds.get(SoundType.DEATH).playSound(new Location(world.getWorld(), locX, locY, locZ));
            }
            return "";
        }
        return super.bp();
    }

    @Override
    protected void a(BlockPosition blockposition, Block block) {
        // Plays at the entity's own position rather than at blockposition, and returns without
        // calling the superclass whenever STEP is present.
        if (sounds.containsKey(SoundType.STEP)) {
            if (sounds.get(SoundType.STEP) != null) {
                sounds.get(SoundType.STEP).playSound(new Location(world.getWorld(), locX, locY, locZ));
            }
            return;
        }
        super.a(blockposition, block);
    }

    @Override
    public SynerenLivingEntity toSynerenLivingEntity() {
        return new SynerenLivingEntity(this);
    }

    @Override
    public CustomSoundMap<CustomZombie_1_8> getSounds() {
        return sounds;
    }


}
