/*
 * Checks what individual skills do in play: drinking, a sneaking sword ability, salvage
 * confirmation, the adventurer damage bonus against dungeon mobs, and sword experience. The
 * Alchemist skill is switched on for the whole class. Every other skill is switched on with
 * TestServer.set inside its own test and switched off again before that test ends. Results are
 * read from the /skills menu, chat, inventory listings, a mob's health or the skills JSON stored
 * in the members table.
 */
package net.syneren.common.modules.modules.skills;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SkillsActionsTest {

    @BeforeAll
    static void enable() throws Exception {
        alchemist(true);
    }

    // the alchemist takes the menu's first slot, where the other skills tests look for theirs
    @AfterAll
    static void disable() throws Exception {
        alchemist(false);
    }

    /**
     * Writes the flag and then enables the module again, so it runs with the new setting. Both the
     * BeforeAll and the AfterAll hooks call this.
     */
    private static void alchemist(boolean enabled) throws Exception {
        TestServer.write("SkillsModule", "skills.ALCHEMIST.enabled", enabled);
        TestServer.enableModule("SkillsModule");
    }

    @Test
    void drinkingAPotionGivesAlchemistExperience() {
        // Keeps the menu's Alchemist line from before drinking, or "none" if it is missing, for
        // comparison afterwards.
        List<String> before = TestServer.perform("join SkillsAct1", "console: op SkillsAct1", "SkillsAct1: /skills", "close SkillsAct1");
        String alchemist = before.stream().filter(l -> l.contains("\"Alchemist\"")).findFirst().orElse("none");
        List<String> out = TestServer.perform("hold SkillsAct1 POTION", "consume SkillsAct1", "inv SkillsAct1");
        // Slot 0 no longer holding a potion shows the potion was actually drunk.
        assertTrue(out.stream().noneMatch(l -> l.startsWith("  0: POTION")), String.join("\n", out));
        out = TestServer.perform("SkillsAct1: /skills");
        String after = out.stream().filter(l -> l.contains("\"Alchemist\"")).findFirst().orElse("none");
        assertTrue(after.contains("Your Level: "), String.join("\n", out));
        assertFalse(after.equals(alchemist), String.join("\n", before) + "\n" + String.join("\n", out));
    }

    @Test
    void sneakingRightClickWithASwordActivatesSkullSplitter() throws Exception {
        TestServer.set("SkillsModule", "skills.PVPING.enabled", true);
        // A right-click without sneaking must not trigger the ability. Only the sneaking
        // interaction must trigger it, and since this is the first use there must be no cooldown
        // message.
        List<String> out = TestServer.perform("join SkillsAct2", "console: op SkillsAct2", "hold SkillsAct2 DIAMOND_SWORD", "interact SkillsAct2");
        assertTrue(out.stream().noneMatch(l -> l.startsWith("[SkillsAct2] Ability Activated!")), String.join("\n", out));
        out = TestServer.perform("sneak SkillsAct2", "interact SkillsAct2");
        TestServer.set("SkillsModule", "skills.PVPING.enabled", false);
        assertTrue(out.contains("[SkillsAct2] Ability Activated! Your Skull Splitter will do 10% more damage to players for the next 20 seconds."), String.join("\n", out));
        assertTrue(out.stream().noneMatch(l -> l.startsWith("[SkillsAct2] Ability Cooldown!")), String.join("\n", out));
    }

    @Test
    void theNextItemOnTheIronBlockAsksForItsOwnConfirmation() {
        TestServer.set("SkillsModule", "skills.SALVAGING.enabled", true);
        // Three left-clicks on the iron block: two with the diamond sword (ask, then confirm),
        // then one with the iron sword. Exactly two prompts, with the iron sword still in slot 0,
        // show that the diamond sword's confirmation was not carried over to the new item.
        List<String> out = TestServer.perform("join SkillsAct3", "console: op SkillsAct3", "move SkillsAct3 7700 64 7700", "place SkillsAct3 7701 64 7700 IRON_BLOCK",
                "sneak SkillsAct3", "hold SkillsAct3 DIAMOND_SWORD", "leftclick SkillsAct3 7701 64 7700", "leftclick SkillsAct3 7701 64 7700",
                "hold SkillsAct3 IRON_SWORD", "leftclick SkillsAct3 7701 64 7700", "inv SkillsAct3");
        TestServer.set("SkillsModule", "skills.SALVAGING.enabled", false);
        assertTrue(out.stream().filter(l -> l.startsWith("[SkillsAct3] (!) Are you sure you want to salvage this item?")).count() == 2, String.join("\n", out));
        assertTrue(out.contains("  0: IRON_SWORD x1"), String.join("\n", out));
    }

    @Test
    void anAdventurerFromLevel30HitsADungeonMobTwiceAsHard() throws Exception {
        // Copies the example dungeon to a new file, centred at 6600, 6600 and spawning only
        // goblins, before the dungeon module is enabled.
        File folder = new File("run/plugins/Grizzly/dungeons");
        YamlConfiguration dungeon = YamlConfiguration.loadConfiguration(new File(folder, "example.yml"));
        dungeon.set("location.x", 6600);
        dungeon.set("location.z", 6600);
        dungeon.set("mobs", List.of("GOBLIN"));
        dungeon.save(new File(folder, "dungeonskills.yml"));
        TestServer.enableModule("DungeonModule");
        TestServer.set("SkillsModule", "skills.ADVENTURER.enabled", true);
        World world = Bukkit.getWorlds().get(0);
        // Lays a 31 by 31 stone floor at y 64 around the dungeon. Each block's chunk is loaded
        // first (x >> 4 gives the chunk coordinate, e.g. 6600 >> 4 = 412).
        for (int x = 6585; x <= 6615; x++) {
            for (int z = 6585; z <= 6615; z++) {
                world.loadChunk(x >> 4, z >> 4);
                world.getBlockAt(x, 64, z).setType(Material.STONE);
            }
        }
        // Time-based names mean that database rows from earlier runs are never reused.
        String name = "Advent" + System.currentTimeMillis() % 100000, novice = "Advnov" + System.currentTimeMillis() % 100000;
        // The join and quit create the member row. The UPDATE then sets level 30 on that skill
        // while the player is offline, so the next join loads it.
        TestServer.perform("join " + name, "quit " + name);
        TestServer.sql("UPDATE grizzly_members JOIN users ON users.id = user_id SET skills = ? WHERE realname = ?",
                "{\"skills\":[{\"skill\":\"16\",\"currentLevel\":30,\"currentExp\":0,\"allExp\":0}],\"timers\":[]}", name);
        // Both players stand at the same spot, and 300 ticks give the dungeon time to spawn its
        // mobs.
        TestServer.perform("join " + name, "join " + novice, "move " + name + " 6602 65 6602", "move " + novice + " 6602 65 6602", "tick 300");
        // Picks the first named, non-player living entity within 20 blocks as the goblin.
        LivingEntity goblin = (LivingEntity) Bukkit.getPlayerExact(name).getNearbyEntities(20, 20, 20).stream()
                .filter(entity -> entity instanceof LivingEntity && !(entity instanceof Player) && entity.getCustomName() != null).findFirst().orElseThrow();
        double health = goblin.getHealth();
        TestServer.perform("hit " + novice + " " + goblin.getEntityId(), "tick 2");
        double noviceHit = health - goblin.getHealth();
        TestServer.perform("hit " + name + " " + goblin.getEntityId(), "tick 2");
        TestServer.set("SkillsModule", "skills.ADVENTURER.enabled", false);
        // The second hit's damage is health − noviceHit − current health. For example, starting at
        // 20 with a novice hit of 3, the goblin must end at 20 − 3 − 6 = 11.
        assertEquals(2 * noviceHit, health - noviceHit - goblin.getHealth(), 0.001);
    }

    @Test
    void aSwordHitGivesSwordsExperienceOnce() throws Exception {
        // Adds a WorldGuard region over 7600..7610 with pvp allowed and reloads it, so the two
        // players can hurt each other there.
        File file = new File("run/plugins/WorldGuard/regions.yml");
        YamlConfiguration regions = YamlConfiguration.loadConfiguration(file);
        regions.set("regions.world.haskills.min", Arrays.asList(7600, 0, 7600));
        regions.set("regions.world.haskills.max", Arrays.asList(7610, 255, 7610));
        regions.set("regions.world.haskills.flags.pvp", "allow");
        regions.save(file);
        TestServer.set("SkillsModule", "skills.SWORDS.enabled", true);
        String name = "HaSkill" + System.currentTimeMillis() % 100000;
        TestServer.perform("console: rg load", "join " + name, "join HaSkills2", "move " + name + " 7605 64 7605", "move HaSkills2 7606 64 7605",
                "hold " + name + " DIAMOND_SWORD");
        // The player quits right after the hit, and the stored skills JSON is then read from the
        // database.
        TestServer.perform("hit " + name + " " + Bukkit.getPlayerExact("HaSkills2").getEntityId(), "quit " + name);
        TestServer.set("SkillsModule", "skills.SWORDS.enabled", false);
        String skills = TestServer.sql("SELECT skills FROM grizzly_members JOIN users ON users.id = user_id WHERE realname = ?", name);
        // a hit of 1 damage gives 5
        assertTrue(skills != null && skills.contains("{\"skill\":\"8\",\"currentLevel\":0,\"currentExp\":5,"), String.valueOf(skills));
    }
}
