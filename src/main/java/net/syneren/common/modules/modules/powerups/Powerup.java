/*
 * Represents one spawned powerup. Creating it spawns a floating title stand and a spinning stand
 * wearing the type's material, and starts a repeating task that gives the effect to the first
 * eligible player who touches it. Every spawned stand goes into entities and the task into
 * runnable, and PowerupModule.removePowerup uses both to take the powerup down.
 */
package net.syneren.common.modules.modules.powerups;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.Util;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

@Data
public class Powerup {

    private final PowerupType powerupType;
    private final LazyLocation location;
    private final String title;
    private BukkitTask runnable;
    private List<Entity> entities = new ArrayList<>();

    public Powerup(PowerupType powerupType, LazyLocation location) {
        this.powerupType = powerupType;
        this.location = location;

        this.title = "&e&l" + powerupType.getName();

        // The title hovers 1.2 blocks above the stored location.
        spawnAs(title, location.getLocation().clone().add(0, 1.2, 0));
        powerupAnimation();
    }

    protected void powerupAnimation() {
        // The empty name is not the special "invisible" value, so spawnAs still sets it and the
        // next call hides it again. setSmall(false) undoes spawnAs so the helmet shows at full
        // size.
        ArmorStand armorStand = spawnAs("", this.location.getLocation().clone().add(0, -.67, 0));
        armorStand.setCustomNameVisible(false);
        armorStand.setSmall(false);
        armorStand.setHelmet(new ItemStack(powerupType.getMaterial()));

        Runnable runnable = new Runnable() {
            final Location standLocation = location.getLocation().clone().add(0, -.67, 0);
            // Yaw rises 6 degrees per run and wraps to -180 once it is at least 179, e.g. 174 →
            // 180 → -180, which gives a continuous spin.
            Float yaw = standLocation.getYaw();

            @Override
            public void run() {
                if (yaw >= 179) {
                    yaw = -180F;
                } else {
                    yaw += 6;
                }

                standLocation.setYaw(yaw);
                armorStand.teleport(standLocation);

                // Checks a 0.75 block box around the stand's eye location. Non-players, players
                // without a member record and spectators are skipped.
                for (Entity entity : armorStand.getWorld().getNearbyEntities(armorStand.getEyeLocation(), .75, .75, .75)) {
                    if (! (entity instanceof Player)) continue;

                    Member member = Members.getMember(entity);
                    if (member == null || member.getGameMode() == GameMode.SPECTATOR) continue;

                    boolean success = getPowerupType().getPowerupEffect().onPickup(member);

                    // The powerup is removed once a touching player picks up its effect
                    if (success) {
                        // removePowerup cancels this task and removes the stands, so the loop
                        // stops after one successful pickup.
                        Core.getModuleManager().get(PowerupModule.class).removePowerup(Powerup.this, true);
                        break;
                    }
                }
            }
        };

        this.runnable = Core.getScheduler().runTaskTimer(runnable, 0, 0);
    }

    protected ArmorStand spawnAs(String display, Location loc) {
        ArmorStand as = loc.getWorld().spawn(loc, ArmorStand.class);
        as.setGravity(false);
        as.setCanPickupItems(false);
        // Only the literal "invisible" skips naming. Any other string, including an empty one,
        // becomes a visible custom name.
        if (!display.equals("invisible")) {
            as.setCustomName(Util.color(display));
            as.setCustomNameVisible(true);
        }
        as.setSmall(true);
        as.setVisible(false);
        as.setMarker(true);
        entities.add(as);
        return as;
    }
}
