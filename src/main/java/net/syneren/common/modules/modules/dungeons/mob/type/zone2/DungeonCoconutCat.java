/*
 * Defines a dungeon mob that is spawned as a custom zombie through the dungeon spawner, then
 * dressed and tuned to act as a slow, small cat-like creature that can drop a coconut crop-recipe
 * item. spawnEntity creates the entity and, on older servers, swaps in cat sounds. applyEffects
 * sets health, size, a lasting slowness, a textured head and tinted leather armor, and records
 * melee damage and a no-combat flag in entity metadata. getDrops builds its drop list once and
 * keeps it in a field for every later call.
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

public class DungeonCoconutCat extends DungeonEntity<Zombie> {
    /**
     * Cached drop list: null until the first getDrops call, then reused.
     */
    private List<DungeonDrop> drops;

    public DungeonCoconutCat() {
        super(Zombie.class);
    }

    @Override
    public Zombie spawnEntity(Location location) {
        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);

        // Sounds are only overridden below v1_16_R1. On newer servers the entity keeps whatever
        // sounds the spawner gave it.
        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
            customZombie.getSounds().put(SoundType.IDLE, new CustomSound_1_8(Sound.CAT_PURREOW, 1, 1));
            customZombie.getSounds().put(SoundType.HURT, new CustomSound_1_8(Sound.CAT_HIT, 1, 1));
            customZombie.getSounds().put(SoundType.DEATH, new CustomSound_1_8(Sound.CAT_HIT, 1, 1));
            customZombie.getSounds().put(SoundType.STEP, new CustomSound_1_8(Sound.STEP_SAND, 0.5f, 1));
        }

        // The cast assumes the spawner produced a Zombie. Any other entity type would throw
        // ClassCastException here.
        return (Zombie) customZombie.getEntity();
    }

    @Override
    public void applyEffects(Zombie entity) {
        entity.setMaxHealth(45);
        // Max health is raised first so that setting current health to it stays within the allowed
        // range; the mob starts at 45 of 45.
        entity.setHealth(entity.getMaxHealth());
        entity.setBaby(true);


        // A duration of Integer.MAX_VALUE ticks keeps the effect for the mob's life. Amplifier 1
        // means Slowness II, marked ambient with particles hidden.
        entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 1, true, false));

        // Data value 3 selects the player-head variant of the skull item, which is the variant
        // that can carry the custom texture passed below.
        entity.getEquipment().setHelmet(new ItemBuilder(Material.SKULL_ITEM, 1, (byte) 3)
                .setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNjkxMzlhNWIxZjkxNjkzODM1ZTM0OTAzY2UzNGJlODZjOTI2ZTlhMWRmZmNiMzc3Y2M1ZWQ4ZjMzZDk5ODIxIn19fQ==")
                .toItemStack());
        // Chestplate, leggings and boots all share the same RGB tint (242, 197, 94).
        entity.getEquipment().setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE)
                .setLeatherArmorColor(Color.fromRGB(242, 197, 94))
                .toItemStack());
        entity.getEquipment().setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS)
                .setLeatherArmorColor(Color.fromRGB(242, 197, 94))
                .toItemStack());
        entity.getEquipment().setBoots(new ItemBuilder(Material.LEATHER_BOOTS)
                .setLeatherArmorColor(Color.fromRGB(242, 197, 94))
                .toItemStack());

        // Melee damage is stored as metadata rather than as an attribute, next to the no-combat
        // flag.
        Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE, 6.75d);
        Metadata.provideForEntity(entity).put(DungeonMetadata.NO_COMBAT, true);

    }

    @Override
    public List<DungeonDrop> getDrops() {
        if (this.drops == null) {
            // Copies the inherited drops so that adding the coconut drop leaves the superclass
            // list unchanged.
            this.drops = new ArrayList<>(super.getDrops());

            // The chance comes from this mob type's config key "drops.receipe.chance", falling
            // back to 0.005 (one in two hundred) when the key is absent. The field is already
            // assigned before the recipe lookup runs, so if that lookup throws, later calls return
            // the copied base list without this drop.
            this.drops.add(new DungeonDrop(getMobType(), "coconut", DungeonHandler.getInstance().getConfiguration().get(getMobType())
                    .getFloat("drops.receipe.chance", 0.005f), 0L, Core.getModuleManager().get(CropRecipesModule.class).getRecipes().get("coconut").getItem(), new ArrayList<>(), MapBuilder
                    .builder(new HashMap<>())
                    .put("grizzly.common.croprecipes.coconut", 0.2)
                    .getMap()));
        }
        return drops;
    }

    @Override
    public String getName() {
        return "Coconut Cat";
    }
}
