/*
 * Checks that one display call on FLAME records a single particles packet on the player's
 * connection, showing the effect name, the amount and the center to two decimals. It also checks
 * that ITEM_CRACK, shown without its data, fails with ParticleDataException.
 */
package net.syneren.common.utils.particles;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.stream.Collectors;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/** Through the running plug-in's own copy of ParticleEffect, which sends through Core's compatibility layer. */
class ParticleEffectTest {

    @Test
    void effectIsSentAsAParticlePacketAndDataIsChecked() throws Exception {
        TestServer.perform("join Particle1");
        Player player = Bukkit.getPlayerExact("Particle1");
        List<?> sent = ((CraftPlayer) player).getHandle().playerConnection.getSentPackets();
        // Clearing first leaves only the packets sent by this test's display call, so the list can
        // be compared as a whole.
        sent.clear();
        // This Class comes from the plug-in's class loader, so it differs from the imported
        // ParticleEffect; members are therefore reached by reflection, and the exception is
        // matched by its simple name.
        Class<?> effects = Class.forName(ParticleEffect.class.getName(), true, Bukkit.getPluginManager().getPlugin("Grizzly").getClass().getClassLoader());
        java.lang.reflect.Method display = effects.getMethod("display", float.class, float.class, float.class, float.class, int.class, Location.class, Player[].class);
        Location center = new Location(player.getWorld(), 1, 65, 2);

        display.invoke(effects.getField("FLAME").get(null), 0.5f, 0f, 0.5f, 0.1f, 12, center, new Player[]{player});
        assertEquals(List.of("(particles) FLAME x12 at 1.00 65.00 2.00"), sent.stream().map(Object::toString).collect(Collectors.toList()));

        // Method.invoke wraps whatever display throws in an InvocationTargetException, so the
        // check looks at its cause.
        InvocationTargetException needsData = assertThrows(InvocationTargetException.class,
                () -> display.invoke(effects.getField("ITEM_CRACK").get(null), 0f, 0f, 0f, 0f, 1, center, new Player[]{player}));
        assertEquals("ParticleDataException", needsData.getCause().getClass().getSimpleName());
    }
}
