/*
 * Makes spawning mobs adults in the spawn handler. Zombies are checked first and are made adults
 * whatever the spawn reason. Any other Ageable is made adult only when it came from a spawner or a
 * CUSTOM spawn. Babies spawned for any other reason keep their age.
 */
package net.syneren.common.modules.modules.patches.patches.entity;

import net.syneren.common.modules.modules.patches.Patch;

import org.bukkit.entity.Ageable;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class AntiBabyMobsPatch extends Patch {

    public AntiBabyMobsPatch() {
        super("AntiBabyMobsPatch");
        setEnabledByDefault(true);
    }

    @EventHandler
    public void onCreatureSpawn(CreatureSpawnEvent event) {
        if (event.getEntity() instanceof Zombie) {
            Zombie zombie = (Zombie) event.getEntity();
            if (zombie.isBaby()) {
                zombie.setBaby(false);
            }
        }else if (event.getEntity() instanceof Ageable) {
            if(event.getSpawnReason() == CreatureSpawnEvent.SpawnReason.SPAWNER || event.getSpawnReason() == CreatureSpawnEvent.SpawnReason.CUSTOM) { // If it's from a spawner or a custom spawn
                Ageable ageable = (Ageable) event.getEntity();
                ageable.setAdult();
            }
        }
    }

}
