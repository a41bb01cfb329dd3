/*
 * Gives members night vision while they stand in configured regions and takes it away when they
 * leave. Region enter and leave events add and remove the effect, while join and respawn run the
 * same check against the player's location. The zone lists come from the module's settings, keyed
 * by world name. Effects added here carry a fixed amplifier and a named active flag on the member,
 * and these two marks let the code tell its own effect apart from night vision granted elsewhere.
 */
package net.syneren.common.modules.modules.nightvisionzone;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.syneren.common.core.Region;
import net.syneren.common.listeners.region.events.RegionEnteredEvent;
import net.syneren.common.listeners.region.events.RegionLeftEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class NightVisionZoneListener implements Listener {

    /**
     * Flag set on the member while this listener's effect is applied; leaving a zone strips night
     * vision only when the flag is set.
     */
    private static final String NIGHT_VISION = "NVZ-nightvision";
    /**
     * Amplifier put on every effect this class adds, and checked later to recognise that effect as
     * its own.
     */
    private static int AMPLIFIER;

    static {
        AMPLIFIER = 34;
    }

    private final NightVisionZoneModule module;

    NightVisionZoneListener(NightVisionZoneModule module) {
        this.module = module;
    }

    /**
     * Applies the effect only when the entered region's id is in the destination world's list,
     * matched exactly.
     */
    @EventHandler
    public void onRegionEnteredEvent(RegionEnteredEvent e) {
        final Member member = e.getMember();

        final String world = e.getTo().getWorld().getName();
        final List<String> regions = module.getSettings().getZones().get(world);

        // If world is not in settings, then ignore the event.
        if (regions == null || regions.isEmpty()) return;

        // If region is not in settings, then ignore the event.
        if (!regions.contains(e.getRegion().getId())) return;

        // If member already has a night vision effect from another source.
        for (PotionEffect activePotionEffect : member.getActivePotionEffects()) {
            if (!activePotionEffect.getType().equals(PotionEffectType.NIGHT_VISION)) continue;

            // Night vision with any other amplifier came from elsewhere, so it is left alone and
            // nothing is added; one with this amplifier is simply replaced.
            if (activePotionEffect.getAmplifier() != AMPLIFIER) return;
        }

        member.setActive(NIGHT_VISION);
        // The Integer.MAX_VALUE duration keeps the effect running until this class removes it.
        member.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, Integer.MAX_VALUE, AMPLIFIER));
    }

    /**
     * Checks every region the member is still in against the world's list, so overlapping zones
     * keep the effect; for example, leaving spawn while still inside warzone keeps night vision.
     */
    @EventHandler
    public void onRegionLeftEvent(RegionLeftEvent e) {
        final Member member = e.getMember();

        final String world = e.getFrom().getWorld().getName();
        final List<String> regions = module.getSettings().getZones().get(world);

        // If world is not in settings, then ignore the event.
        if (regions == null || regions.isEmpty()) return;

        // If player is still in at least one nightvisionzone, keep the effect
        for (Region region : member.getRegions()) if (regions.contains(region.getId())) return;

        // Remove nightvision
        if (member.isActive(NIGHT_VISION)) {
            // Removal happens only when the flag shows this listener applied the effect, so night
            // vision from other sources survives leaving a zone.
            member.removePotionEffect(PotionEffectType.NIGHT_VISION);
            member.removeActive(NIGHT_VISION);
        }
    }

    /**
     * MONITOR priority makes this run after handlers of other priorities have acted on the event.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onRespawn(PlayerRespawnEvent event) {
        // Uses the respawn location, since the player has not been moved there yet when the event
        // fires.
        handle(event.getPlayer(), event.getRespawnLocation());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onJoin(PlayerJoinEvent event) {
        handle(event.getPlayer(), event.getPlayer().getLocation());
    }

    /**
     * Unlike the region event handlers, this matches region ids ignoring case, and it also clears
     * this class's effect when the location is outside every zone.
     */
    private void handle(Player player, Location location) {
        // Players without a member record are skipped.
        final Member member = Members.getMember(player); if (member == null) return;

        final String world = location.getWorld().getName();
        final List<String> regions = module.getSettings().getZones().get(world);

        if (regions == null || regions.isEmpty()) return;

        for (Region region : WGAPI.getRegions(location)) for (String s : regions) {
            if (region.getId().equalsIgnoreCase(s)) {
                for(PotionEffect activePotionEffect : member.getActivePotionEffects()) {
                    if (!activePotionEffect.getType().equals(PotionEffectType.NIGHT_VISION)) continue;

                    // Another night vision effect is kept only if it has at least 72,000 ticks
                    // left (3600 seconds times 20 ticks); a shorter one from elsewhere is
                    // overwritten.
                    if (activePotionEffect.getAmplifier() != AMPLIFIER
                            && activePotionEffect.getDuration() >= TimeUnit.HOURS.toSeconds(1) * 20) {
                        return;
                    }
                }

                member.setActive(NIGHT_VISION);
                member.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, Integer.MAX_VALUE, AMPLIFIER));

                // Returns after the first matching region, so the effect is added only once even
                // when several regions match.
                return;
            }
        }

        // Outside every zone, night vision is removed only if it has this class's amplifier, so a
        // leftover effect from this listener is cleared on join or respawn.
        for(PotionEffect activePotionEffect : member.getActivePotionEffects()) {
            if (!activePotionEffect.getType().equals(PotionEffectType.NIGHT_VISION)) continue;

            if(activePotionEffect.getAmplifier() == AMPLIFIER) {
                player.removePotionEffect(PotionEffectType.NIGHT_VISION);
                member.removeActive(NIGHT_VISION);
                return;
            }
        }
    }

}
