/*
 * Turns voucher redemptions whose voucher name starts with CosmeticRandom into a random cosmetic
 * grant. The text after that prefix picks the cosmetic type. Once a type is resolved and the
 * player has a loaded cosmetic member, the redemption is cancelled, and
 * CosmeticsModule.giveRandomCosmetic does the granting. Only when that call succeeds does one
 * voucher item leave the player's hand.
 */
package net.syneren.common.modules.modules.cosmetics;

import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.cosmetics.member.CosmeticMember;
import net.syneren.common.modules.modules.cosmetics.model.CosmeticType;
import net.syneren.common.utils.item.Item;
import net.jartex.vouchers.event.PlayerPreVoucherRedeemEvent;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class CosmeticVoucherListener implements Listener {
    private final CosmeticsModule module;

    @EventHandler
    public void onCosmeticVoucherRedeem(PlayerPreVoucherRedeemEvent e) {
        // The check ignores case, so a voucher named COSMETICRANDOMX passes just as
        // cosmeticrandomX does.
        if (!e.getVoucher().getVoucher().toLowerCase().startsWith("CosmeticRandom".toLowerCase())) return;

        // Every occurrence of the prefix is removed from the lowercased name, so CosmeticRandomX
        // becomes "x" before it is looked up.
        String type = e.getVoucher().getVoucher().toLowerCase().replace("cosmeticrandom", "");
        CosmeticType cosmeticType = CosmeticType.fromVoucher(type);

        // An unknown suffix blocks the redemption and shows the leftover text, so the bad voucher
        // name can be traced.
        if (cosmeticType == null) {
            e.setCancelled(true);
            e.setCancelMessage("&c&l(!)&c Something went wrong. Please report this issue on our forums. &7(" + type + ")");
            return;
        }

        CosmeticMember member = Members.getMember((Entity) e.getPlayer(), CosmeticMember.class);
        // With no cosmetic member, the method returns before cancelling, so the voucher event
        // continues untouched.
        if (member == null) return;

        // The voucher is always handled here; the item is only consumed when a cosmetic was given
        e.setCancelled(true);

        if (!module.giveRandomCosmetic(member, cosmeticType)) {
            e.setCancelMessage("&c&l(!)&c You already own all the available cosmetics for this cosmetic type.");
        } else {
            e.getPlayer().setItemInHand(Item.removeItem(e.getItem(), 1));
        }
    }

    public CosmeticVoucherListener(CosmeticsModule module) {
        this.module = module;
    }
}
