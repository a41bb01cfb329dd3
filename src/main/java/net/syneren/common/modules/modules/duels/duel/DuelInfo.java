/*
 * Records one duel participant: the member, their inventory contents and armor taken by
 * fromPlayer, whether the inventory is staked, and the money and experience wagered.
 */
package net.syneren.common.modules.modules.duels.duel;

import lombok.Data;
import net.syneren.common.modules.modules.duels.DuelsMember;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.version.NMSVersion;

import org.bukkit.inventory.ItemStack;

@Data
public class DuelInfo {

    private final DuelsMember member;
    private final ItemStack[] items, armor;
    private final boolean inventory;
    private final long money, exp;

    /**
     * Contents and armor are read when this is called and passed through Util.cloneItems before
     * being stored; money and experience are kept exactly as given.
     */
    public static DuelInfo fromPlayer(final DuelsMember member, final boolean inventory, final long money, final long exp) {
        ItemStack[] content;
        if (NMSVersion.isGreaterThan(NMSVersion.v1_9_R1)) {
        }
        content = member.getInventory().getContents();
        final ItemStack[] armor = member.getInventory().getArmorContents();
        return new DuelInfo(member, Util.cloneItems(content), Util.cloneItems(armor), inventory, money, exp);
    }

}
