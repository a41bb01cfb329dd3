/*
 * Turns clicks on GenBox signs into a menu and keeps box blocks out of explosions. onClick accepts
 * only block clicks on wall signs whose first line reads [GenBox], finds the island there, and
 * compares the clicked block with each of that island's stored sign locations. A match cancels the
 * click and opens the menu. The menu is shown only after the handler's canOpenGenBox check and
 * offers one purchase button per upgrade, plus storage and pickup buttons that hand off to GenBox.
 * Explosions on an island lose any blocks that fall inside that island's boxes.
 */
package net.syneren.common.modules.modules.genbox.listener;

import com.cryptomorin.xseries.XSound;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.genbox.GenBox;
import net.syneren.common.modules.modules.genbox.GenBoxModule;
import net.syneren.common.modules.modules.genbox.GenBoxUpgrade;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.soltaro.craftiislands.SynerenIslandsPlugin;
import net.soltaro.craftiislands.island.Island;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class GenBoxInteractListener implements Listener {

    private final GenBoxModule module;

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onClick(PlayerInteractEvent e) {
        // Running at HIGHEST while skipping already cancelled events means other plugins'
        // cancellations take effect first.
        if (e.isCancelled()) return;

        if (e.getAction() != Action.LEFT_CLICK_BLOCK && e.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        if (e.getClickedBlock().getType() != Material.WALL_SIGN) return;

        Sign sign = (Sign) e.getClickedBlock().getState();

        // Formatting is stripped and the text compared case-insensitively, so coloured or
        // lower-case tags still match.
        if (sign.getLine(0) != null && !Util.strip(sign.getLine(0)).equalsIgnoreCase("[GenBox]")) return;

        Island island = SynerenIslandsPlugin.getInstance().getMainManager().getGridHandler().getIslandAt(e.getClickedBlock().getLocation());

        if (island == null) return;

        List<GenBox> possibleBoxesHere = module.getStorage().getGenBoxes().getOrDefault(island.getUuid().toString(), new ArrayList<>());

        if (possibleBoxesHere.isEmpty()) return;

        for (GenBox box : possibleBoxesHere) {
            // The match relies on LazyLocation equality with the stored sign location.
            LazyLocation signLoc = new LazyLocation(e.getClickedBlock().getLocation());

            if (signLoc.equals(box.getSignLocation())) {
                // Cancelling keeps the click from doing anything else to the sign once it is known
                // to be a GenBox sign.
                e.setCancelled(true);

                openGenBox(Members.getMember(e.getPlayer()), box);
                return;
            }
        }
    }

    @EventHandler
    public void onBlockExplode(EntityExplodeEvent e) {
        // The island is taken from the exploding entity's position, so blast blocks are checked
        // only against that island's boxes.
        Island island = SynerenIslandsPlugin.getInstance().getMainManager().getGridHandler().getIslandAt(e.getEntity().getLocation());

        if (island == null) return;

        List<GenBox> possibleBoxesHere = module.getStorage().getGenBoxes().getOrDefault(island.getUuid().toString(), new ArrayList<>());

        if (possibleBoxesHere.isEmpty()) return;

        Iterator<Block> blocks = e.blockList().iterator();

        while (blocks.hasNext()) {
            Block b = blocks.next();

            for (GenBox box : possibleBoxesHere) {
                if (box.isInsideGenBox(b.getLocation())) {
                    // Removing a block from the event's block list keeps the explosion from
                    // destroying it.
                    blocks.remove();
                }
            }
        }
    }

    private void openGenBox(Member member, GenBox genBox) {
        // The handler sends its own denial message, so this method just stops.
        if (!module.getHandler().canOpenGenBox(member, genBox)) {
            return;
        }


        SynerenMenu<Member> menu = new SynerenMenu<>("GenBox Menu", 4);

        for (GenBoxUpgrade upgrade : GenBoxUpgrade.values()) {
            menu.addMenuClick(upgrade.getMenuIcon(genBox.getUpgrades().get(upgrade)).toItemStack(), clickType -> {
                // At the max level the click only plays a sound and sends a message, and nothing
                // is charged.
                if (genBox.getUpgradeLevel(upgrade) == upgrade.getMaxLevel()) {
                    member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT, 2, 0);
                    member.msg("&c&l(!)&c You have reached the max level for this upgrade.");
                    return;
                }

                // onPurchase receives the next level, for example 3 when the box is at 2; only
                // when it returns true is 3 stored and the box saved.
                if (upgrade.onPurchase(member, genBox.getUpgrades().get(upgrade) + 1)) {
                    member.closeInventory();

                    int level = genBox.getUpgradeLevel(upgrade);
                    genBox.getUpgrades().put(upgrade, level + 1);

                    module.getStorage().saveGenBox(genBox);
                }
            }, upgrade.getSlot());
        }

        // The storage and pickup buttons are placed relative to the inventory size, five and nine
        // slots from the end.
        menu.addMenuClick(new ItemBuilder(Material.CHEST).setName("&e&lGenBox Storage").addLoreLines(
                "&7Every block you mine inside",
                "&7the GenBox will be stored",
                "&7in this storage",
                "",
                " &8▪ &7Total Items stored: &a" + Util.format(genBox.getTotalItemsStored()),
                "",
                "&a&lClick here&a to open the storage"
        ).toItemStack(), clickType -> {
            genBox.openStorage(member, module);
        }, menu.getInventory().getSize() - 5);

        menu.addMenuClick(new ItemBuilder(Material.BARRIER).setName("&c&l✖ Pickup GenBox").addLoreLines(
                "&c&lNOTE!&7 All upgrades will be reset!",
                "&7There is no way of returning the GenBox",
                "&7with all the upgrades after picking",
                "&7it up",
                "",
                "&a&lClick here&a to pickup"
        ).toItemStack(), clickType -> {
            // Pickup, including discarding the upgrades, is left entirely to GenBox.onPickup.
            genBox.onPickup(module, member);
        }, menu.getInventory().getSize() - 9);

        member.openInventory(menu);
    }

    public GenBoxInteractListener(GenBoxModule module) {
        this.module = module;
    }
}
