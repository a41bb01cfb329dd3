/*
 * Tests staff mode switching: the first /staffmode puts the operator into spectator mode, the
 * second turns it off, and while it is on other commands are refused. The quit test keeps the
 * Player object across the quit, so it can read the game mode and location that the quit restores.
 */
package net.syneren.common.modules.modules.staffmode;

import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StaffmodeTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("Staffmode");
    }

    @Test
    void staffModeTurnsOnAndBlocksOtherCommands() {
        // /souls stands in for any command that is not a staff command, and it is refused while
        // staff mode is on.
        List<String> out = TestServer.perform("join Staffmode1", "console: op Staffmode1", "Staffmode1: /staffmode", "Staffmode1: /souls");
        assertTrue(out.contains("[Staffmode1] STAFFMODE ➜ Spectate mode has been enabled."), String.join("\n", out));
        assertTrue(out.contains("[Staffmode1] (!) You can only use staff commands while spectating!"), String.join("\n", out));
    }

    @Test
    void staffModeTurnsOffAgain() {
        List<String> out = TestServer.perform("join Staffmode3", "console: op Staffmode3", "Staffmode3: /staffmode", "Staffmode3: /staffmode");
        assertTrue(out.contains("[Staffmode3] STAFFMODE ➜ Spectate mode has been disabled."), String.join("\n", out));
        // Turning staff mode off puts the player back in survival.
        assertEquals(GameMode.SURVIVAL, Bukkit.getPlayerExact("Staffmode3").getGameMode());
    }

    @Test
    void quittingInStaffModeGoesBackToWhereItStarted() {
        // The move before staff mode is turned on sets the spot it starts from, at X 40.
        TestServer.perform("join Staffmode2", "console: op Staffmode2", "move Staffmode2 40 70 40", "Staffmode2: /staffmode");
        // The reference is taken while the player is online, because getPlayerExact only finds
        // online players.
        Player player = Bukkit.getPlayerExact("Staffmode2");
        assertEquals(GameMode.SPECTATOR, player.getGameMode());
        // The player moves to X 90 while spectating and then quits; the quit must restore survival
        // and put the player back at X 40.
        TestServer.perform("move Staffmode2 90 70 90", "quit Staffmode2");
        assertEquals(GameMode.SURVIVAL, player.getGameMode());
        assertEquals(40, player.getLocation().getBlockX());
    }
}
