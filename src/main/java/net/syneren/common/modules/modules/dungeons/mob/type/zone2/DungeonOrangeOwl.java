/*
 * Defines a dungeon zombie dressed as an owl that drops an orange crop-recipe item, built the same
 * way as the other zone mobs. Spawning goes through the shared dungeon spawner, and on legacy
 * servers the custom sounds use bat effects. applyEffects gives the mob 45 health, baby size,
 * lasting slowness, a custom head, orange-toned armor and melee-damage and no-combat metadata.
 * Drops are computed on first request and cached.
 */
package net.syneren.common.modules.modules.dungeons.mob.type.zone2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.SoundType;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.impl.CustomSound_1_8;
import net.syneren.common.modules.modules.croprecipes.CropRecipesModule;
import net.syneren.common.modules.modules.dungeons.SynerenLivingEntity;
import net.syneren.common.modules.modules.dungeons.DungeonHandler;
import net.syneren.common.modules.modules.dungeons.DungeonMetadata;
import net.syneren.common.modules.modules.dungeons.mob.DungeonDrop;
import net.syneren.common.modules.modules.dungeons.mob.DungeonEntity;
import net.syneren.common.utils.MapBuilder;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.version.NMSVersion;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Zombie;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class DungeonOrangeOwl extends DungeonEntity<Zombie> {
    /**
     * Holds the lazily built drop list; null until getDrops first runs.
     */
    private List<DungeonDrop> drops;

    public DungeonOrangeOwl() {
        super(Zombie.class);
    }

    @Override
    public Zombie spawnEntity(Location location) {
        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);

        // Bat sounds are played quietly (volume 0.3, footsteps 0.1), and mostly at a raised pitch
        // of 1.3. Idle uses a lower pitch of 0.8.
        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
            customZombie.getSounds().put(SoundType.IDLE, new CustomSound_1_8(Sound.BAT_IDLE, 0.3f, 0.8f));
            customZombie.getSounds().put(SoundType.HURT, new CustomSound_1_8(Sound.BAT_HURT, 0.3f, 1.3f));
            customZombie.getSounds().put(SoundType.DEATH, new CustomSound_1_8(Sound.BAT_DEATH, 0.3f, 1.3f));
            customZombie.getSounds().put(SoundType.STEP, new CustomSound_1_8(Sound.BAT_LOOP, 0.1f, 1.3f));
        }

        return (Zombie) customZombie.getEntity();
    }

    @Override
    public void applyEffects(Zombie entity) {
        entity.setMaxHealth(45);
        entity.setHealth(entity.getMaxHealth());
        // Baby mode gives the zombie its small body size.
        entity.setBaby(true);


        // Infinite-duration Slowness II with no visible particles.
        entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 1, true, false));

        entity.getEquipment().setHelmet(new ItemBuilder(Material.SKULL_ITEM, 1, (byte) 3)
                .setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOWZkMGUzMzBhNjg4ZDhiYjk1MTliZWZlMWJmYzM0MzM3YjM3MWFjNzUxNTAyMTZmZGQwMzk1OWViN2I0NCJ9fX0=")
                .toItemStack());

        // Chestplate and leggings use a darker orange (186, 82, 0), while the boots use a lighter
        // yellow-orange (221, 155, 0).
        entity.getEquipment().setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(186, 82, 0)).toItemStack());
        entity.getEquipment().setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(186, 82, 0)).toItemStack());
        entity.getEquipment().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(221, 155, 0)).toItemStack());

        // Both entries go into the metadata container for this entity under dungeon keys. The
        // damage value is 6.75.
        Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE, 6.75d);
        Metadata.provideForEntity(entity).put(DungeonMetadata.NO_COMBAT, true);
    }

    @Override
    public List<DungeonDrop> getDrops() {
        if (this.drops == null) {
            // Starts from a copy of the base drops; the orange drop is appended once, so repeated
            // calls never duplicate it.
            this.drops = new ArrayList<>(super.getDrops());

            // The drop rate is read once from the mob's configuration under
            // "drops.receipe.chance", with 0.005 as the default. Because the result is cached, a
            // later config change has no effect on an instance that already built its list.
            this.drops.add(new DungeonDrop(getMobType(), "orange", DungeonHandler.getInstance().getConfiguration().get(getMobType())
                    .getFloat("drops.receipe.chance", 0.005f), 0L, Core.getModuleManager().get(CropRecipesModule.class).getRecipes().get("orange").getItem(), new ArrayList<>(), MapBuilder
                    .builder(new HashMap<>())
                    .put("grizzly.common.croprecipes.orange", 0.2)
                    .getMap()));
        }
        return drops;
    }

    @Override
    public String getName() {
        return "Orange Owl";
    }
}
