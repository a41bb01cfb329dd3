package net.syneren.common.modules.modules.dungeons.mob.mines;

import java.util.Random;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.CustomSound;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.SoundType;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.impl.CustomSound_1_8;
import net.syneren.common.modules.modules.dungeons.SynerenLivingEntity;
import net.syneren.common.modules.modules.dungeons.DungeonHandler;
import net.syneren.common.modules.modules.dungeons.DungeonMetadata;
import net.syneren.common.modules.modules.dungeons.mob.DungeonEntity;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.version.NMSVersion;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Zombie;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Zombie Klasse für Dungeon Mobs in den Minen
 */

public abstract class DungeonMineEntity<V extends LivingEntity> extends DungeonEntity<V>
{
    /**
     * Subclasses pass their Bukkit entity class. spawnEntity obtains a zombie from the dungeon
     * spawner and casts it to V; any other class is spawned as itself.
     */
    public DungeonMineEntity(Class<V> entityClass)
    {
        super(entityClass);
    }

    /**
     * Rückgabe des Idle Sounds
     */
    public abstract CustomSound getIdleSound();

    /**
     * Rückgabe des Tod Sounds
     */
    public abstract CustomSound getDeathSound();

    /**
     * Rückgabe des Hit Sounds
     */
    public abstract CustomSound getHitSound();

    /**
     * Rückgabe eines Integer Arrays das nach Belieben gefüllt wird
     * Aus ihm wird immer ein zufälliger Eintrag ausgewählt welcher dann die Leben sind
     * (diese werden gleich auch entsprechend angewendet)
     */
    public abstract int[] getHealth();

    /**
     * Rückgabe eines Double Arrays das nach Belieben gefüllt wird
     * Aus ihm wird immer ein zufälliger Eintrag ausgewählt welcher dann der Schaden sind
     * (diese werden gleich auch entsprechend angewendet)
     */
    public abstract double[] getDamage();

    /**
     * Rückgabe des Kopfes
     */
    public abstract String getHelmet();

    /**
     * Rückgabe des Brustpanzers
     */
    public abstract Color getChestplate();

    /**
     * Rückgabe der Beinschutz
     */
    public abstract Color getLeggings();

    /**
     * Rückgabe der Stiefelfarbe
     */
    public abstract Color getBoots();

    /**
     * Überschreiben um zu definieren ob das Mob ein Baby (kleiner Zombie) oder nicht ist
     *
     * @return {@link Boolean#TRUE} um es zu einem zu machen
     */
    protected boolean isBaby()
    {
        // The default is a baby. This only has an effect when the spawned entity is a Zombie.
        return true;
    }

    /**
     * Soll nur der alte Schaden & Leben angewannt werden also wie früher
     */
    protected boolean oldCalcs()
    {
        // When true, applyEffects multiplies health by 5 (on PIKA servers only) and damage by 4
        // (on any server).
        return false;
    }

    @Override
    public V spawnEntity(Location location)
    {
        // The dungeon spawner only makes zombies, so any other mine mob spawns as its own type.
        if (entityClass != Zombie.class) return super.spawnEntity(location);
        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);

        // Sounds are only registered below 1.16. Every mine mob shares the same stone step sound.
        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1))
        {
            customZombie.getSounds().put(SoundType.STEP, new CustomSound_1_8(Sound.STEP_STONE, 0.5F, 2.0F));
            customZombie.getSounds().put(SoundType.HURT, getHitSound());
            customZombie.getSounds().put(SoundType.DEATH, getDeathSound());
            customZombie.getSounds().put(SoundType.IDLE, getIdleSound());
        }

        // Unchecked cast. V is Zombie here, the entity type the spawner actually creates.
        return (V) customZombie.getEntity();
    }

    @Override
    public void applyEffects(V entity)
    {
        if (oldCalcs() && Core.getType() == ServerType.PIKA)
        {
            // Example: with getHealth() returning {20, 25, 30}, a pick of 25 gives a maximum
            // health of 125. An empty array makes nextInt throw IllegalArgumentException.
            entity.setMaxHealth(5 * getHealth()[new Random().nextInt(getHealth().length)]);
        } else
        {
            entity.setMaxHealth(getHealth()[new Random().nextInt(getHealth().length)]);
        }
        // Must follow setMaxHealth, so the mob starts at full health under the new maximum.
        entity.setHealth(entity.getMaxHealth());

        // The baby flag only exists on Zombie. Other types skip it silently.
        if (entity instanceof Zombie)
        {
            if (isBaby())
            {
                ((Zombie) entity).setBaby(true);
            }
        }

        // Permanent, hidden Slowness II for every mine mob.
        entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 1, true, false));

        // Data value 3 selects the player head, which the subclass texture string then skins.
        entity.getEquipment().setHelmet(new ItemBuilder(Material.SKULL_ITEM, 1, (byte) 3).setSkullOwnerNMS(getHelmet()).toItemStack());
        entity.getEquipment().setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(getChestplate()).toItemStack());
        entity.getEquipment().setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(getLeggings()).toItemStack());
        entity.getEquipment().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(getBoots()).toItemStack());

        // Forcing mob AI is only applied below 1.16.
        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1))
        {
            entity.setForceMobAI(true);
        }


        // A separate random pick from the health pick. With oldCalcs, a value of 3.0 is stored as
        // 12.0. An empty damage array throws.
        if (oldCalcs())
            Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE, getDamage()[new Random().nextInt(getDamage().length)] * 4);
        else
            Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE, getDamage()[new Random().nextInt(getDamage().length)]);
        // Stored on every mine mob. Whatever reads NO_COMBAT gives it meaning.
        Metadata.provideForEntity(entity).put(DungeonMetadata.NO_COMBAT, true);
    }
}
