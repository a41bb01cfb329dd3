/*
 * Defines a dungeon mob, the Lollipop Lion, as a slowed baby zombie. spawnEntity takes the zombie
 * from the shared dungeon spawner and sets wolf sounds on older servers. applyEffects sets 65
 * health, a textured head, dyed leather armour and combat metadata. getDrops appends a "lollipop"
 * recipe drop to the inherited drops once and then returns that cached list on every later call.
 */
package net.syneren.common.modules.modules.dungeons.mob.type.zone3;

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

public class DungeonLollipopLion extends DungeonEntity<Zombie> {

    public DungeonLollipopLion() {
        super(Zombie.class);
    }

    @Override
    public Zombie spawnEntity(Location location) {
        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);
        // Wolf sounds are set only for versions below 1_16_R1. Most use volume 1.5 and pitch 2,
        // but the death sound uses volume 1 and pitch 0.6.
        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
            customZombie.getSounds().put(SoundType.IDLE, new CustomSound_1_8(Sound.WOLF_BARK, 1.5F, 2F));
            customZombie.getSounds().put(SoundType.HURT, new CustomSound_1_8(Sound.WOLF_HURT, 1.5F, 2F));
            customZombie.getSounds().put(SoundType.DEATH, new CustomSound_1_8(Sound.WOLF_DEATH, 1F, 0.6F));
            customZombie.getSounds().put(SoundType.STEP, new CustomSound_1_8(Sound.WOLF_WALK, 1.5F, 2F));
        }

        // Casting to Zombie requires the spawner's entity to be a Zombie.
        return (Zombie) customZombie.getEntity();
    }

    @Override
    public void applyEffects(Zombie entity) {
        // Setting maximum health first lets the next line fill current health to 65; the reverse
        // order would exceed the maximum that Bukkit allows.
        entity.setMaxHealth(65D);
        entity.setHealth(entity.getMaxHealth());
        entity.setBaby(true);
        // Amplifier 1 gives slowness level II for Integer.MAX_VALUE ticks, ambient and without
        // visible particles.
        entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 1, true, false));

        // The skull item uses data 3, a player head, with its skin taken from the encoded texture.
        entity.getEquipment().setHelmet(new ItemBuilder(Material.SKULL_ITEM, 1, (byte) 3)
                .setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvY2YyOTc2MDVhN2FhMWQyNDQzMzAyYzMxMDNkNmZiZjc2NzdmZmUxMWEwZGM2M2YyMGUyODZmMDJhYTI1N2MyNSJ9fX0=")
                .toItemStack()
        );
        // The three leather pieces are dyed with fixed RGB colours that grow brighter from
        // chestplate to boots.
        entity.getEquipment().setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(182, 89, 0)).toItemStack());
        entity.getEquipment().setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(213, 116, 0)).toItemStack());
        entity.getEquipment().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(255, 155, 0)).toItemStack());

        // Records a melee damage of 8.5 and the NO_COMBAT flag in the entity metadata.
        Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE, 8.5);
        Metadata.provideForEntity(entity).put(DungeonMetadata.NO_COMBAT, true);
    }

    private List<DungeonDrop> drops;

    @Override
    public List<DungeonDrop> getDrops() {
        // Only the first call builds the list; the field then holds it for all later calls.
        if (drops == null) {
            // Copying the inherited drops avoids adding the recipe drop to the list that
            // super.getDrops returned.
            drops = new ArrayList<>(super.getDrops());
            // The chance comes from drops.receipe.chance in this mob type's config, defaulting to
            // 0.005, and is fixed once cached. The item must exist as the "lollipop" crop recipe,
            // and one key in the extra map is mapped to 0.2.
            drops.add(new DungeonDrop(getMobType(), "lollipop",
                    DungeonHandler.getInstance().getConfiguration().get(getMobType()).getFloat("drops.receipe.chance", 0.005F),
                    0L,
                    Core.getModuleManager().get(CropRecipesModule.class).getRecipes().get("lollipop").getItem(),
                    new ArrayList<>(), MapBuilder.builder(new HashMap<String, Object>()).put("grizzly.common.croprecipes.lollipop", 0.2D).getMap())
            );
        }

        return drops;
    }

    @Override
    public String getName() {
        return "Lollipop Lion";
    }
}
