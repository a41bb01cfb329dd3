/*
 * Attack that summons a baby zombie minion at the boss's location through the dungeon spawner. The
 * minion is dressed like the boss, permanently slowed, given 25 health and 4.5 melee damage, and
 * registered as one of the boss's sub-entities. It does nothing while the boss already has more
 * than seven sub-entities.
 */
package net.syneren.common.modules.modules.bosses.boss.type.goblin;

import com.cryptomorin.xseries.XSound;

import net.syneren.common.modules.modules.bosses.BossMetadata;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.CustomSound;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.SoundType;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.modules.modules.bosses.utils.EntityBuilder;
import net.syneren.common.modules.modules.dungeons.SynerenLivingEntity;
import net.syneren.common.modules.modules.dungeons.DungeonHandler;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class BossGoblinMinion implements BossAttack {

    @Override
    public void run(Player player, ActiveBoss boss) {
        // The cap is checked before adding, so a call at exactly 7 sub-entities still adds an
        // eighth.
        if(boss.getSubEntities().size() > 7) return;

        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(boss.getLocation());

        // The minion's sounds are higher-pitched than the boss's (0.8 against 0.7), and its death
        // sound is louder at volume 2.
        customZombie.getSounds().put(SoundType.IDLE, new CustomSound(XSound.ENTITY_ZOMBIE_AMBIENT, 1f, 0.8f));
        customZombie.getSounds().put(SoundType.HURT, new CustomSound(XSound.ENTITY_ZOMBIE_HURT, 1f, 0.8f));
        customZombie.getSounds().put(SoundType.DEATH, new CustomSound(XSound.ENTITY_ZOMBIE_DEATH, 2f, 0.6f));

        // setVillager(false) keeps it a plain zombie, and the null hand item leaves it unarmed.
        // The Slowness effect is amplifier 0 with an Integer.MAX_VALUE duration, so it lasts for
        // the minion's life; it is ambient and shows no particles.
        Zombie zombie = (Zombie) new EntityBuilder<>((LivingEntity) customZombie.getEntity())
                .setBaby(true)
                .setVillager(false)
                .setItemInHand(null)
                .setHelmet(new ItemBuilder("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNGJmNTZjNjU0MWMxMjY2ZmZjNDYzNTEwYmRiNTVhZWY5MzE1YWY1NDg4OThjZjVkM2NiYTFiNWI0YzAxIn19fQ==").toItemStack())
                .setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(42, 107, 23)).toItemStack())
                .setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(42, 107, 23)).toItemStack())
                .setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(42, 107, 23)).toItemStack())
                .addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 0, true, false))
                .getEntity();

        // Melee damage is stored as entity metadata under the boss key, separate from the boss's
        // own 4.
        Metadata.provideForEntity(zombie).put(BossMetadata.MELEE_DAMAGE, 4.5);

        // The maximum is raised before health is set, because Bukkit rejects a health value above
        // the current maximum.
        zombie.setMaxHealth(25);
        zombie.setHealth(25);

        // Registering the minion makes it count toward the cap checked at the top.
        boss.addSubEntity(zombie);
    }

    @Override
    public int getDelay() {
        return 170;
    }
}
