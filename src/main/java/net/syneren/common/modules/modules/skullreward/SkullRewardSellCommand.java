/*
 * Handles /sellhead (alias sellskull). It reads the skull reward tag on the held item, checks that
 * the reward is still active, then moves the configured share of the named player's balance to the
 * seller. When Members resolves the name to a Member, the debit and the credit run through chained
 * callbacks. Otherwise the balance is read from EssAPI by name and debited directly. In both
 * branches the held item is cleared before any money moves, and any exception thrown on the way is
 * swallowed with no message.
 */
package net.syneren.common.modules.modules.skullreward;

import com.cryptomorin.xseries.XSound;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.plugin.EssAPI;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class SkullRewardSellCommand extends Command<Member> {
    private final SkullRewardModule module;

    public SkullRewardSellCommand(SkullRewardModule module) {
        super("sellhead");
        this.module = module;
        addAliases("sellskull");
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        ItemStack itemStack = member.getItemInHand();
        if(itemStack == null) {
            member.msgPrefix("&c", "You are not holding a players head.");
            return;
        }
        try {
            SkullRewardData skullRewardData = module.getSkullRewardData(itemStack);
            if(skullRewardData == null) {
                member.msgPrefix("&c", "You are not holding a players head.");
                return;
            }
            if(!module.isActive(skullRewardData)) {
                member.msgPrefix("&c", "You can no longer sell this players head.");
                return;
            }
            Member target = Members.getMember(skullRewardData.getPlayer());
            if(target != null) {
                double balance = target.getBalance();
                // A zero balance is refused before the share is computed; small non-zero balances
                // are caught by the takenBalance check below.
                if(balance == 0) {
                    member.msgPrefix("&c", "You can not redeem this reward now. " + target.getName() + " has no money left.");
                    return;
                }
                // With the default 0.1 share, a balance of 1,234 gives 123.4 before Util.round
                // with 0 places. A result of 1 or less is refused.
                final double takenBalance = Util.round(balance * module.getBalancePercentage(), 0);
                if(takenBalance <= 1) {
                    member.msgPrefix("&c", "You can not redeem this reward now. " + target.getName() + " has no money left.");
                    return;
                }
                // The held item is cleared before removeMoney is called, whatever the callbacks
                // later report.
                member.setItemInHand(new ItemStack(Material.AIR));
                target.removeMoney(takenBalance, result -> {
                    if(!result) {
                        member.msgPrefix("&c", "You can not redeem this reward now. " + target.getName() + " has no money left.");
                        return;
                    }
                    // The seller is credited only after the target's debit reports success, and
                    // both players are messaged only if the credit also succeeds.
                    member.addMoney(takenBalance, success -> {
                        if(!success) return;
                        target.msgPrefix("&c", member.getName() + " stole $" + Util.format(takenBalance) + " from you by selling your skull.");
                        member.playSound(XSound.ENTITY_PLAYER_LEVELUP);
                        member.msgPrefix("&a", "You stole $" + Util.format(takenBalance) + " from " + target.getName() + " by selling their skull.");
                    });
                });
            } else {
                // No Member was found for the name, so the balance is looked up through EssAPI
                // using the stored name.
                double balance = EssAPI.getMoney(skullRewardData.getPlayer());
                if(balance == 0) {
                    member.msgPrefix("&c", "You can not redeem this reward now. " + skullRewardData.getPlayer() + " has no money left.");
                    return;
                }
                // This branch has no takenBalance <= 1 check, so the head is cleared and the
                // computed amount is moved.
                final double takenBalance = Util.round(balance * module.getBalancePercentage(), 0);
                member.setItemInHand(new ItemStack(Material.AIR));
                // The debit's result is not checked, and the target gets no message in this
                // branch.
                EssAPI.removeMoney(skullRewardData.getPlayer(), takenBalance);
                member.addMoney(takenBalance, success -> {
                    if(!success) return;
                    member.playSound(XSound.ENTITY_PLAYER_LEVELUP);
                    member.msgPrefix("&a", "You stole $" + Util.format(takenBalance) + " from " + skullRewardData.getPlayer() + " by selling their skull.");
                });
            }
        } catch (Exception ignored) {}
    }
}
