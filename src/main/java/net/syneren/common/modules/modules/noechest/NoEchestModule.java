/*
 * Blocks use of ender chests. A listener registered on enable cancels right-clicks on ender chest
 * blocks and tells the player that vaults are disabled. The module uses the default config and
 * keeps no state of its own.
 */
package net.syneren.common.modules.modules.noechest;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.Util;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class NoEchestModule extends CommonModule {

    @Override
    public ModuleConfig setupConfig() {
        return defaultConfig();
    }

    @Override
    public void onEnable() {
        registerListener(new Listener() {
            @EventHandler
            public void onInteract(PlayerInteractEvent e) {
                // Only right-clicks on a block are handled; left-clicks and clicks in the air pass
                // through.
                if (!(e.getAction() == Action.RIGHT_CLICK_BLOCK)) return;
                if (e.getClickedBlock() == null) return;
                // XMaterial turns the block type into a version-independent constant before the
                // comparison.
                if (XMaterial.matchXMaterial(e.getClickedBlock().getType()) == XMaterial.ENDER_CHEST) {
                    e.setCancelled(true);
                    e.getPlayer().sendMessage(Util.color("&c&l(!)&c Vaults are currently disabled. Please try again later."));
                }
            }
        });
    }
}
