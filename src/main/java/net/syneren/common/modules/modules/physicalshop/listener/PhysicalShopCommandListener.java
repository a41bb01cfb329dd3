/*
 * Opens physical shops from chat commands. Each command a player sends is checked against every
 * shop's open command, and the first match opens that shop's menu and cancels the event.
 */
package net.syneren.common.modules.modules.physicalshop.listener;

import lombok.RequiredArgsConstructor;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.physicalshop.PhysicalShopModule;
import net.syneren.common.modules.modules.physicalshop.model.PhysicalShop;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

@RequiredArgsConstructor
public class PhysicalShopCommandListener implements Listener {
    private final PhysicalShopModule module;

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent e) {
        Member member = Members.getMember(e.getPlayer());
        // Senders with no loaded member data are ignored, so their commands go through untouched.
        if (member == null) return;
        if (module.getShops().isEmpty()) return;

        for (PhysicalShop shop : module.getShops()) {
            if (shop.getOpenCommand() == null) continue;

            // Only the whole message matches, ignoring case. "/shop" opens a shop whose command is
            // "shop", but "/shop 2" does not, and the break means the first matching shop in list
            // order wins.
            if (("/" + shop.getOpenCommand()).equalsIgnoreCase(e.getMessage())) {
                shop.openShop(member, module);
                e.setCancelled(true);
                break;
            }
        }
    }
}
