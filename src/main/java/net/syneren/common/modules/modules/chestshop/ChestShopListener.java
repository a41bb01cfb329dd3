/*
 * Turns a right click by a shop's owner on their ChestShop sign into a coin action. The clicked
 * block must hold a valid shop sign, the player must be its owner and a loaded member, and then
 * the shop at that location is fetched or created and passed to the coin handler.
 */
package net.syneren.common.modules.modules.chestshop;

import com.Acrobot.ChestShop.Signs.ChestShopSign;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.LazyLocation;

import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * An owner clicking their own shop sign adds an Advertisement Coin to it.
 */
public class ChestShopListener implements Listener {

    private final ChestShopModule module;

    public ChestShopListener(ChestShopModule module) {
        this.module = module;
    }

    @EventHandler(ignoreCancelled = true)
    public void onSignClick(PlayerInteractEvent event) {
        // Only right clicks on blocks whose state is a sign go on; any other action or block ends
        // here.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK || !(event.getClickedBlock().getState() instanceof Sign)) {
            return;
        }
        Sign sign = (Sign) event.getClickedBlock().getState();
        // Ownership is read from the sign's first line and compared with the player's name,
        // ignoring case.
        if (!ChestShopSign.isValid(sign) || !sign.getLine(0).equalsIgnoreCase(event.getPlayer().getName())) {
            return;
        }
        Member member = Members.getMember(event.getPlayer());
        if (member == null) {
            return;
        }
        // The first click on a sign adds a new, unadvertised shop to the module's list.
        module.getChestShopCoinHandler().selectOrActivateCoin(member, module.getOrCreateShop(LazyLocation.of(event.getClickedBlock())));
    }
}
