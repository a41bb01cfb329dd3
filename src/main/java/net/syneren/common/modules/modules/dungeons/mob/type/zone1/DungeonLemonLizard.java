/*
 * Defines a baby-zombie dungeon mob with spider sounds, a textured head and green leather armour.
 * Its drop list adds a lemon crop-recipe item to the inherited drops. spawnEntity creates the
 * entity through the dungeon spawner and sets its sounds only below 1.16_R1. applyEffects fixes
 * its health, slowness and melee-damage metadata. getDrops builds the drop list once and then
 * returns the cached copy.
 */
package net.syneren.common.modules.modules.dungeons.mob.type.zone1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.CustomSound;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.SoundType;
import net.syneren.common.modules.modules.croprecipes.CropRecipesModule;
import net.syneren.common.modules.modules.dungeons.SynerenLivingEntity;
import net.syneren.common.modules.modules.dungeons.DungeonHandler;
import net.syneren.common.modules.modules.dungeons.DungeonMetadata;
import net.syneren.common.modules.modules.dungeons.mob.DungeonDrop;
import net.syneren.common.modules.modules.dungeons.mob.DungeonEntity;
import net.syneren.common.modules.modules.dungeons.mob.DungeonMobConfiguration;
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

public class DungeonLemonLizard extends DungeonEntity<Zombie> {

    /**
     * This is null until getDrops first runs. After that it is the single list returned to every
     * caller.
     */
    private List<DungeonDrop> drops;

    public DungeonLemonLizard() {
        super(Zombie.class);
    }

    @Override
    public Zombie spawnEntity(Location location) {
        final SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);

        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
            // This mob uses CustomSound rather than CustomSound_1_8. The hurt sound reuses the
            // same spider idle sound as IDLE.
            customZombie.getSounds().put(SoundType.IDLE, new CustomSound(Sound.SPIDER_IDLE, 1.5F, 2.0f));
            customZombie.getSounds().put(SoundType.HURT, new CustomSound(Sound.SPIDER_IDLE, 1.5F, 2.0f));
            customZombie.getSounds().put(SoundType.DEATH, new CustomSound(Sound.SPIDER_DEATH, 1.5F, 1.5f));
            customZombie.getSounds().put(SoundType.STEP, new CustomSound(Sound.SPIDER_WALK, 1.5F, 2.0f));
        }

        // This throws ClassCastException if the spawned entity is not a Zombie.
        return (Zombie) customZombie.getEntity();
    }

    @Override
    public void applyEffects(Zombie entity) {
        // Maximum health is a fixed 30 and is set before current health, because Bukkit rejects
        // health above the maximum.
        entity.setMaxHealth(30);
        entity.setHealth(entity.getMaxHealth());
        entity.setBaby(true);
        // Amplifier 1 means Slowness II. Integer.MAX_VALUE ticks keeps it on for about 3.4 years
        // of game time, with particles hidden.
        entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 1, true, false));

        entity.getEquipment().setHelmet(new ItemBuilder(Material.SKULL_ITEM, 1, (byte) 3).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNDM3OGI1ODJkMTljY2M1NWIwMjNlYjgyZWRhMjcxYmFjNDc0NGZhMjAwNmNmNWUxOTAyNDZlMmI0ZDVkIn19fQ==").toItemStack());
        // The armour greens step down from chestplate to boots: 190, then 155, then 120.
        entity.getEquipment().setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(0, 190, 0)).toItemStack());
        entity.getEquipment().setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(0, 155, 0)).toItemStack());
        entity.getEquipment().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(0, 120, 0)).toItemStack());

        Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE, 5.0D);
        Metadata.provideForEntity(entity).put(DungeonMetadata.NO_COMBAT, true);
    }

    @Override
    public List<DungeonDrop> getDrops() {
        // The list is built lazily once, so configuration or recipe changes made afterwards are
        // not seen by this instance.
        if (drops == null) {
            // A new ArrayList is used so that adding the lemon drop does not change the list
            // returned by the superclass.
            this.drops = new ArrayList<>(super.getDrops());
            // The drop chance is read from drops.receipe.chance in this mob type's configuration
            // and defaults to 0.005, which is 0.5%. The item comes from the lemon crop recipe, and
            // the map gives grizzly.common.croprecipes.lemon the value 0.2.
            drops.add(new DungeonDrop(getMobType(),
                    "lemon",
                    DungeonHandler.getInstance().getConfiguration().get(getMobType()).getFloat("drops.receipe.chance", 0.005f),
                    0,
                    Core.getModuleManager().get(CropRecipesModule.class).getRecipes().get("lemon").getItem(),
                    new ArrayList<>(),
                    MapBuilder.<String, Double>builder(new HashMap<>())
                            .put("grizzly.common.croprecipes.lemon", 0.2D)
                            .getMap()));
        }
        // Returns the cached list itself, so changes a caller makes to it last.
        return drops;
    }

    @Override
    public String getName() {
        return "Lemon Lizard";
    }
}
