/*
 * Defines the Watermelon Whale dungeon mob, a baby zombie and the toughest of these mobs at 85
 * health. The dungeon spawner creates it, and on servers older than v1_16_R1 it gets wolf sounds
 * plus a water step sound. applyEffects then gives it permanent slowness, a textured head, grey
 * leather armor and melee metadata. getDrops extends the inherited drops with one watermelon
 * recipe drop, cached after the first call.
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
 * Dungeon mob backed by a Zombie; the class passed to super lines up with the cast in spawnEntity.
 */
public class DungeonWaterMelonWhale extends DungeonEntity<Zombie> {

    /**
     * Holds the combined drop list once getDrops has built it; null before that.
     */
    private List<DungeonDrop> drops;

    public DungeonWaterMelonWhale() {
        super(Zombie.class);
    }

    @Override
    public Zombie spawnEntity(Location location) {
        // Creation is delegated to the spawner; this method only adjusts sounds and returns the
        // typed entity.
        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);
        // For versions below v1_16_R1, puts IDLE, HURT, DEATH and STEP sounds; the step sound here
        // is Sound.WATER rather than a wolf walk.
        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
            customZombie.getSounds().put(SoundType.IDLE, new CustomSound_1_8(Sound.WOLF_GROWL, 1.5F, 0F));
            customZombie.getSounds().put(SoundType.HURT, new CustomSound_1_8(Sound.WOLF_BARK, 1.5F, 1F));
            customZombie.getSounds().put(SoundType.DEATH, new CustomSound_1_8(Sound.WOLF_DEATH, 1F, 0F));
            customZombie.getSounds().put(SoundType.STEP, new CustomSound_1_8(Sound.WATER, 1.5F, 2F));
        }
        // A spawned entity that is not a Zombie makes this cast throw ClassCastException.
        return (Zombie) customZombie.getEntity();
    }

    @Override
    public void applyEffects(Zombie entity) {
        // The maximum is raised to 85 before health is set, since Bukkit refuses a health above
        // the current maximum; health is then copied from the new maximum.
        entity.setMaxHealth(85.0);
        entity.setHealth(entity.getMaxHealth());
        entity.setBaby(true);
        // Slowness amplifier 1 for Integer.MAX_VALUE ticks, ambient with particles off, which
        // slows the mob for as long as it lives.
        entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 1, true, false));
        // The head texture comes from the encoded string given to setSkullOwnerNMS; the armor
        // pieces below are leather dyed with fixed grey RGB values.
        entity.getEquipment().setHelmet(new ItemBuilder(Material.SKULL_ITEM, 1, (byte) 3).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMTk1OTE0ZjUxMGYyOGE5MzY4YzI1YTEyNjBhZGU3NzllMDRkNWIwZDM5ODZiODI3OWEyZDFkYWJmYjBmYjg0MSJ9fX0=").toItemStack());
        entity.getEquipment().setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(168, 165, 165)).toItemStack());
        entity.getEquipment().setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(128, 126, 126)).toItemStack());
        entity.getEquipment().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(92, 91, 91)).toItemStack());

        // Sets the NO_COMBAT flag to true and melee damage to 8.5, in the reverse order of the
        // sibling mobs.
        Metadata.provideForEntity(entity).put(DungeonMetadata.NO_COMBAT, true);
        Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE, 8.5D);
    }

    @Override
    public List<DungeonDrop> getDrops() {
        // The first call copies the inherited drops into a new list and adds the watermelon drop.
        // Later calls return that cached list, so the config chance is read only once.
        if (this.drops == null) {
            this.drops = new ArrayList<>(super.getDrops());
            // Reads drops.receipe.chance from this mob type's config with 0.005 as the default
            // argument. It uses the "watermelon" recipe's item and passes a one-entry map holding
            // 0.2 as the last argument.
            drops.add(new DungeonDrop(this.getMobType(), "watermelon",
                    DungeonHandler.getInstance().getConfiguration().get(this.getMobType()).getFloat("drops.receipe.chance", 0.005F), 0L,
                    Core.getModuleManager().get(CropRecipesModule.class).getRecipes().get("watermelon").getItem(),
                    new ArrayList<>(),
                    MapBuilder.builder(new HashMap<String, Double>()).put("grizzly.common.croprecipes.watermelon", 0.2D).getMap()));
        }
        return this.drops;
    }

    @Override
    public String getName() {
        // The name is a fixed literal rather than a config value.
        return "Watermelon Whale";
    }
}
