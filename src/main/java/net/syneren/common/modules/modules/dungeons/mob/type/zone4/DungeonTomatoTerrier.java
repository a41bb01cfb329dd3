/*
 * Defines the Tomato Terrier dungeon mob, a baby zombie with 65 health. The shared dungeon spawner
 * creates it, and spawnEntity gives it wolf sounds on servers older than v1_16_R1. applyEffects
 * sets its health, slowness, textured head, grey-toned leather armor and melee metadata. getDrops
 * appends a tomato recipe drop to the inherited drops on first use and caches the combined list.
 */
package net.syneren.common.modules.modules.dungeons.mob.type.zone4;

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

/**
 * Zombie-typed dungeon mob; the class handed to the base constructor matches the cast in
 * spawnEntity.
 */
public class DungeonTomatoTerrier extends DungeonEntity<Zombie> {

    /**
     * Lazily filled cache; null means getDrops has not run yet.
     */
    private List<DungeonDrop> drops;

    public DungeonTomatoTerrier() {
        super(Zombie.class);
    }

    @Override
    public Zombie spawnEntity(Location location) {
        // The spawner owns creation; only sounds and the returned type are handled here.
        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);
        // Only servers below v1_16_R1 get these four wolf-sound entries; newer ones keep the map
        // the spawner produced.
        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
            customZombie.getSounds().put(SoundType.IDLE, new CustomSound_1_8(Sound.WOLF_BARK, 1.5F, 1F));
            customZombie.getSounds().put(SoundType.HURT, new CustomSound_1_8(Sound.WOLF_HURT, 1.5F, 1F));
            customZombie.getSounds().put(SoundType.DEATH, new CustomSound_1_8(Sound.WOLF_DEATH, 1F, 1F));
            customZombie.getSounds().put(SoundType.STEP, new CustomSound_1_8(Sound.WOLF_WALK, 1.5F, 1F));
        }
        // Fails with ClassCastException unless the spawned entity is a Zombie.
        return (Zombie) customZombie.getEntity();
    }

    @Override
    public void applyEffects(Zombie entity) {
        // Order matters: with health set first, a value of 65 could exceed the old maximum and be
        // refused by Bukkit. Reading the maximum back then puts the mob at full health.
        entity.setMaxHealth(65.0);
        entity.setHealth(entity.getMaxHealth());
        entity.setBaby(true);
        // Slowness II for Integer.MAX_VALUE ticks, ambient and without particles, so the mob stays
        // slowed for its lifetime.
        entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 1, true, false));
        // The encoded string goes to setSkullOwnerNMS to texture the head; the three leather
        // pieces below use fixed RGB dyes.
        entity.getEquipment().setHelmet(new ItemBuilder(Material.SKULL_ITEM, 1, (byte) 3).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvM2FiZmQwODc5ODFhNmZhNGE2MjE3NzcyMDA3NDQyMWRiMjg1OWY4YzFlZWY5OTI3MjdkYzlhZTA4NzEyODBiOSJ9fX0=").toItemStack());
        entity.getEquipment().setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(189, 189, 189)).toItemStack());
        entity.getEquipment().setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(140, 140, 140)).toItemStack());
        entity.getEquipment().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(59, 49, 49)).toItemStack());

        // Two metadata entries: 8.5 melee damage and a NO_COMBAT flag set to true.
        Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE, 8.5D);
        Metadata.provideForEntity(entity).put(DungeonMetadata.NO_COMBAT, true);
    }

    @Override
    public List<DungeonDrop> getDrops() {
        // Built once: copy the inherited drops, which leaves the parent's list untouched, then add
        // the tomato drop. Every later call returns the same mutable list.
        if (this.drops == null) {
            this.drops = new ArrayList<>(super.getDrops());
            // The chance comes from drops.receipe.chance in this mob type's config, with 0.005 as
            // the default argument. The item is the "tomato" recipe's item, and a one-entry map
            // with 0.2 is passed last.
            drops.add(new DungeonDrop(this.getMobType(), "tomato",
                    DungeonHandler.getInstance().getConfiguration().get(this.getMobType()).getFloat("drops.receipe.chance", 0.005F), 0L,
                    Core.getModuleManager().get(CropRecipesModule.class).getRecipes().get("tomato").getItem(),
                    new ArrayList<>(),
                    MapBuilder.builder(new HashMap<String, Double>()).put("grizzly.common.croprecipes.tomato", 0.2D).getMap()));

        }
        return this.drops;
    }

    @Override
    public String getName() {
        // A constant literal; not configurable.
        return "Tomato Terrier";
    }
}
