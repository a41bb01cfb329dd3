/*
 * Defines a baby-zombie dungeon mob with cat sounds, a textured head and black-and-white leather
 * armour. Its drops are its inherited drops plus a crop-recipe item. spawnEntity builds the entity
 * through the dungeon spawner and adds sounds on servers below 1.16_R1. applyEffects sets fixed
 * stats and metadata on the returned Zombie. getDrops builds its list once on first use and keeps
 * it in a field.
 */
package net.syneren.common.modules.modules.dungeons.mob.type.zone1;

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

public class DungeonBlueBerryBadger extends DungeonEntity<Zombie> {

    /**
     * This stays null until the first getDrops call. From then on it holds the combined list that
     * every call returns.
     */
    private List<DungeonDrop> drops;

    public DungeonBlueBerryBadger() {
        super(Zombie.class);
    }

    @Override
    public Zombie spawnEntity(Location location) {
        final SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);

        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
            // Sounds go through addSound here rather than being put into the sound map directly as
            // the prison mobs do.
            customZombie.addSound(SoundType.IDLE, new CustomSound_1_8(Sound.CAT_PURR, 1, 2));
            customZombie.addSound(SoundType.HURT, new CustomSound_1_8(Sound.CAT_HIT, 1, 2));
            customZombie.addSound(SoundType.DEATH, new CustomSound_1_8(Sound.CAT_HIT, 1, 1.5f));
            customZombie.addSound(SoundType.STEP, new CustomSound_1_8(Sound.STEP_GRASS, 0.5F, 2.0f));
        }

        // The cast assumes the spawner produced a Zombie. If not, it throws ClassCastException.
        return (Zombie) customZombie.getEntity();
    }

    @Override
    public void applyEffects(Zombie entity) {
        // Maximum health is a fixed 30 and is not passed through getHealth. Current health is then
        // filled to it, which Bukkit allows only because the maximum is already set.
        entity.setMaxHealth(30);
        entity.setHealth(entity.getMaxHealth());
        entity.setBaby(true);
        // The mob gets Slowness II with a duration of Integer.MAX_VALUE ticks, so it stays slowed
        // for its whole life. Its particles are hidden.
        entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 1, true, false));

        // Data value 3 makes the skull a player head, and the encoded string sets its texture.
        entity.getEquipment().setHelmet(new ItemBuilder(Material.SKULL_ITEM, 1, (byte) 3).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZjY0NTQ1YzgzMjc4ZTgyNmQwYTE0MzEzYWY2YzkwNWNmNDQ3MjBhYjYxMjVhOTVjZWU0N2Q3YzJkNjcxYmUifX19").toItemStack());
        entity.getEquipment().setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.WHITE).toItemStack());
        entity.getEquipment().setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.BLACK).toItemStack());
        entity.getEquipment().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.WHITE).toItemStack());

        Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE, 5.0D);
        Metadata.provideForEntity(entity).put(DungeonMetadata.NO_COMBAT, true);
    }

    @Override
    public List<DungeonDrop> getDrops() {
        // The list is built once per instance. Later changes to this mob type's configuration or
        // to the recipes do not reach a list that already exists.
        if (drops == null) {
            // Copying super.getDrops() into a new ArrayList leaves the inherited list unchanged
            // when the recipe drop is added.
            this.drops = new ArrayList<>(super.getDrops());
            // The recipe drop chance is read from this mob type's config at drops.receipe.chance
            // and defaults to 0.005 (0.5%). The key keeps its spelling. A permission-keyed entry
            // of 0.2 is passed for grizzly.common.croprecipes.berry. The "berry" recipe must
            // exist; if it is missing, the call fails.
            drops.add(new DungeonDrop(getMobType(),
                    "blueberry",
                    DungeonHandler.getInstance().getConfiguration().get(getMobType()).getFloat("drops.receipe.chance", 0.005f),
                    0,
                    Core.getModuleManager().get(CropRecipesModule.class).getRecipes().get("berry").getItem(),
                    new ArrayList<>(),
                    MapBuilder.<String, Double>builder(new HashMap<>())
                            .put("grizzly.common.croprecipes.berry", 0.2D)
                            .getMap()));
        }
        // Callers get the cached list itself, so any change they make to it shows up in later
        // calls.
        return drops;
    }

    @Override
    public String getName() {
        return "Blue Berry Badger";
    }
}
