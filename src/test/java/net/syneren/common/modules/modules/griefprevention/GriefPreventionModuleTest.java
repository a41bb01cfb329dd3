/*
 * Joins a player and resolves the module's two claim block placeholders through PlaceholderAPI,
 * checking that a fresh player gets "0 / 0".
 */
package net.syneren.common.modules.modules.griefprevention;

import me.clip.placeholderapi.PlaceholderAPI;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GriefPreventionModuleTest {

    @Test
    void claimBlockPlaceholdersShowTheMembersBlocks() {
        TestServer.enableModule("GriefPreventionModule");
        TestServer.perform("join Griefprev1");
        assertEquals("0 / 0", PlaceholderAPI.setPlaceholders(Bukkit.getPlayerExact("Griefprev1"), "%grizzly_remaining_claimblocks% / %grizzly_total_claimblocks%"));
    }
}
