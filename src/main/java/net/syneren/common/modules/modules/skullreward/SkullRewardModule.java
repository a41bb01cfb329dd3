/*
 * Stamps items with a skull reward tag that holds a player name and a creation time, reads that
 * tag back, and decides whether the reward is still inside its active window. onEnable calls
 * loadConfig before it registers the sell command, so activeFor and balancePercentage are set
 * before the command can use them. The sell command reads both values through the getters and
 * calls getSkullRewardData and isActive on the held item.
 */
package net.syneren.common.modules.modules.skullreward;

import java.util.concurrent.TimeUnit;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.inventory.ItemStack;

public class SkullRewardModule extends CommonModule {
    private double balancePercentage;
    private long activeFor;

    @Override
    public ModuleConfig setupConfig() {
        return new SkullRewardConfig(this);
    }

    @Override
    public void onEnable() {
        loadConfig();
        registerCommand(new SkullRewardSellCommand(this));
    }

    @Override
    public void loadConfig() {
        // The config value is in minutes and is stored in milliseconds; the default 60 becomes
        // 3,600,000.
        activeFor = TimeUnit.MINUTES.toMillis(getConfig().getLong("settings.active-for", 60));
        balancePercentage = getConfig().getDouble("settings.balance-percentage", 0.1D);
    }

    public ItemStack makeSkullReward(Member target, ItemStack itemStack) {
        SafeNBT nbt = SafeNBT.get(itemStack);
        // The tag format is name@millis, and getSkullRewardData splits on '@' to read it back.
        nbt.setString("skullReward", target.getName() + "@" + System.currentTimeMillis());
        return nbt.apply(itemStack);
    }

    public SkullRewardData getSkullRewardData(ItemStack itemStack) {
        SafeNBT nbt = SafeNBT.get(itemStack);
        String dataString = nbt.getString("skullReward");
        if(dataString == null || dataString.isEmpty()) return null;
        if(!dataString.contains("@")) return null;
        try {
            // A name that holds another '@' puts non-numeric text in split[1]; a trailing '@'
            // leaves only one element. In both cases the catch returns null.
            String[] split = dataString.split("@");
            String name = split[0];
            long since = Long.parseLong(split[1]);
            return new SkullRewardData(name, since);
        } catch (Exception ignored) {}
        return null;
    }

    public boolean isActive(SkullRewardData data) {
        // The bound is inclusive: a reward stamped at time t can be sold up to and including t +
        // activeFor.
        return System.currentTimeMillis() <= (data.getSince() + activeFor);
    }

    public double getBalancePercentage() {
        return balancePercentage;
    }

    public long getActiveFor() {
        return activeFor;
    }
}
