/*
 * Runs the roam feature: a member with an empty inventory switches to spectator mode and may move
 * within a radius of where they started, then returns there on exit. The concurrent roamers map,
 * from member to start point, is the state shared with the listener and the command. Entering
 * stores a cloned location. Exiting restores survival mode, teleports back and then drops the
 * entry. Exit also registers a one-shot highest-priority teleport listener and a 250 ms allowance,
 * so the return teleport gets through although RoamListener cancels roamer teleports. onEnable
 * must create settings before loadConfig, since loading goes through them.
 */
package net.syneren.common.modules.modules.roam;

import com.google.common.collect.Maps;

import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.roam.commands.RoamCommand;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;

public class RoamModule extends CommonModule {

    private RoamSettings settings;
    /**
     * A concurrent map, so onDisable can remove entries while iterating over it without a
     * ConcurrentModificationException.
     */
    private final Map<Member, Location> roamers = Maps.newConcurrentMap();

    @Override
    public ModuleConfig setupConfig() {
        return new RoamConfig(this);
    }

    @Override
    public void onEnable() {
        // Settings must exist before loadConfig below, which calls settings.load().
        settings = new RoamSettings(this);
        registerCommand(new RoamCommand(this));
        registerListener(new RoamListener(this));
        loadConfig();
    }

    @Override
    public void onDisable() {
        // Returns each roamer to their start point and game mode, then clears the entries. The
        // entry goes first so the teleport is not refused; no listener is registered, as a
        // disabling plug-in may not register one.
        for (Map.Entry<Member, Location> entry : roamers.entrySet()) {
            roamers.remove(entry.getKey());
            entry.getKey().setGameMode(GameMode.SURVIVAL);
            entry.getKey().teleport(entry.getValue());
        }
        roamers.clear();
    }

    @Override
    public void loadConfig() {
        settings.load();
    }

    public boolean canRoam(Player player) {
        // Null and AIR slots count as empty; any other item in the returned contents makes roaming
        // refused.
        for (ItemStack itemStack : player.getInventory().getContents()) {
            if (itemStack == null) continue;
            if (itemStack.getType() == Material.AIR) continue;
            return false;
        }
        return true;
    }

    public boolean isRoaming(Player player) {
        Member member = Members.getMember(player);
        return roamers.containsKey(member);
    }

    public void enterRoaming(Member member) {
        // Entering while already roaming toggles the member out instead.
        if (roamers.containsKey(member)) {
            exitRoaming(member);
        } else {
            member.setGameMode(GameMode.SPECTATOR);
            // The clone keeps the stored start point independent of any later change to the
            // location object the member returned.
            roamers.put(member, member.getLocation().clone());
            member.msgPrefix("&a", "You can now roam around for " + settings.getSeconds() + " seconds.");
        }
    }

    public void exitRoaming(Member member) {
        // The temporary listener is registered before the teleport, and the entry is removed only
        // after it. This lets the listener read the start point while the teleport event fires.
        member.setGameMode(GameMode.SURVIVAL);
        Location location = roamers.get(member);
        TempTeleportListener tempTeleportListener = new TempTeleportListener(member);
        Core.getInstance().registerListener(tempTeleportListener);
        member.setLastTicked("RoamTeleportAllow", System.currentTimeMillis() + 250L);
        if (location == null) {
            // Without a stored start point the member goes to their world's spawn.
            member.teleport(member.getWorld().getSpawnLocation());
        } else {
            member.teleport(location);
        }
        roamers.remove(member);
    }

    public boolean check(Player player, Location from, Location to) {
        Member member = Members.getMember(Members.getMember(player));
        if (member == null) return false;
        Location startLoc = roamers.get(member);
        if (startLoc != null) {
            // Worlds are compared by name; any move into a different world counts as out of range,
            // with no message.
            if (!startLoc.getWorld().getName().equals(to.getWorld().getName())) {
                return true;
            }
            // The distance is measured from the start point to the destination.
            if (startLoc.distance(to) > settings.getRadius()) {
                member.msgPrefix("&c", "You are traveling too far! Please stay within " + settings.getRadius() + " blocks.");
                return true;
            }
        }
        return false;
    }

    public RoamSettings getSettings() {
        return settings;
    }

    public Map<Member, Location> getRoamers() {
        return roamers;
    }

    /**
     * Handles the member's next teleport at HIGHEST priority, which runs after RoamListener's
     * default-priority handler. It clears any cancellation and forces the destination to the start
     * point or world spawn, then unregisters itself.
     */
    private class TempTeleportListener implements Listener {

        private final Member member;

        @EventHandler(priority = EventPriority.HIGHEST)
        public void onTeleport(PlayerTeleportEvent e) {
            Member m = Members.getMember(e.getPlayer());
            if (m == null) return;
            // Teleports of other players are ignored, and the listener stays registered for this
            // member.
            if (!member.getUniqueId().equals(m.getUniqueId())) {
                return;
            }
            e.setCancelled(false);
            Location location = roamers.get(this.member);
            if (location == null) {
                e.setTo(member.getWorld().getSpawnLocation());
            } else {
                e.setTo(location);
            }
            HandlerList.unregisterAll(this);
        }

        public TempTeleportListener(Member member) {
            this.member = member;
        }
    }

}
