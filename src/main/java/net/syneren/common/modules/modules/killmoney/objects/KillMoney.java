/*
 * Holds one kill-money rule loaded by KillMoneyModule and builds its outputs: the reward item and
 * the two chat messages. Setters fill the fields at load time, and KillListener reads them on each
 * death. getItem fills {money} and {player} into the configured item. Player heads also get the
 * killed player as skull owner and, when the skull-reward module is present and enabled, pass
 * through it. The message methods fill {money} and the other player's name into their stored
 * texts.
 */
package net.syneren.common.modules.modules.killmoney.objects;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.skullreward.SkullRewardModule;
import net.syneren.common.utils.MaterialUtil;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.inventory.ItemStack;

public class KillMoney {
    private String name;
    private boolean active;
    private double percentage;
    private boolean giveItem;
    private ConfigItem item;
    private String killerMessage;
    private String playerMessage;

    /**
     * Needs item to be non-null, which loading ensures only when give-item is true; KillListener
     * checks isGiveItem before calling.
     */
    public ItemStack getItem(double money, Member member) {
        PlaceholderBuilder builder = new PlaceholderBuilder();
        builder.add("{money}", money);
        builder.add("{player}", member.getName());
        ItemStack itemStack = ItemBuilder.of(item, builder.getPlaceholders()).toItemStack();
        // Player heads get the killed member as skull owner, so the head shows that player's skin,
        // and are stamped as that player's skull reward to sell.
        if(MaterialUtil.isPlayerHead(itemStack.getType(), itemStack.getDurability())) {
            ItemBuilder itemBuilder = new ItemBuilder(itemStack);
            itemBuilder.setSkullOwner(member.getName());
            itemStack = itemBuilder.toItemStack();
            SkullRewardModule skullReward = Core.getModule(SkullRewardModule.class);
            // When the skull-reward module is absent or disabled, the head keeps its skull owner
            // but gets no reward stamp.
            if(skullReward != null && skullReward.isEnabled(true))
                itemStack = skullReward.makeSkullReward(member, itemStack);
        }
        return itemStack;
    }

    /**
     * The first member receives the message and the second one's name fills {killed}; KillListener
     * passes the killer first and the victim second, so the parameter named killer here holds the
     * victim.
     */
    public void sendKillerMessage(Member member, Member killer, double money) {
        PlaceholderBuilder builder = new PlaceholderBuilder();
        builder.add("{money}", money);
        builder.add("{killed}", killer.getName());
        String placeholder = Util.placeholder(this.killerMessage, builder.getPlaceholders());
        member.sendMessage(placeholder);
    }

    /**
     * The first member receives the message and the second one's name fills {killer}; KillListener
     * passes the victim first and the killer second.
     */
    public void sendPlayerMessage(Member member, Member killed, double money) {
        PlaceholderBuilder builder = new PlaceholderBuilder();
        builder.add("{money}", money);
        builder.add("{killer}", killed.getName());
        String placeholder = Util.placeholder(this.playerMessage, builder.getPlaceholders());
        member.sendMessage(placeholder);
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }

    public double getPercentage() {
        return percentage;
    }

    public boolean isGiveItem() {
        return giveItem;
    }

    /**
     * Returns the raw configured item, which is null for entries loaded with give-item false.
     */
    public ConfigItem getItem() {
        return item;
    }

    public String getKillerMessage() {
        return killerMessage;
    }

    public String getPlayerMessage() {
        return playerMessage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    public void setGiveItem(boolean giveItem) {
        this.giveItem = giveItem;
    }

    public void setItem(ConfigItem item) {
        this.item = item;
    }

    public void setKillerMessage(String killerMessage) {
        this.killerMessage = killerMessage;
    }

    public void setPlayerMessage(String playerMessage) {
        this.playerMessage = playerMessage;
    }
}
