/*
 * Defines the miner mob, a zombie from the dungeon spawner that gets custom idle, hurt and death
 * sounds below v1_16_R1. applyEffects draws one random tier index and uses it for both the held
 * pickaxe and the melee damage. The head and armour colours stay the same for every tier.
 */
package net.syneren.common.modules.modules.dungeons.mob.caves;

import java.util.Random;

import net.syneren.common.modules.modules.bosses.boss.customentity.sound.SoundType;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.impl.CustomSound_1_8;
import net.syneren.common.modules.modules.dungeons.SynerenLivingEntity;
import net.syneren.common.modules.modules.dungeons.DungeonHandler;
import net.syneren.common.modules.modules.dungeons.DungeonMetadata;
import net.syneren.common.modules.modules.dungeons.mob.DungeonEntity;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.version.NMSVersion;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.NumberConversions;

public class DungeonMiner extends DungeonEntity<Zombie> {

    public DungeonMiner() {
        super(Zombie.class);
    }

    /**
     * Shared static stacks indexed by tier, where entry i pairs with damage[i]; the last entry is
     * a diamond pickaxe with an unsafe DURABILITY enchantment at level 1.
     */
    private static final ItemStack[] items = new ItemStack[] {
            new ItemStack(Material.WOOD_PICKAXE),
            new ItemStack(Material.STONE_PICKAXE),
            new ItemStack(Material.IRON_PICKAXE),
            new ItemStack(Material.DIAMOND_PICKAXE),
            new ItemBuilder(Material.DIAMOND_PICKAXE)
                    .addUnsafeEnchantment(Enchantment.DURABILITY, 1)
                    .toItemStack(),
    };

    /**
     * Per-tier melee damage; max health is 35 + damage × 2, so tier 0 gives 42 and tier 4 gives
     * 49.
     */
    private static final double[] damage = new double[] {
            3.5,
            4.0,
            4.5,
            5.5,
            7.0
    };

    @Override
    public Zombie spawnEntity(Location location) {
        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner()
                .spawn(location);
        // Unlike the cave golem, no STEP sound is registered here.
        if(!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
            customZombie.getSounds()
                    .put(SoundType.IDLE, new CustomSound_1_8(Sound.VILLAGER_IDLE, 1.0f, 1.0f));
            customZombie.getSounds()
                    .put(SoundType.HURT, new CustomSound_1_8(Sound.VILLAGER_HIT, 1.0f, 1.0f));
            customZombie.getSounds()
                    .put(SoundType.DEATH, new CustomSound_1_8(Sound.VILLAGER_DEATH, 1.0f, 1.0f));
        }
        return (Zombie) customZombie.getEntity();
    }

    @Override
    public void applyEffects(Zombie entity) {
        var combined = Math.min(items.length, damage.length);
        // Same squared-random draw as the cave golem: a draw of 0.5 gives 5 × 0.25 = 1.25, floored
        // to tier 1, which is a stone pickaxe with 4.0 damage and 43 max health.
        var rand = NumberConversions.floor(combined * Math.pow(new Random().nextDouble(), 2));
        entity.setMaxHealth(35.0 + damage[rand] * 2.0);
        // Set after setMaxHealth so the entity starts at full health; Bukkit rejects health above
        // the current maximum.
        entity.setHealth(entity.getMaxHealth());
        entity.setBaby(false);
        entity.getEquipment().setHelmet(new ItemBuilder(Material.SKULL_ITEM, 1, (byte) 3)
                .setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYWU3N2FlNGYzNjUyZjY3MTIwM2NmNDVmZjNjN2Y3ZTYzMjhlOTIxYzM3NGE3YTMxMWIzZTQ4NDQ0ZmQ4OTIifX19")
                .toItemStack());
        entity.getEquipment().setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE)
                .setLeatherArmorColor(Color.fromRGB(101, 88, 57)).toItemStack());
        entity.getEquipment().setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS)
                .setLeatherArmorColor(Color.fromRGB(120, 120, 120)).toItemStack());
        entity.getEquipment().setBoots(new ItemBuilder(Material.LEATHER_BOOTS)
                .setLeatherArmorColor(Color.fromRGB(76, 76, 76)).toItemStack());

        Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE, damage[rand]);

        // clone() gives the entity its own copy of the stack, so the shared static entry in items
        // is never handed to an entity.
        entity.getEquipment().setItemInHand(items[rand].clone());

        Metadata.provideForEntity(entity).put(DungeonMetadata.AGGRESSIVE, true);
    }

    @Override
    public String getName() {
        return "Miner";
    }
}
