/*
 * Defines a pig-styled dungeon zombie that can drop a pineapple crop-recipe item. It follows the
 * same pattern as the sibling mobs. spawnEntity obtains the entity from the dungeon spawner and,
 * before v1_16_R1, registers pig sounds. applyEffects fixes health at 45, shrinks the mob, slows
 * it, fits a custom head and pink and brown armor, and stores combat metadata. getDrops extends
 * the inherited drop list a single time and caches it.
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

public class DungeonPineapplePig extends DungeonEntity<Zombie> {
    /**
     * Per-instance cache of drops, filled on the first getDrops call.
     */
    private List<DungeonDrop> drops;

    public DungeonPineapplePig() {
        super(Zombie.class);
    }

    @Override
    public Zombie spawnEntity(Location location) {
        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);

        // Legacy-only sound set: hurt reuses the idle pig sound, death and steps use their own pig
        // sounds, all at volume and pitch 1.
        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
            customZombie.getSounds().put(SoundType.IDLE, new CustomSound_1_8(Sound.PIG_IDLE, 1, 1));
            customZombie.getSounds().put(SoundType.HURT, new CustomSound_1_8(Sound.PIG_IDLE, 1, 1));
            customZombie.getSounds().put(SoundType.DEATH, new CustomSound_1_8(Sound.PIG_DEATH, 1, 1));
            customZombie.getSounds().put(SoundType.STEP, new CustomSound_1_8(Sound.PIG_WALK, 1, 1));
        }

        return (Zombie) customZombie.getEntity();
    }

    @Override
    public void applyEffects(Zombie entity) {
        // Max health is set before health, so that the full value of 45 is accepted.
        entity.setMaxHealth(45);
        entity.setHealth(entity.getMaxHealth());
        entity.setBaby(true);


        // Slowness II lasting Integer.MAX_VALUE ticks, ambient and without particles.
        entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 1, true, false));

        // Player-head skull (data 3) given a texture value through the NMS setter.
        entity.getEquipment().setHelmet(new ItemBuilder(Material.SKULL_ITEM, 1, (byte) 3)
                .setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOTdkN2M1NzNlZDU2MDc3MjU1ZDJhOWY1ODNmMTIxNjg0N2E4ZDQ1NTM3NzVjOGY1ODkzM2M0NWJmODZhOWVjIn19fQ==")
                .toItemStack());

        // Pink (255, 82, 255) chest and legs, and brown (186, 82, 0) boots.
        entity.getEquipment().setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(255, 82, 255)).toItemStack());
        entity.getEquipment().setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(255, 82, 255)).toItemStack());
        entity.getEquipment().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(186, 82, 0)).toItemStack());

        // Melee damage of 6.75 and the no-combat flag are attached as entity metadata.
        Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE, 6.75d);
        Metadata.provideForEntity(entity).put(DungeonMetadata.NO_COMBAT, true);
    }

    @Override
    public List<DungeonDrop> getDrops() {
        if (this.drops == null) {
            // Wraps the superclass drops in a new list before adding the pineapple entry.
            this.drops = new ArrayList<>(super.getDrops());

            // The chance is taken from "drops.receipe.chance" in this mob type's config,
            // defaulting to 0.005. The item is the pineapple recipe's item from the crop-recipe
            // module, and the map pairs one string key with 0.2.
            this.drops.add(new DungeonDrop(getMobType(), "pineapple", DungeonHandler.getInstance().getConfiguration().get(getMobType())
                    .getFloat("drops.receipe.chance", 0.005f), 0L, Core.getModuleManager().get(CropRecipesModule.class).getRecipes().get("pineapple").getItem(), new ArrayList<>(), MapBuilder
                    .builder(new HashMap<>())
                    .put("grizzly.common.croprecipes.pineapple", 0.2)
                    .getMap()));
        }
        return drops;
    }

    @Override
    public String getName() {
        // Display name returned for this mob type.
        return "Pinapple Pig";
    }
}
