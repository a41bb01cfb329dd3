/*
 * Checks that a hologram turns each non-blank text line into one armor stand entity. The stands
 * are shown to a player by spawn packets and removed by destroy packets that carry the same entity
 * ids. Blank lines get no entity, yet they still count in the line index that changeText takes,
 * and the second test depends on that.
 */
package net.raldenix.compatibility.v1_8_R3.entity;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class Hologram_v1_8_R3Test {

    /**
     * Reads and then clears the sent packet list, so the next call starts from empty.
     */
    private static List<String> packets(Player player) {
        List<?> sent = ((CraftPlayer) player).getHandle().playerConnection.getSentPackets();
        List<String> text = sent.stream().map(Object::toString).collect(Collectors.toList());
        sent.clear();
        return text;
    }

    @Test
    void linesSpawnAsArmorStandsAndAreDestroyedByTheirIds() {
        TestServer.perform("join Holo1");
        Player player = Bukkit.getPlayerExact("Holo1");
        packets(player);
        Hologram_v1_8_R3 hologram = new Hologram_v1_8_R3(new Location(player.getWorld(), 10, 70, 10), Arrays.asList("Top", "", "Bottom"));
        List<Integer> ids = hologram.getEntityIds();
        // Three lines with one blank give two ids, listed from top to bottom.
        assertEquals(2, ids.size());

        hologram.display(player);
        assertTrue(hologram.canSee(player));
        List<String> spawned = packets(player);
        assertEquals(2, spawned.size(), spawned.toString());
        // From a base y of 70 the top line is expected at 68.72 and the bottom line at 68.26,
        // which is 0.46 lower, with the blank line between them.
        assertTrue(spawned.get(0).startsWith("(spawn) ") && spawned.get(0).contains("#" + ids.get(0) + " at 10.00 68.72 10.00") && spawned.get(0).endsWith("\"Top\""), spawned.get(0));
        assertTrue(spawned.get(1).contains("#" + ids.get(1) + " at 10.00 68.26 10.00") && spawned.get(1).endsWith("\"Bottom\""), spawned.get(1));

        hologram.destroy(player);
        assertFalse(hologram.canSee(player));
        // Destroy sends one packet per id, in the same order as getEntityIds.
        assertEquals(List.of("(destroy) #" + ids.get(0), "(destroy) #" + ids.get(1)), packets(player));
    }

    @Test
    void changingTheLineBelowABlankLineReplacesThatLine() {
        TestServer.perform("join Holo2");
        Player player = Bukkit.getPlayerExact("Holo2");
        Hologram_v1_8_R3 hologram = new Hologram_v1_8_R3(new Location(player.getWorld(), 10, 70, 10), Arrays.asList("Top", "", "Bottom"));
        int bottomId = hologram.getEntityIds().get(1);
        hologram.display(player);
        packets(player);

        // Index 2 is the third text line, counting the blank one, while its entity sits at
        // position 1 of the id list. Changing it destroys that entity and spawns a new one at the
        // same height, 68.26.
        hologram.changeText(2, "Changed");
        List<String> sent = packets(player);
        assertEquals(2, sent.size(), sent.toString());
        assertEquals("(destroy) #" + bottomId, sent.get(0));
        assertTrue(sent.get(1).startsWith("(spawn) ") && sent.get(1).contains(" at 10.00 68.26 10.00") && sent.get(1).endsWith("\"Changed\""), sent.get(1));
    }
}
