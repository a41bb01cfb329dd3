/*
 * These are end-to-end tests of the core plug-in commands and listeners, run through
 * TestServer.perform. That method takes scripted actions such as "join", "console: ...", "Name:
 * /command", "tick n", "inv", "place", "click" and "move", and returns the printed lines, each
 * prefixed with its recipient in brackets. All tests share one running server, so state outlives a
 * test. Tests enable and disable modules and cancel countdowns in finally blocks, and those whose
 * results land in the database take a per-run name suffix. One helper starts a separate server
 * process to test start-up properties.
 */
package net.syneren.common;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CoreCommandsTest {

    /**
     * Fails with the whole output in the message, so a missing line can be compared with what the
     * server did print.
     */
    private static void assertHas(List<String> out, String line) {
        assertTrue(out.contains(line), line + " missing in:\n" + String.join("\n", out));
    }

    @Test
    void nightVisionTogglesForAnOp() {
        // Nora is made op before the command, so the permission check passes and the first call
        // reports the enabled message.
        List<String> out = TestServer.perform("join Nora", "console: op Nora", "Nora: /nightvision");
        assertTrue(out.contains("[Nora] (!) Nightvision has been enabled!"), String.join("\n", out));
        // This reuses the player and state from the previous perform, so the second call finds
        // night vision on and turns it off. Only the word "disabled" is matched.
        out = TestServer.perform("Nora: /nightvision");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Nora]") && line.contains("disabled")), String.join("\n", out));
    }

    @Test
    void commandNeedsItsPermission() {
        // Pete is never made op, so the reply is the permission node that /nightvision requires.
        List<String> out = TestServer.perform("join Pete", "Pete: /nightvision");
        assertTrue(out.contains("[Pete] (syneren.common.command.nightvision)"), String.join("\n", out));
    }

    @Test
    void grizzlyShowsHelpVersionAndServer() {
        // Help, version and server output come from one perform. Each assertHas then looks for one
        // expected line anywhere in the combined output.
        List<String> out = TestServer.perform("join CoreGus", "console: op CoreGus", "CoreGus: /grizzly", "CoreGus: /grizzly version",
                "CoreGus: /grizzly server");
        assertHas(out, "[CoreGus]  ▏ /grizzly ► version <plugin>");
        assertHas(out, "[CoreGus] Build name: Grizzly");
        assertHas(out, "[CoreGus] Build version: 1.0-SNAPSHOT");
        assertHas(out, "[CoreGus] Name: grizzly");
    }

    @Test
    void maintenanceCountsDownAndLocksOutNonOps() {
        // The finally block cancels maintenance and turns the whitelist off even when an assertion
        // fails, so later tests on the same server can still join.
        try {
            // Started at 12 seconds, the countdown passes its 10-second notice within the 60 ticks
            // (3 s at 20 ticks a second). CoreMax joins after that without op and is disconnected.
            List<String> out = TestServer.perform("join CoreMae", "console: op CoreMae", "CoreMae: /raldenix maintenance 12", "tick 60",
                    "join CoreMax");
            assertHas(out, "[CoreMae] (!) Maintenance successfully started!");
            assertHas(out, "[CoreMae]   ➜ Maintenance in 10 seconds!");
            // Only the disconnect is checked, not the reason text that follows it.
            assertTrue(out.stream().anyMatch(line -> line.startsWith("[server] CoreMax lost connection")), String.join("\n", out));
            out = TestServer.perform("CoreMae: /raldenix maintenance cancel", "tick 40");
            assertHas(out, "[CoreMae] (!) Maintenance canceled");
        } finally {
            TestServer.perform("console: raldenix maintenance cancel", "tick 40", "console: whitelist off");
        }
    }

    @Test
    void cancelledMaintenanceLetsPlayersJoinAgain() {
        try {
            // Cancelled 2 s into a 30-second countdown, maintenance never locks anyone out.
            // CoreMay's later join must therefore produce no lost-connection line.
            List<String> out = TestServer.perform("join CoreMac", "console: op CoreMac", "CoreMac: /raldenix maintenance 30", "tick 40",
                    "CoreMac: /raldenix maintenance cancel", "tick 40", "join CoreMay");
            assertHas(out, "[CoreMac] (!) Maintenance canceled");
            assertTrue(out.stream().noneMatch(line -> line.startsWith("[server] CoreMay lost connection")), String.join("\n", out));
        } finally {
            TestServer.perform("console: raldenix maintenance cancel", "tick 40", "console: whitelist off");
        }
    }

    @Test
    void rebootingCountsDownAndRefusesLateLogins() {
        try {
            // Same timing as the maintenance test: 12 seconds minus 3 s of ticks shows the
            // 10-second notice. A non-op joining afterwards is refused with the reboot reason.
            List<String> out = TestServer.perform("join CoreRae", "console: op CoreRae", "CoreRae: /raldenix rebooting 12", "tick 60",
                    "join CoreRex");
            assertHas(out, "[CoreRae] (!) Rebooting successfully started!");
            assertHas(out, "[CoreRae]   ◆ The server will restart in 10 seconds!");
            assertTrue(out.contains("[server] CoreRex lost connection: We are currently rebooting the server!"), String.join("\n", out));
            out = TestServer.perform("CoreRae: /raldenix rebooting cancel", "tick 40");
            assertHas(out, "[CoreRae] (!) Rebooting canceled");
        } finally {
            // Only the reboot is cancelled here, because this test never touches the whitelist.
            TestServer.perform("console: raldenix rebooting cancel", "tick 40");
        }
    }

    @Test
    void craftiModulesListsAndReloads() {
        // SettingsManager must be enabled for the list to show it as enabled and for the reload to
        // find it. It is disabled again in finally.
        TestServer.enableModule("SettingsManager");
        try {
            List<String> out = TestServer.perform("join CoreMo", "console: op CoreMo", "CoreMo: /craftimodules list",
                    "CoreMo: /craftimodules reload SettingsManager", "CoreMo: /craftimodules reloadglobalconfig", "CoreMo: /craftimodules reloadexternal");
            assertHas(out, "[CoreMo] Common Modules List");
            assertHas(out, "[CoreMo] - SettingsManager enabled ");
            assertHas(out, "[CoreMo] [!] Reloaded module...");
            assertHas(out, "[CoreMo] [!] Reassigned all global configs to modules...");
            // A count of 0 depends on the run folder holding no external modules.
            assertHas(out, "[CoreMo] [!] Loaded 0 external modules...");
        } finally {
            TestServer.disableModule("SettingsManager");
        }
    }

    @Test
    void spawnersGiveSpawnAndInfo() {
        // MobStacker is enabled so the spawned zombies are stacked. The stack is checked in the
        // world below.
        TestServer.enableModule("MobStacker");
        try {
            List<String> out = TestServer.perform("join CoreSam", "console: op CoreSam", "CoreSam: /spawners give CoreSam pig 2", "inv CoreSam",
                    "place CoreSam 0 5 3 STONE", "CoreSam: /spawners spawn zombie 3", "CoreSam: /spawners info");
            assertHas(out, "[CoreSam] (!) You have given 2x Pig Spawner to CoreSam!");
            assertTrue(out.stream().anyMatch(line -> line.contains("MOB_SPAWNER x2")), String.join("\n", out));
            assertHas(out, "[CoreSam] (!) You have spawned 3x Zombie entities.");
            // The world itself is checked, not the output: some zombie must carry a custom name
            // containing 3, the stack of the three spawned.
            assertTrue(Bukkit.getWorlds().get(0).getEntities().stream().anyMatch(entity -> entity instanceof Zombie
                    && entity.getCustomName() != null && entity.getCustomName().contains("3")), "no stacked zombie");
            assertTrue(out.stream().anyMatch(line -> line.startsWith("[CoreSam] Active grizzly spawners: ")), String.join("\n", out));
            // Grace toggles each time. The first call must enable it and the second disables it
            // again, leaving it as the test found it.
            out = TestServer.perform("CoreSam: /spawners grace", "CoreSam: /spawners grace");
            assertHas(out, "[CoreSam] (!) Grace is now enabled.");
            assertHas(out, "[CoreSam] (!) Grace is now disabled.");
        } finally {
            TestServer.disableModule("MobStacker");
        }
    }

    @Test
    void aSpawnerBesideAPlayerFiresThePreSpawnEvent() {
        // spawners are saved, the stand-in world is not: a fresh place each run
        int x = 8100 + (int) (System.currentTimeMillis() % 1000) * 20;
        // The spawner is placed three blocks from the player along z, so a player is beside it
        // when the 40 ticks run.
        List<String> out = TestServer.perform("join CorePre", "console: op CorePre", "CorePre: /spawners give CorePre pig 1", "move CorePre " + x + " 64 8100",
                "place CorePre " + x + " 64 8103 MOB_SPAWNER", "tick 40", "CorePre: /spawners info");
        // a freshly placed spawner waits 15 s, so its first spawns are counted as cancelled
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[CorePre] PreSpawnEvent cancelled: ") && !line.endsWith(": 0")), String.join("\n", out));
    }

    @Test
    void aRebootEndsWithTheWorldSavedAndARestart() {
        // A 2-second reboot has 200 ticks (10 s) to finish. The player is kicked, the world is
        // saved, and with no restart script the server stops.
        List<String> out = TestServer.perform("join CoreReb", "console: op CoreReb", "CoreReb: /raldenix rebooting 2", "tick 200");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[CoreReb] (kicked) ")), String.join("\n", out));
        assertHas(out, "[server] Saved the world");
        assertHas(out, "[server] Restarting: there is no restart script, stopping the server");
    }

    @Test
    void polarCountsTeamsAndSendsAMessageToAPlayer() {
        // The player sends the message to themself, so the text must come back as a plain line
        // addressed to CorePol.
        List<String> out = TestServer.perform("join CorePol", "console: op CorePol", "CorePol: /adminpolar list",
                "CorePol: /grizzlypolar sendmessage CorePol hello there");
        assertHas(out, "[CorePol] Total teams in cache: 0");
        assertHas(out, "[CorePol] hello there");
    }

    @Test
    void polarKeepAliveCountsAJoinedPlayer() {
        // A keep-alive is printed when it changes: the one before the join, then the one that counts HeKeep.
        List<String> out = TestServer.perform("tick 41", "join HeKeep", "tick 41");
        // The sent message is matched only up to the onlinePlayers key, so the count itself is not
        // compared.
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[polar] (sent) MessageSyncData {\"type\":\"KEEP_ALIVE\",\"server\":\"grizzly\",\"data\":{\"id\":1,\"onlinePlayers\":")),
                String.join("\n", out));
    }

    @Test
    void polarForceDataSyncSavesAndKicksAPlayerWhoStays() {
        // After the force-data-sync message for HeForce, the player counts as switching servers.
        // Commands are then refused, and a player still online 200 ticks later is kicked with the
        // save-failure reason.
        List<String> out = TestServer.perform("join HeForce", "polar forcedatasync polar:saving HeForce grizzly", "HeForce: /nightvision", "tick 200");
        assertHas(out, "[HeForce] (!) You cannot do this when you are switching between servers.");
        assertHas(out, "[HeForce] (kicked) (!) Your data could not be saved. (GRZ)");
    }

    @Test
    void polarGrizzlyMemberSyncSavesAndAnswers() {
        List<String> out = TestServer.perform("join HeMember", "polar grizzlymembersync grizzly:sync HeMember");
        // Only the start and the end of the response are fixed. The fields between them are not
        // checked.
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[polar] (sent) MessageGrizzlyMemberSyncResponse {")
                && line.endsWith("\"playerName\":\"HeMember\",\"source\":\"grizzly\",\"success\":true}")), String.join("\n", out));
    }

    @Test
    void adminListsShowSettingsCurrenciesRegionsAndBoostables() {
        // The settings list needs SettingsManager, so it is enabled for this test and disabled in
        // finally.
        TestServer.enableModule("SettingsManager");
        try {
            List<String> out = TestServer.perform("join CoreAl", "console: op CoreAl", "CoreAl: /adminsettings list", "CoreAl: /admincurrencies info",
                    "CoreAl: /adminregions", "CoreAl: /debugboostable");
            assertHas(out, "[CoreAl]  - Auto Respawn (auto_respawn) (Default : true)");
            assertHas(out, "[CoreAl] BankNote withdrawable: True");
            assertHas(out, "[CoreAl] (!) You are in the following regions: ");
            assertTrue(out.stream().anyMatch(line -> line.startsWith("[CoreAl] Boostables: ")), String.join("\n", out));
        } finally {
            TestServer.disableModule("SettingsManager");
        }
    }

    @Test
    void uuidShowsNameUuidAndUserId() {
        List<String> out = TestServer.perform("join CoreUma", "console: op CoreUma", "CoreUma: /uuid CoreUma");
        assertHas(out, "[CoreUma] ► Click to copy CoreUma");
        // 36 characters of hex digits and dashes is the standard textual form of a UUID.
        assertTrue(out.stream().anyMatch(line -> line.matches("\\[CoreUma] ► Click to copy [0-9a-f-]{36}")), String.join("\n", out));
    }

    @Test
    void bonusSetShowsTheWornSet() {
        // BonusModule provides /bonusset and /givespecialset. The first /bonusset runs before
        // anything is worn.
        TestServer.enableModule("BonusModule");
        try {
            List<String> out = TestServer.perform("join CoreBo", "console: op CoreBo", "CoreBo: /bonusset",
                    "CoreBo: /givespecialset CoreBo dikkebape all");
            assertHas(out, "[CoreBo] (!) You are not wearing a Bonus Set.");
            // Four click pairs move the given pieces one at a time from slots 36 to 39 onto slots
            // 5 to 8, putting on the whole set before /bonusset asks again.
            out = TestServer.perform("click CoreBo 36", "click CoreBo 5", "click CoreBo 37", "click CoreBo 6", "click CoreBo 38", "click CoreBo 7",
                    "click CoreBo 39", "click CoreBo 8", "tick 2", "CoreBo: /bonusset");
            // Only output after the second /bonusset is searched, so a line from earlier cannot
            // satisfy the check. An index of -1 fails the first condition.
            int command = out.indexOf("[server] CoreBo issued server command: /bonusset");
            assertTrue(command >= 0 && out.subList(command, out.size()).contains("[CoreBo] (!) You are wearing the DikkeBape Bonus Set!"),
                    String.join("\n", out));
        } finally {
            TestServer.disableModule("BonusModule");
        }
    }

    @Test
    void aBonusSetWithoutBoostsLoadsWithTheOthers() {
        // A set whose lore holds only the boosts placeholder, with no boosts, is written before
        // the module is enabled. It must load next to the existing dikkebape set.
        TestServer.write("BonusModule", "sets.plain", Map.of("id", "plain", "name", "Plain",
                "armor", Map.of("name", "&fPlain {piece}", "material", "IRON_CHESTPLATE:0", "lore", List.of("{boosts}"))));
        TestServer.enableModule("BonusModule");
        try {
            List<String> out = TestServer.perform("join CoreBp", "console: op CoreBp", "CoreBp: /givespecialset CoreBp plain all",
                    "CoreBp: /givespecialset CoreBp dikkebape all");
            assertHas(out, "[CoreBp] (!) You've successfully gave CoreBp the Plain set.");
            assertHas(out, "[CoreBp] (!) You've successfully gave CoreBp the DikkeBape set.");
        } finally {
            TestServer.disableModule("BonusModule");
        }
    }

    @Test
    void giveItemAndGiveKitFillTheInventory() {
        // The tools kit is the one Essentials writes on its first start. The next test recreates
        // it if kits.yml is missing.
        List<String> out = TestServer.perform("join CoreGia", "console: op CoreGia", "CoreGia: /giveitem CoreGia diamond 2",
                "CoreGia: /givekit CoreGia tools", "inv CoreGia");
        assertHas(out, "[CoreGia] Gave CoreGia 2x diamond");
        assertHas(out, "[CoreGia] Gave CoreGia kit tools");
        assertTrue(out.stream().anyMatch(line -> line.contains("DIAMOND x2")), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.contains("STONE_SWORD x1")), String.join("\n", out));
    }

    @Test
    void aKitThatDoesNotFitDropsOnlyWhatIsLeftOver() throws Exception {
        // Boots the server first, so the Essentials folder and plug-in exist before kits.yml is
        // read.
        TestServer.boot();
        File file = new File("run/plugins/Essentials/kits.yml");
        boolean existed = file.exists();
        YamlConfiguration kits = YamlConfiguration.loadConfiguration(file);
        // When the file did not exist, loading gives an empty configuration. Saving only the
        // quiver would then leave out the tools kit that other tests use.
        if (!existed) {
            // the kit Essentials writes on its first start, which the other tests use
            kits.set("kits.tools.delay", 10);
            kits.set("kits.tools.items", Arrays.asList("stone_sword 1", "stone_shovel 1", "stone_pickaxe 1", "stone_axe 1"));
        }
        // One kit item of 100 arrows, more than a single stack holds.
        kits.set("kits.quiver.items", Arrays.asList("arrow 100"));
        kits.save(file);
        Plugin essentials = Bukkit.getPluginManager().getPlugin("Essentials");
        // Disabling and enabling Essentials makes it load the kits file saved just above.
        Bukkit.getPluginManager().disablePlugin(essentials);
        Bukkit.getPluginManager().enablePlugin(essentials);
        // not an op, who may keep oversized stacks
        TestServer.perform("join CoreKit", "move CoreKit 4100 4 4100");
        Player player = Bukkit.getPlayerExact("CoreKit");
        // Fills all 36 storage slots with full stacks of stone, so none of the arrows fit.
        for (int slot = 0; slot < 36; slot++) {
            player.getInventory().setItem(slot, new ItemStack(Material.STONE, 64));
        }
        TestServer.perform("console: givekit CoreKit quiver");
        int dropped = 0;
        for (Entity entity : player.getWorld().getEntities()) {
            // Sums the arrow stacks lying within 3 blocks. With every slot full the leftover is
            // all 100, so the total must be exactly that.
            if (entity instanceof Item && ((Item) entity).getItemStack().getType() == Material.ARROW && entity.getLocation().distance(player.getLocation()) < 3) {
                dropped += ((Item) entity).getItemStack().getAmount();
            }
        }
        assertEquals(100, dropped);
    }

    @Test
    void displayItemShowsTheItem() {
        List<String> out = TestServer.perform("tick 100", "join CoreDi", "console: op CoreDi", "CoreDi: /displayitem diamond");
        assertHas(out, "[CoreDi] (inventory) Iteminfo: Diamond");
        // The diamond must sit in slot 13 of the display inventory.
        assertTrue(out.stream().anyMatch(line -> line.contains("13: DIAMOND x1")), String.join("\n", out));
    }

    /** Runs the actions in a second server started as scripts/start does, with the given JVM properties added. */
    private static List<String> performOnAnotherServer(List<String> properties, String... actions) throws Exception {
        // The second server runs in its own folder, so its files stay apart from the main run
        // folder.
        File folder = new File("another-server");
        folder.mkdirs();
        // It uses the same java binary and class path as the tests, plus the fixed properties and
        // the caller's extra ones.
        List<String> command = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Dgrizzly.modules.url=http://localhost:9", "-DMulticraftServerId=1"));
        command.addAll(properties);
        command.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), "launcher.Launcher", new File("classes").getAbsolutePath()));
        Process process = new ProcessBuilder(command).directory(folder).redirectErrorStream(true).start();
        // All actions are written to standard input at once, followed by stop, and the stream is
        // closed. Output is read only afterwards: readAllBytes blocks until the process closes it,
        // and error output is merged in.
        process.getOutputStream().write((String.join("\n", actions) + "\nstop\n").getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        return Arrays.asList(new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).split("\n"));
    }

    @Test
    void serverTypeAndNameComeFromTheStartProperties() throws Exception {
        // With type PIKA the admin command is /pika rather than /raldenix. The patch list must
        // then include TNTPlaceLimit.
        List<String> out = performOnAnotherServer(Arrays.asList("-Dgrizzly.server.type=PIKA", "-Dgrizzly.server.name=Factions-1"),
                "join CorePika", "console: op CorePika", "CorePika: /pika rebooting 12", "tick 60", "join CorePiet",
                "CorePika: /pika rebooting cancel", "tick 40", "CorePika: /adminpatches list");
        assertHas(out, "[CorePika] (!) Rebooting successfully started!");
        assertHas(out, "[server] CorePiet lost connection: We are currently rebooting the server!");
        assertHas(out, "[CorePika] Patch: TNTPlaceLimit");
    }

    @Test
    void balanceTntAndInvseeCommandsAnswer() {
        // 3000 given shows as $3k. Doubling reports 3,000 to 6,000 and halving back 6,000 to
        // 3,000. /tntcraft has no materials, /tntfill without arguments prints its usage, and
        // /invsee opens CoreBea's inventory.
        List<String> out = TestServer.perform("join CoreBal", "console: op CoreBal", "join CoreBea", "console: eco give CoreBal 3000", "CoreBal: /balance",
                "CoreBal: /balancedouble CoreBal", "CoreBal: /balancedown CoreBal", "CoreBal: /tntcraft", "CoreBal: /tntfill", "CoreBal: /invsee CoreBea");
        assertHas(out, "[CoreBal] (!) Your Balance: $3k");
        assertHas(out, "[CoreBal] (!) Doubled balance of CoreBal from 3,000 to 6,000");
        assertHas(out, "[CoreBal] (!) Downed balance of CoreBal from 6,000 to 3,000");
        assertHas(out, "[CoreBal] (!) You don't have enough materials to craft TNT!");
        assertHas(out, "[CoreBal] TNTFill » Command usage: /tntfill <radius> <tntperdispenser>");
        assertHas(out, "[CoreBal] (inventory) Inventory");
    }

    @Test
    void spawnerTypesListsTheMobs() {
        List<String> out = TestServer.perform("join CoreTy", "console: op CoreTy", "CoreTy: /spawner-types");
        assertHas(out, "[CoreTy] (inventory) Spawner Types");
        // Checks that the hyphenated command is registered and that the menu lists a zombie
        // spawner item.
        assertTrue(out.stream().noneMatch(line -> line.contains("Unknown command")), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.endsWith("MOB_SPAWNER x1 \"ZOMBIE Spawner\"")), String.join("\n", out));
    }

    @Test
    void currencyLoggerWritesAWithdrawal() throws Exception {
        // Logging is switched on for this test only and switched off again in finally.
        TestServer.set("CurrencyModule", "logging.enabled", true);
        try {
            // Logged rows persist in the database, so the player name gets a suffix of the time
            // modulo 100000 to keep it new each run.
            String name = "CoreLog" + System.currentTimeMillis() % 100000;
            // A /banknote of 100 withdraws from the 5000 given. The 620 ticks (31 s) pass before
            // the table is queried.
            TestServer.perform("join " + name, "console: op " + name, "console: eco give " + name + " 5000", name + ": /banknote 100 1", "tick 620");
            String data = TestServer.sql("SELECT data FROM currency_logger WHERE username = ?", name);
            // The null check covers a name with no logged row. String.valueOf then shows null in
            // the message.
            assertTrue(data != null && data.contains("\"type\":\"WITHDRAW\""), String.valueOf(data));
        } finally {
            TestServer.set("CurrencyModule", "logging.enabled", false);
        }
    }

    @Test
    void banknoteKeepsTheDecimalValue() {
        String name = "CoreNote" + System.currentTimeMillis() % 100000;
        // 150.5 must come through as a decimal. The note must read $150.5, and 1505 or 1,505 must
        // not appear anywhere.
        List<String> out = TestServer.perform("join " + name, "console: op " + name, "console: eco give " + name + " 5000", name + ": /banknote 150.5 1",
                "inv " + name);
        assertTrue(out.stream().anyMatch(line -> line.contains("PAPER x1") && line.contains("$150.5")), String.join("\n", out));
        assertTrue(out.stream().noneMatch(line -> line.contains("1505") || line.contains("1,505")), String.join("\n", out));
    }

    @Test
    void breakingCountsTheBlockAndNeverAir() throws Exception {
        String name = "CoreOre" + System.currentTimeMillis() % 100000;
        // The second break hits the now empty block. Stats must count one diamond ore and one
        // broken block and never air. The quit comes before the query.
        TestServer.perform("join " + name, "place " + name + " 7 5 7 DIAMOND_ORE", "break " + name + " 7 5 7", "break " + name + " 7 5 7", "quit " + name);
        String stats = TestServer.sql("SELECT stats FROM grizzly_members JOIN users ON users.id = user_id WHERE realname = ?", name);
        assertTrue(stats != null && stats.contains("\"ores.mined.diamondore\":1") && stats.contains("\"blocks.broken.total\":1")
                && !stats.contains("ores.mined.air"), String.valueOf(stats));
    }

    @Test
    void firstJoinIsStoredInTheStats() throws Exception {
        String name = "CoreFirst" + System.currentTimeMillis() % 100000;
        TestServer.perform("join " + name, "quit " + name);
        String stats = TestServer.sql("SELECT stats FROM grizzly_members JOIN users ON users.id = user_id WHERE realname = ?", name);
        // The first-join time must be stored and begin with a non-zero digit.
        assertTrue(stats != null && stats.matches(".*\"common\\.first_join\":[1-9].*"), String.valueOf(stats));
    }
}
