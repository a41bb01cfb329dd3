/*
 * Spawns dungeon mobs around a test player and checks what appears near them. Each spawning test
 * copies the shipped example.yml to a new file at its own coordinates with a single mob type and
 * enables DungeonModule. It then lays a stone floor there and moves a joined player onto it for
 * 300 ticks. The dungeons sit at x and z 6000, 6300 and 6600, so a 20-block search around one
 * player never reaches another test's mobs. A mob is told apart from other entities by being
 * living, not a player, and carrying a custom name.
 */
package net.syneren.common.modules.modules.dungeons;

import java.io.File;
import java.util.List;

import net.jartex.combatlog.combat.CombatManager;
import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DungeonModuleTest {

    @Test
    void dungeonSpawnsItsMobsNearAPlayer() throws Exception {
        // An empty perform runs before any file under run/plugins is read or written.
        TestServer.perform();
        // A dungeon as an admin adds it, next to the shipped example.
        File folder = new File("run/plugins/Grizzly/dungeons");
        // The copy keeps every other setting of the example and leaves example.yml itself
        // unchanged.
        YamlConfiguration dungeon = YamlConfiguration.loadConfiguration(new File(folder, "example.yml"));
        dungeon.set("location.x", 6000);
        dungeon.set("location.z", 6000);
        dungeon.set("mobs", List.of("GOBLIN"));
        dungeon.save(new File(folder, "dungeontest.yml"));
        TestServer.enableModule("DungeonModule");
        // Solid ground around the dungeon for the mobs to stand on.
        World world = Bukkit.getWorlds().get(0);
        // This lays a 31 by 31 floor at y 64 centred on 6000. x >> 4 gives the chunk, e.g. 6000 >>
        // 4 = 375, and each chunk is loaded before its block is set.
        for (int x = 5985; x <= 6015; x++) {
            for (int z = 5985; z <= 6015; z++) {
                world.loadChunk(x >> 4, z >> 4);
                world.getBlockAt(x, 64, z).setType(Material.STONE);
            }
        }

        // The player stands at y 65 on the floor, two blocks from the centre, and 300 ticks give
        // the module time to spawn.
        TestServer.perform("join Dungeon1", "move Dungeon1 6002 65 6002", "tick 300");
        Player player = Bukkit.getPlayerExact("Dungeon1");
        List<Entity> near = player.getNearbyEntities(20, 20, 20);
        assertTrue(near.stream().anyMatch(entity -> entity instanceof LivingEntity && !(entity instanceof Player) && entity.getCustomName() != null),
                near.toString() + " at " + player.getLocation());
    }

    @Test
    void theSlaughterSkeletonSpawnsAsASkeleton() throws Exception {
        TestServer.perform();
        File folder = new File("run/plugins/Grizzly/dungeons");
        YamlConfiguration dungeon = YamlConfiguration.loadConfiguration(new File(folder, "example.yml"));
        dungeon.set("location.x", 6600);
        dungeon.set("location.z", 6600);
        dungeon.set("mobs", List.of("SLAUGHTER_SKELETON"));
        dungeon.save(new File(folder, "dungeonskeleton.yml"));
        TestServer.enableModule("DungeonModule");
        World world = Bukkit.getWorlds().get(0);
        for (int x = 6585; x <= 6615; x++) {
            for (int z = 6585; z <= 6615; z++) {
                world.loadChunk(x >> 4, z >> 4);
                world.getBlockAt(x, 64, z).setType(Material.STONE);
            }
        }
        TestServer.perform("join Dungeon4", "move Dungeon4 6602 65 6602", "tick 300");
        List<Entity> near = Bukkit.getPlayerExact("Dungeon4").getNearbyEntities(20, 20, 20);
        // Only a named Skeleton passes, so the configured mob type must be the one that appears.
        assertTrue(near.stream().anyMatch(entity -> entity instanceof Skeleton && entity.getCustomName() != null), near.toString());
    }

    @Test
    void reloadCommandAnswers() {
        TestServer.enableModule("DungeonModule");
        List<String> out = TestServer.perform("join Dungeon2", "console: op Dungeon2", "Dungeon2: /dungeon reload");
        // The reply text, arrow included, must match exactly.
        assertTrue(out.contains("[Dungeon2] ➟ Reloaded boss config."), String.join("\n", out));
    }

    @Test
    void hitDungeonMobShowsItsHealthAndDropsItsLootWhenKilled() throws Exception {
        TestServer.perform();
        File folder = new File("run/plugins/Grizzly/dungeons");
        YamlConfiguration dungeon = YamlConfiguration.loadConfiguration(new File(folder, "example.yml"));
        dungeon.set("location.x", 6300);
        dungeon.set("location.z", 6300);
        dungeon.set("mobs", List.of("GOBLIN"));
        dungeon.save(new File(folder, "dungeonloot.yml"));
        TestServer.enableModule("DungeonModule");
        // The goblin's example drop always falls.
        File goblin = new File(folder, "mobs/goblin.yml");
        YamlConfiguration mob = YamlConfiguration.loadConfiguration(goblin);
        mob.set("drops.example.chance", 1.0);
        mob.save(goblin);
        TestServer.enableModule("DungeonModule");
        World world = Bukkit.getWorlds().get(0);
        for (int x = 6285; x <= 6315; x++) {
            for (int z = 6285; z <= 6315; z++) {
                world.loadChunk(x >> 4, z >> 4);
                world.getBlockAt(x, 64, z).setType(Material.STONE);
            }
        }
        TestServer.perform("join Dungeon3", "move Dungeon3 6302 65 6302", "tick 300");
        Player player = Bukkit.getPlayerExact("Dungeon3");
        Entity goblinEntity = player.getNearbyEntities(20, 20, 20).stream()
                .filter(entity -> entity instanceof LivingEntity && !(entity instanceof Player) && entity.getCustomName() != null).findFirst().orElseThrow();
        String tag = goblinEntity.getCustomName();
        // The hit must change the custom name, which shows the mob's health, and must combat-tag
        // the player in CombatManager.
        TestServer.perform("hit Dungeon3 " + goblinEntity.getEntityId(), "tick 2");
        assertNotEquals(tag, goblinEntity.getCustomName());
        assertTrue(CombatManager.isTagged("Dungeon3"));
        // The goblin is killed and credited to Dungeon3. The floor's stone is blocks, not Item
        // entities, so only a dropped item can meet the check below.
        TestServer.perform("kill " + goblinEntity.getEntityId() + " Dungeon3");
        List<Entity> near = player.getNearbyEntities(20, 20, 20);
        assertTrue(near.stream().anyMatch(entity -> entity instanceof Item && ((Item) entity).getItemStack().getType() == Material.STONE), near.toString());
    }
}
