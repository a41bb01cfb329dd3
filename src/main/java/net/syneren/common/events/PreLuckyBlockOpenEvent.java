/*
 * Cancellable event pairing a member with a block and its lucky block data. The block fields are
 * fixed, but listeners can change the chance, the open count and the cancel flag through setters,
 * so the code that fires it can read the adjusted values back.
 */
package net.syneren.common.events;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.luckyblocks.data.LuckyBlock;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class PreLuckyBlockOpenEvent extends MemberEvent implements Cancellable {
    private static final HandlerList handlerList = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    private final Block block;

    private final LuckyBlock luckyBlock;

    /**
     * Starts false by Java default; only setCancelled changes it.
     */
    private boolean cancelled;

    private double chance;
    private int openTimes;

    public PreLuckyBlockOpenEvent(Member member, Block block, LuckyBlock luckyBlock, double chance, int openTimes) {
        super(member);
        this.block = block;
        this.luckyBlock = luckyBlock;
        this.chance = chance;
        this.openTimes = openTimes;
    }

    public Block getBlock() {
        return block;
    }

    public LuckyBlock getLuckyBlock() {
        return luckyBlock;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public double getChance() {
        return chance;
    }

    public int getOpenTimes() {
        return openTimes;
    }

    /**
     * No range check is done, so any double, negative or above one included, is stored as given.
     */
    public void setChance(double chance) {
        this.chance = chance;
    }

    /**
     * Any int is accepted here, zero and negative included.
     */
    public void setOpenTimes(int openTimes) {
        this.openTimes = openTimes;
    }

    @Override
    public void setCancelled(boolean b) {
        this.cancelled = b;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
