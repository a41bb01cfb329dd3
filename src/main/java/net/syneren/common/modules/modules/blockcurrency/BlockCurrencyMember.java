/*
 * Adds block-currency behaviour to a member. The implementing class only stores a
 * BlockCurrencyMemberData, and the default methods create an empty one when it is null before
 * reading, changing or serializing balances. breakCurrencyBlock is the crediting path used by both
 * the listener and the module's block processor. It builds a receive event, applies a booster
 * multiplier for beacons and fires the event so listeners can change the amount. It then adds the
 * final amount and counts one block mined in stats.
 */
package net.syneren.common.modules.modules.blockcurrency;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.stats.SynerenStat;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.modules.blockcurrency.events.BlockCurrencyReceiveEvent;
import net.syneren.common.modules.modules.boosters.BoosterMember;
import net.syneren.common.modules.modules.boosters.objects.enums.BoosterType;
import net.syneren.common.utils.gson.GsonProvider;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;

public interface BlockCurrencyMember extends Member {

    BlockCurrencyMemberData getBlockCurrencyMemberData();

    void setBlockCurrencyMemberData(BlockCurrencyMemberData blockCurrencyMemberData);

    default long getBlockBalance(BlockCurrency currency) {
        // Creating the data lazily means callers never see null, but even a read attaches empty
        // data to the member.
        if (getBlockCurrencyMemberData() == null) {setBlockCurrencyMemberData(new BlockCurrencyMemberData());}
        return getBlockCurrencyMemberData().getBalance(currency);
    }

    default String serializeBlockCurrencyMemberData() {
        if (getBlockCurrencyMemberData() == null) {setBlockCurrencyMemberData(new BlockCurrencyMemberData());}
        // Produces a JSON array with one object per held currency, as built in
        // BlockCurrencyMemberData.serialize.
        return GsonProvider.toString(getBlockCurrencyMemberData().serialize());
    }

    default BlockCurrencyMemberData deserializeBlockCurrencyMemberData(String s) {
        // Missing or empty input, the literal text "null", and any input that fails to parse all
        // give empty data, so a bad stored value still loads as zero balances.
        if (s == null || s.isEmpty() || s.equals("null")) {return new BlockCurrencyMemberData();}

        try {
            return BlockCurrencyMemberData.deserialize(GsonProvider.readElement(s));
        } catch (Exception e) {
            return new BlockCurrencyMemberData();
        }
    }

    default void removeCurrency(BlockCurrency currency, long amount) {
        if (getBlockCurrencyMemberData() == null) {setBlockCurrencyMemberData(new BlockCurrencyMemberData());}
        getBlockCurrencyMemberData().removeBalance(currency, amount);
    }

    default void addCurrency(BlockCurrency currency, long amount) {
        if (getBlockCurrencyMemberData() == null) {setBlockCurrencyMemberData(new BlockCurrencyMemberData());}
        getBlockCurrencyMemberData().addBalance(currency, amount);
    }

    default void setCurrency(BlockCurrency currency, long amount) {
        if (getBlockCurrencyMemberData() == null) {setBlockCurrencyMemberData(new BlockCurrencyMemberData());}
        getBlockCurrencyMemberData().setBalance(currency, amount);
    }

    default void breakCurrencyBlock(BlockCurrency currency, Block block) {
        if (getBlockCurrencyMemberData() == null) {setBlockCurrencyMemberData(new BlockCurrencyMemberData());}
        // The event starts with the currency's per-block amount.
        BlockCurrencyReceiveEvent e = new BlockCurrencyReceiveEvent(this, currency, block, currency.getAmountPerBlock());

        // Only beacon currencies use the booster, and only a multiplier above 0 changes the
        // amount. The result is truncated: a base of 3 with a multiplier of 1.5 becomes 4, from
        // 4.5. A multiplier of 0 or less keeps the base amount.
        if (currency.getMaterial() == Material.BEACON) {
            BoosterMember boosterMember = Members.getMember(this, BoosterMember.class);

            if (boosterMember != null) {
                double multiplier = boosterMember.getMultiplier(BoosterType.CRYSTALS);
                if (multiplier > 0) {
                    e.setAmount((int) (e.getAmount() * multiplier));
                }
            }
        }

        // The event is fired after boosting, so listeners see the boosted amount. Whatever amount
        // the event holds afterwards is what gets added.
        Bukkit.getServer().getPluginManager().callEvent(e);

        getBlockCurrencyMemberData().addBalance(currency, e.getAmount());

        // The mined stat rises by 1 per block, whatever amount of currency the block paid.
        SynerenStat blocksMined = BlockCurrencyStats.getBlocksMined(currency);
        if (blocksMined != null) {

            StatsMember member = Members.getMember(this, StatsMember.class);
            if (member != null) {
                member.addStat(blocksMined, 1);
            }
        }
    }


}
