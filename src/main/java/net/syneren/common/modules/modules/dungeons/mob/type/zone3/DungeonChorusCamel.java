/*
 * Defines a dungeon mob built as a slowed baby zombie. spawnEntity takes the zombie from the
 * shared dungeon spawner and sets donkey-style sounds on older servers. applyEffects sets its
 * health, worn items and combat metadata. getDrops adds one crop-recipe drop to the inherited loot
 * and caches the result. The code assumes the spawned entity is a Zombie and that a recipe keyed
 * "chorusfruit" exists.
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

public class DungeonChorusCamel extends DungeonEntity<Zombie> {

    public DungeonChorusCamel() {
        super(Zombie.class);
    }

    @Override
    public Zombie spawnEntity(Location location) {
        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);
        // The sound map is filled only below server version 1_16_R1: donkey sounds at volume 1 and
        // pitch 0.8, plus a horse step at pitch 1.
        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
            customZombie.getSounds().put(SoundType.IDLE, new CustomSound_1_8(Sound.DONKEY_IDLE, 1F, 0.8F));
            customZombie.getSounds().put(SoundType.HURT, new CustomSound_1_8(Sound.DONKEY_HIT, 1F, 0.8F));
            customZombie.getSounds().put(SoundType.DEATH, new CustomSound_1_8(Sound.DONKEY_DEATH, 1F, 0.8F));
            customZombie.getSounds().put(SoundType.STEP, new CustomSound_1_8(Sound.HORSE_SOFT, 1F, 1F));
        }

        // The cast needs the spawned entity to be a Zombie, or a ClassCastException is thrown.
        return (Zombie) customZombie.getEntity();
    }

    @Override
    public void applyEffects(Zombie entity) {
        // Maximum health is set before current health, so getMaxHealth already returns 65 on the
        // next line; Bukkit rejects a health above the current maximum.
        entity.setMaxHealth(65D);
        entity.setHealth(entity.getMaxHealth());
        entity.setBaby(true);
        // Slowness amplifier 1 is level II, lasting Integer.MAX_VALUE ticks, shown as ambient and
        // with no particles.
        entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 1, true, false));

        // Legacy skull data value 3 selects a player head, whose look comes from the encoded
        // texture string.
        entity.getEquipment().setHelmet(new ItemBuilder(Material.SKULL_ITEM, 1, (byte) 3)
                .setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNTU5MzM1ZDkxYmIzOWJhNjg1YmE1NjEyY2NmY2FlOGFhZGEzNDYxYTlkMDc4NjZjZDRlMGIyNjZjODY0ZTEwNyJ9fX0=")
                .toItemStack()
        );
        entity.getEquipment().setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(249, 249, 197)).toItemStack());
        entity.getEquipment().setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(211, 211, 177)).toItemStack());
        entity.getEquipment().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(196, 196, 157)).toItemStack());

        // Stores a melee damage of 8.5 and sets the NO_COMBAT flag on the entity's metadata.
        Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE, 8.5);
        Metadata.provideForEntity(entity).put(DungeonMetadata.NO_COMBAT, true);
    }

    private List<DungeonDrop> drops;

    @Override
    public List<DungeonDrop> getDrops() {
        // The list is built on the first call only and then reused by every later call on this
        // instance.
        if (drops == null) {
            // Copies the inherited drops, so adding the recipe drop leaves the list from
            // super.getDrops unchanged.
            drops = new ArrayList<>(super.getDrops());
            // The chance is read once from this mob type's config at drops.receipe.chance,
            // defaulting to 0.005 (0.5%). The item is the "chorusfruit" crop recipe, and the extra
            // map holds a single key mapped to 0.2.
            drops.add(new DungeonDrop(getMobType(), "chorusfruit",
                    DungeonHandler.getInstance().getConfiguration().get(getMobType()).getFloat("drops.receipe.chance", 0.005F),
                    0L,
                    Core.getModuleManager().get(CropRecipesModule.class).getRecipes().get("chorusfruit").getItem(),
                    new ArrayList<>(), MapBuilder.builder(new HashMap<String, Object>()).put("grizzly.common.croprecipes.chorusfruit", 0.2D).getMap())
            );
        }

        return drops;
    }

    @Override
    public String getName() {
        return "Chorus Camel";
    }
}
