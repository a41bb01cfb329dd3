/*
 * Defines the Cherry Cheetah dungeon mob, a baby zombie. The dungeon spawner creates the mob, and
 * on servers older than v1_16_R1 it gets cat and wolf sounds. applyEffects then sets its health,
 * permanent slowness, a textured head, dyed leather armor and melee metadata. getDrops adds one
 * cherry recipe drop to the inherited drops, builds that list once and keeps it in the drops
 * field.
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
 * Zombie-based dungeon mob; the Zombie.class passed up matches the cast done in spawnEntity.
 */
public class DungeonCherryCheeta extends DungeonEntity<Zombie> {

    /**
     * Null until the first getDrops call builds it, then reused for every later call.
     */
    private List<DungeonDrop> drops;

    public DungeonCherryCheeta() {
        super(Zombie.class);
    }

    @Override
    public Zombie spawnEntity(Location location) {
        // The spawner builds the entity; this method only changes its sound map and casts the
        // result.
        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);
        // Below v1_16_R1 the sound map gets four SoundType entries; from that version up it is
        // returned as the spawner left it.
        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
            customZombie.getSounds().put(SoundType.IDLE, new CustomSound_1_8(Sound.CAT_HISS, 1.5F, 0F));
            customZombie.getSounds().put(SoundType.HURT, new CustomSound_1_8(Sound.CAT_HIT, 1.5F, 0F));
            customZombie.getSounds().put(SoundType.DEATH, new CustomSound_1_8(Sound.CAT_MEOW, 1F, 0F));
            customZombie.getSounds().put(SoundType.STEP, new CustomSound_1_8(Sound.WOLF_WALK, 1.5F, 1F));
        }
        // Throws ClassCastException if the spawner produced anything other than a Zombie.
        return (Zombie) customZombie.getEntity();
    }

    @Override
    public void applyEffects(Zombie entity) {
        // The maximum must be raised first, because Bukkit rejects a health above the current
        // maximum. Reading getMaxHealth back then starts the mob at a full 70.
        entity.setMaxHealth(70.0);
        entity.setHealth(entity.getMaxHealth());
        entity.setBaby(true);
        // Amplifier 1 is Slowness II. A duration of Integer.MAX_VALUE ticks keeps it on for good,
        // and ambient true with particles false keeps it quiet visually.
        entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 1, true, false));
        // The head is textured by passing the encoded string to setSkullOwnerNMS; the chestplate,
        // leggings and boots are leather dyed with fixed RGB values.
        entity.getEquipment().setHelmet(new ItemBuilder(Material.SKULL_ITEM, 1, (byte) 3).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZmYwZTViZTgwOGNhMzM1YzEyMjNjY2JhNzIyYjg3MDA2MmI5MDNmMjIxYmQ2OTNiYjhhYTkyYjhmMjkyMGJjZSJ9fX0=").toItemStack());
        entity.getEquipment().setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(189, 159, 70)).toItemStack());
        entity.getEquipment().setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(153, 124, 38)).toItemStack());
        entity.getEquipment().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(77, 66, 33)).toItemStack());

        // Stores melee damage 8.5 and a NO_COMBAT flag of true in the entity's metadata.
        Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE, 8.5D);
        Metadata.provideForEntity(entity).put(DungeonMetadata.NO_COMBAT, true);
    }

    @Override
    public List<DungeonDrop> getDrops() {
        // On the first call, copies the inherited drops so the base list stays unchanged, then
        // appends the cherry drop. Later calls return this same list, so config edits made
        // afterwards are not picked up.
        if (this.drops == null) {
            this.drops = new ArrayList<>(super.getDrops());
            // The chance is read from the mob type's drops.receipe.chance key, with 0.005 passed
            // as the default. The item comes from the "cherry" recipe in CropRecipesModule, and
            // the last argument is a one-entry map holding 0.2.
            drops.add(new DungeonDrop(this.getMobType(), "cherry",
                    DungeonHandler.getInstance().getConfiguration().get(this.getMobType()).getFloat("drops.receipe.chance", 0.005F), 0L,
                    Core.getModuleManager().get(CropRecipesModule.class).getRecipes().get("cherry").getItem(),
                    new ArrayList<>(),
                    MapBuilder.builder(new HashMap<String, Double>()).put("grizzly.common.croprecipes.cherry", 0.2D).getMap()));

        }
        return this.drops;
    }

    @Override
    public String getName() {
        // Returns a fixed literal, not a configured value.
        return "Cherry Cheetah";
    }
}
