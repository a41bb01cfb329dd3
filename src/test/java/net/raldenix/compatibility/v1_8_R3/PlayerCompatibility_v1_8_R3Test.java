/*
 * Sends a title, a tab list header and footer, and an action bar to a joined player, then checks
 * the packets that reach its connection, in order, with ampersand colour codes turned into
 * section-sign codes.
 */
package net.raldenix.compatibility.v1_8_R3;

import java.util.List;
import java.util.stream.Collectors;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class PlayerCompatibility_v1_8_R3Test {

    /**
     * Returns the packets sent since the last call as text and empties the connection's list, so
     * each assertion sees only what the send before it produced.
     */
    static List<String> packets(Player player) {
        List<String> sent = ((CraftPlayer) player).getHandle().playerConnection.getSentPackets().stream()
                .map(Object::toString).collect(Collectors.toList());
        ((CraftPlayer) player).getHandle().playerConnection.getSentPackets().clear();
        return sent;
    }

    @Test
    void titleTabListAndActionBarReachThePlayer() {
        TestServer.perform("join Compat1");
        Player player = Bukkit.getPlayerExact("Compat1");
        PlayerCompatibility_v1_8_R3 compatibility = new PlayerCompatibility_v1_8_R3();
        // Throws away the packets produced by the join.
        packets(player);

        compatibility.sendTitle(player, 10, 40, 10, "&cYOU DIED!", null);
        // With a null subtitle only two packets go out: the title text, then the fade-in, stay and
        // fade-out times.
        assertEquals(List.of("(title) §cYOU DIED!", "(title times) 10 40 10"), packets(player));
        compatibility.sendTablist(player, "Welcome", "Online: 1");
        assertEquals(List.of("(tab list) Welcome | Online: 1"), packets(player));
        compatibility.sendActionbar(player, "&aReady");
        assertEquals(List.of("(action bar) §aReady"), packets(player));
    }
}
