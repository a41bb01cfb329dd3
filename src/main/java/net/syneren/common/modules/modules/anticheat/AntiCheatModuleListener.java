/*
 * Listens to Matrix anti-cheat events. A violation is cancelled when the player stands in a
 * disallowed region, and killaura CPS flags are cancelled for flying players when that setting is
 * on. When logging is enabled, violation commands are parsed for the current and maximum violation
 * level. The server's recent TPS is read and everything is passed to the module to store. The
 * reflective TPS lookup is cached in tpsMethod once found.
 */
package net.syneren.common.modules.modules.anticheat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import lombok.RequiredArgsConstructor;

import me.rerere.matrix.api.HackType;
import me.rerere.matrix.api.events.PlayerViolationCommandEvent;
import me.rerere.matrix.api.events.PlayerViolationEvent;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.anticheat.member.AntiCheatMember;
import net.syneren.common.utils.version.NMSVersion;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

@RequiredArgsConstructor
public class AntiCheatModuleListener implements Listener {

    private final AntiCheatModule module;

    private Method tpsMethod;

    @EventHandler
    public void onViolate(PlayerViolationEvent e) {
        Player player = e.getPlayer();
        // Both checks run independently, and each one can only cancel the event.
        if (module.getSettings().isInsideDisallowRegion(player))
            this.handleRegionViolation(e, player);
        if (module.getSettings().isIgnoreKillAuraCPSWhenFlying())
            this.handleIgnoreChecks(e, player);
    }

    private void handleRegionViolation(PlayerViolationEvent e, Player player) {
        e.setCancelled(true);
        // The text is built inside a supplier, so formatting is left to the module's debug method.
        module.debug(() -> String.format("%s flag got cancelled because the player was inside a disallow region. (%s)", player.getName(), e.getHackType().name()));
    }

    private void handleIgnoreChecks(PlayerViolationEvent event, Player player) {
        if (event.getHackType() != HackType.KILLAURA) return;
        // Only the "ka.ac.cps" component is ignored; other killaura components still flag while
        // flying.
        if (!event.getComponent().equalsIgnoreCase("ka.ac.cps")) return;
        if (player.isFlying()) event.setCancelled(true);
    }

    @EventHandler
    public void onViolate(PlayerViolationCommandEvent e) {
        if (!module.getSettings().isLogMatrix()) return;
        AntiCheatMember member = Members.getMember((Entity) e.getPlayer(), AntiCheatMember.class);
        if (member == null) return;
        // Commands without the marker carry no violation data and are not logged.
        if (!e.getCommand().contains("%newline%")) return;
        try {
            // Worked example: " VL 5/20" after the marker loses its leading space to become "VL
            // 5/20". The second word is "5/20", which gives 5 as the level and 20 as the maximum.
            String vlPart = e.getCommand().split("%newline%")[1].substring(1);
            String innerVlPart = vlPart.split(" ")[1];
            String actualVl = innerVlPart.split("/")[0];
            String maxVl = innerVlPart.split("/")[1];
            int ping = member.getPing();
            // This 20.0 stays in place when the reflective lookup fails.
            double tps = 20.0;
            // On 1.17 and later, getTPS is found on the server's runtime class by reflection;
            // older versions use Spigot's getTPS. Index 0 is the one-minute average.
            if (NMSVersion.isGreaterEqualThan(NMSVersion.v1_17_R1)) {
                // The lookup is retried on every event while the field is still null.
                if (tpsMethod == null) {
                    try {
                        tpsMethod = Bukkit.getServer().getClass().getMethod("getTPS");
                    } catch (NoSuchMethodException noSuchMethodException) {
                        noSuchMethodException.printStackTrace();
                    }
                }
                if (tpsMethod != null) {
                    Object invoked = tpsMethod.invoke(Bukkit.getServer());
                    double[] serverTps = (double[]) invoked;
                    tps = serverTps[0];
                }
            } else {
                tps = Bukkit.getServer().spigot().getTPS()[0];
            }
            int violationLevel = Integer.parseInt(actualVl);
            int maxViolation = Integer.parseInt(maxVl);
            // capitalize only upper-cases the first character, so "KILLAURA" stays "KILLAURA".
            module.logMatrixFlag(member, ping, tps, StringUtils.capitalize(e.getHackType().name()), violationLevel, maxViolation);
        } catch (IndexOutOfBoundsException ex) {
            Core.quickSentryCapture(ex);
        } catch (IllegalAccessException | InvocationTargetException reflectiveException) {
            reflectiveException.printStackTrace();
        }
    }

}
