/*
 * Checks the candidates election: the election and mayor menus, the admin force-end and
 * force-start toggles, voting by a player with a linked Discord, and the vote placeholders. A
 * saved vote is written straight to the data file before a reload, and the Discord link is
 * inserted into the MariaDB tables named in database.yml. Voting depends on the day, so the voting
 * test sets the JVM's default time zone to an offset where today is Saturday and then to one where
 * it is not, restoring the zone in a finally block.
 */
package net.syneren.common.modules.modules.candidates;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;
import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

class CandidatesTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("CandidatesModule");
    }

    /**
     * Fails with the missing line followed by the whole output.
     */
    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void electionAndMayorMenusOpen() {
        List<String> out = TestServer.perform("join Cand1", "Cand1: /election", "close Cand1", "Cand1: /mayor");
        expect(out, "[Cand1] (inventory) Candidates");
        assertTrue(out.stream().anyMatch(l -> l.contains("SKULL_ITEM x1 \"Dummy\"")), String.join("\n", out));
        expect(out, "[Cand1] (inventory) Current Mayor");
        assertTrue(out.stream().anyMatch(l -> l.contains("\"Nobody yet\"")), String.join("\n", out));
    }

    @Test
    void adminTogglesForceEnd() {
        List<String> out = TestServer.perform("join Cand2", "console: op Cand2", "Cand2: /candidatesadmin forceend", "Cand2: /candidatesadmin forceend");
        expect(out, "[Cand2] Force end: enabled");
        expect(out, "[Cand2] Force end: disabled");
    }

    @Test
    void forcedStartAnnouncesTheElectionWithANewTally() throws Exception {
        // a vote of the last election, as the module saved it, read on reload
        Files.writeString(Path.of("run/plugins/Grizzly/data/candidate-votes"), "[{\"uuid\":\"" + UUID.randomUUID() + "\",\"vote\":\"default\"}]");
        // The reload reads the saved vote, so the default candidate's tally starts at 1.
        TestServer.perform("console: craftimodules reload CandidatesModule", "join Cand4");
        assertEquals("1", PlaceholderAPI.setPlaceholders(Bukkit.getPlayerExact("Cand4"), "%grizzly_votes_default%"));
        // The first forcestart turns force start on, 100 ticks let the election start and reset
        // the tally, and the second toggles force start off again.
        List<String> out = TestServer.perform("console: candidatesadmin forcestart", "tick 100", "console: candidatesadmin forcestart");
        expect(out, "[server] Force start: enabled");
        expect(out, "[Cand4] (!) The election has started! Type /candidates to view candidates!");
        // The new election's tally no longer counts the saved vote.
        assertEquals("0", PlaceholderAPI.setPlaceholders(Bukkit.getPlayerExact("Cand4"), "%grizzly_votes_default%"));
    }

    /** The offset (of those Java allows) where today is, or is not, Saturday: the election day the module reads from the clock. */
    private static ZoneOffset offset(boolean saturday) {
        // Whole-hour offsets from -18 to +18 span 36 hours; for example at 10:00 UTC on a Friday,
        // +14 gives Saturday 00:00, so offset(true) finds a Saturday.
        for (int hours = -18; hours <= 18; hours++) {
            ZoneOffset offset = ZoneOffset.ofHours(hours);
            if ((LocalDateTime.now(offset).getDayOfWeek() == DayOfWeek.SATURDAY) == saturday) return offset;
        }
        // null means no offset in the range gave the wanted day.
        return null;
    }

    @Test
    void linkedPlayerVotesAndTheElectionEnds() throws Exception {
        // Voting is open on Saturdays of the default time zone; it can be moved there only from Friday 6:00 to Sunday 18:00 UTC.
        assumeTrue(offset(true) != null, "no time zone has Saturday now");
        // Only players with a linked Discord may vote: the bot's row, read on join while the Discord module is on.
        TestServer.enableModule("DiscordModule");
        // The join creates the users row whose id the insert copies.
        TestServer.perform("join Cand3");
        YamlConfiguration db = YamlConfiguration.loadConfiguration(new File("run/plugins/Grizzly/database.yml"));
        try (Connection c = DriverManager.getConnection("jdbc:mariadb://" + db.getString("mysql.host") + ":" + db.getInt("mysql.port") + "/"
                + db.getString("mysql.database"), db.getString("mysql.username"), db.getString("mysql.password"));
             PreparedStatement insert = c.prepareStatement("REPLACE INTO discord_users (user_id, discord_id) SELECT id, ? FROM users WHERE username = ?")) {
            // The first parameter is the Discord id, the second the username looked up in users.
            insert.setString(1, "1003");
            insert.setString(2, "Cand3");
            insert.executeUpdate();
        }
        // Rejoining makes the module read the new link on join.
        TestServer.perform("quit Cand3", "join Cand3");
        // A vote weighs as many votes as the player's grizzly.candidates.votes.<n> permission says.
        Bukkit.getPlayerExact("Cand3").addAttachment(Bukkit.getPluginManager().getPlugin("Grizzly"), "grizzly.candidates.votes.3", true);
        TimeZone zone = TimeZone.getDefault();
        List<String> out;
        try {
            // The vote happens under an offset where today is Saturday, the day voting is open.
            TimeZone.setDefault(TimeZone.getTimeZone(offset(true)));
            // Slot 19 holds Dummy; the second click on it meets the already-voted check.
            out = TestServer.perform("Cand3: /election", "click Cand3 19", "click Cand3 19", "close Cand3");
            // The day after, the next check elects the candidate with the most votes.
            TimeZone.setDefault(TimeZone.getTimeZone(offset(false)));
            // 60 ticks under an offset that is not Saturday let the module's check close the
            // election.
            out.addAll(TestServer.perform("tick 60"));
        } finally {
            // The default zone is put back even if a step throws, so later tests read the real
            // clock.
            TimeZone.setDefault(zone);
        }
        expect(out, "[Cand3] (!) You have successfully voted for Dummy.");
        expect(out, "[Cand3] (!) You have already voted.");
        // The votes.3 permission makes one vote weigh 3, and as the only votes they are 100.0 %.
        assertTrue(out.stream().anyMatch(l -> l.contains("\"Dummy\"") && l.contains("Votes: 3 (100.0 %)")), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Cand3] (!) Candidate Dummy has won the election with ")), String.join("\n", out));
    }

    @Test
    void electedVotesReadZeroWhileNoMayorIsSet() {
        // a new election clears the mayor
        TestServer.perform("console: candidatesadmin forcestart", "tick 100", "console: candidatesadmin forcestart", "join Cand6");
        // The forced start clears the mayor, so the elected tally reads 0.
        assertEquals("0", PlaceholderAPI.setPlaceholders(Bukkit.getPlayerExact("Cand6"), "%grizzly_votes_elected%"));
    }
}
