/*
 * Applies the GenBox rules on top of the islands plugin, where each box is filed in module storage
 * under the string form of the UUID of the island it sits on. Nearly every method first resolves
 * the island at a location through the grid handler and then works on that island's box list or
 * checks an island permission for the member's role. Members with no role on the island are
 * treated as visitors. Placement checks run over the box area from getBlockLocations and combine
 * WGAPI.canBuild with the island permission. Registering as a listener lets island deletion drop
 * that island's boxes from storage.
 */
package net.syneren.common.modules.modules.genbox.handler;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.genbox.GenBox;
import net.syneren.common.modules.modules.genbox.GenBoxModule;
import net.syneren.common.modules.modules.genbox.GenBoxStorage;
import net.syneren.common.utils.plugin.WGAPI;
import net.soltaro.craftiislands.SynerenIslandsPlugin;
import net.soltaro.craftiislands.events.IslandDeletedEvent;
import net.soltaro.craftiislands.island.Island;
import net.soltaro.craftiislands.island.permissions.IslandPermissions;
import net.soltaro.craftiislands.island.roles.IslandRole;
import net.soltaro.craftiislands.island.roles.IslandRoles;
import net.soltaro.craftiislands.island.upgrades.IslandUpgrades;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class SynerenIslandGenBox implements GenBoxHandler, Listener {

    /**
     * Kept so the island-deletion handler can reach the module's storage.
     */
    private final GenBoxModule module;

    public SynerenIslandGenBox(GenBoxModule module) {
        this.module = module;

        Core.getInstance().registerListener(this);
    }

    @Override
    public GenBox locateGenBox(GenBoxStorage storage, Location location) {
        // A location outside every island has no island, so no box can be found there.
        Island island = SynerenIslandsPlugin.getInstance().getMainManager().getGridHandler().getIslandAt(location);

        if (island == null) return null;

        // The fallback list is not stored in the map; it only makes islands with no boxes fall
        // through to null.
        List<GenBox> boxes = storage.getGenBoxes().getOrDefault(island.getUuid().toString(), Lists.newArrayList());

        // The first box whose area contains the location is returned.
        for (GenBox box : boxes) {
            if (box.isInsideGenBox(location)) {
                return box;
            }
        }

        return null;
    }

    @Override
    public boolean canPlace(Member member, Location location) {
        // Size 5 matches the size that GenBoxListener gives new boxes, so the checked area is the
        // area the box will occupy.
        List<Location> blocks = getBlockLocations(location, 5);

        for (Location block : blocks) {
            // A single block failing the build check rejects the whole placement; no message is
            // sent here because GenBoxListener sends its own.
            if (!WGAPI.canBuild(member, block)) {
                return false;
            }

            Island island = SynerenIslandsPlugin.getInstance().getMainManager().getGridHandler().getIslandAt(block);

            // Blocks off any island are skipped here; prePlace later rejects a placement whose
            // centre is not on an island.
            if (island == null) continue;

            // Operators skip the role check only in this method; prePlace still checks their role.
            if (!member.isOp()) {
                IslandRole role = island.getMemberRoles().getOrDefault(member.getUniqueId(), IslandRoles.VISITOR);

                if (!island.hasPermission(IslandPermissions.GENBOX_MANAGE, role)) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public boolean prePlace(GenBoxModule module, Member member, Location location) {
        Island island = SynerenIslandsPlugin.getInstance().getMainManager().getGridHandler().getIslandAt(location);

        if (island == null) {
            member.msg("&c&l(!)&c You can only place GenBoxes on SkyBlock islands.");
            return false;
        }

        // The settings cap applies unless the island has a GENBOXES upgrade; for example, at
        // upgrade level 2 the cap becomes GENBOXES.getValue(2).
        int max = module.getSettings().getMaxAmount();

        // Any exception from the upgrade lookup is swallowed, leaving the settings cap in place.
        try {
            if (island.getUpgradeLevel(IslandUpgrades.GENBOXES) > 0) {
                max = IslandUpgrades.GENBOXES.getValue(island.getUpgradeLevel(IslandUpgrades.GENBOXES));
            }
        } catch (Exception ignored) { }

        // The count is the island's stored list; with a cap of 3 and three boxes already placed, 3
        // >= 3 rejects the fourth.
        if (module.getStorage().getGenBoxes().getOrDefault(island.getUuid().toString(), new ArrayList<>()).size() >= max) {
            member.msg("&c&l(!)&c You can only place a maximum of " + max + " GenBoxes per island.");
            return false;
        }

        IslandRole role = island.getMemberRoles().getOrDefault(member.getUniqueId(), IslandRoles.VISITOR);

        if (!island.hasPermission(IslandPermissions.GENBOX_MANAGE, role)) {
            member.msg("&c&l(!)&c You are not allowed to place a GenBox on this island.");
            return false;
        }

        return true;
    }

    @Override
    public void onPlaced(Member member, GenBox genBox, Location location) {
        // Throws when no island is found; callers run prePlace first, which rejects that case with
        // a message.
        Island island = SynerenIslandsPlugin.getInstance().getMainManager().getGridHandler().getIslandAt(location);

        if (island == null)
            throw new UnsupportedOperationException("Can not place genbox on no island.");

        // The island UUID string set as owner is the key GenBoxListener uses to file the new box
        // in storage.
        genBox.setOwner(island.getUuid().toString());
    }

    @Override
    public boolean canOpenGenBox(Member member, GenBox genBox) {
        // The island is resolved from the box's sign location, not from the stored owner.
        Island island = SynerenIslandsPlugin.getInstance().getMainManager().getGridHandler().getIslandAt(genBox.getSignLocation().getLocation());

        if (island == null) return false;

        IslandRole role = island.getMemberRoles().getOrDefault(member.getUniqueId(), IslandRoles.VISITOR);

        if (!island.hasPermission(IslandPermissions.GENBOX_MANAGE, role)) {
            member.msg("&c&l(!)&c You are not allowed to manage a GenBox on this island.");
            return false;
        }

        return true;
    }

    @Override
    public boolean canAccessStorage(Member member, GenBox genBox) {
        // Same lookup as canOpenGenBox, but checked against the storage permission.
        Island island = SynerenIslandsPlugin.getInstance().getMainManager().getGridHandler().getIslandAt(genBox.getSignLocation().getLocation());

        if (island == null) return false;

        IslandRole role = island.getMemberRoles().getOrDefault(member.getUniqueId(), IslandRoles.VISITOR);

        if (!island.hasPermission(IslandPermissions.GENBOX_STORAGE, role)) {
            member.msg("&c&l(!)&c You are not allowed to manage the storage of a GenBox on this island.");
            return false;
        }

        return true;
    }

    @Override
    public boolean canPickupGenBox(Member member, GenBox genBox) {
        // Same lookup again, checked against the pickup permission.
        Island island = SynerenIslandsPlugin.getInstance().getMainManager().getGridHandler().getIslandAt(genBox.getSignLocation().getLocation());

        if (island == null) return false;

        IslandRole role = island.getMemberRoles().getOrDefault(member.getUniqueId(), IslandRoles.VISITOR);

        if (!island.hasPermission(IslandPermissions.GENBOX_PICKUP, role)) {
            member.msg("&c&l(!)&c You are not allowed to pickup a GenBox on this island.");
            return false;
        }

        return true;
    }

    @EventHandler
    public void onIslandDelete(IslandDeletedEvent e) {
        // The event's island UUID selects exactly the list this module filed that island's boxes
        // under.
        List<GenBox> possibleBoxesHere = module.getStorage().getGenBoxes().getOrDefault(e.getIsland().getUuid().toString(), new ArrayList<>());

        if (possibleBoxesHere.isEmpty()) return;

        // removeGenBox removes from this same list, so a copy is iterated.
        for (GenBox genBox : new ArrayList<>(possibleBoxesHere)) {
           module.getStorage().removeGenBox(genBox);
        }
    }
}
