/*
 * Bukkit event collecting the items a member sells as a list of SellItem entries, each with an
 * amount and a price per one. addItem merges repeats of the same item into one entry, and both
 * totals are recomputed from the list on every call. maxMultiplier starts at -1 and is only stored
 * for listeners to set and read.
 */
package net.syneren.common.events;

import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.core.entity.SellItem;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.CustomItem;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MemberSellItemEvent extends Event {

    private final static HandlerList handlerList = new HandlerList();
    private Member member;
    private List<SellItem> items = Lists.newArrayList();
    private double maxMultiplier = -1;

    public MemberSellItemEvent(final Member member) {
        // Both constructors go through setMember, and the second also passes through addItem, so
        // the same merge rules apply from the start.
        setMember(member);
    }

    public MemberSellItemEvent(final Member member,
                               final CustomItem item,
                               final long amount,
                               final double pricePerOne) {
        setMember(member);

        addItem(item, amount, pricePerOne);
    }

    public void addItem(CustomItem customItem, long amount, double pricePerOne) {
        final SellItem sellItem = SellItem.of(customItem);

        // Finds an existing entry through SellItem.equals, comparing a freshly built SellItem for
        // the same custom item against each list entry.
        final int index = items.indexOf(sellItem);
        if (index == -1) {
            sellItem.setAmount(amount);
            sellItem.setPricePerOne(pricePerOne);

            items.add(sellItem);
        } else {
            final SellItem existingSellItem = items.get(index);
            // On a repeat only the amount grows and the existing price per one is kept. For
            // example, adding 10 at 5.0 and then 4 at 6.0 leaves one entry of 14 at 5.0, so the
            // total is 70.0.
            final long newAmount = amount + existingSellItem.getAmount();

            existingSellItem.setAmount(newAmount);
        }
    }

    public double getTotalSellPrice() {
        double totalSellPrice = 0D;

        // Each entry contributes its own total sell price; an empty list gives 0.0.
        for (SellItem item : this.items)
            totalSellPrice += item.getTotalSellPrice();

        return totalSellPrice;
    }

    public int getTotalItems() {
        int totalItems = 0;

        // Counts units, not entries: two entries with amounts 3 and 4 give 7.
        for (SellItem item : this.items)
            totalItems += item.getAmount();

        return totalItems;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public Member getMember() {
        return this.member;
    }

    public List<SellItem> getItems() {
        return this.items;
    }

    public double getMaxMultiplier() {
        return this.maxMultiplier;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    /**
     * Replaces the list wholesale, so later addItem calls merge against the new list.
     */
    public void setItems(List<SellItem> items) {
        this.items = items;
    }

    public void setMaxMultiplier(double maxMultiplier) {
        this.maxMultiplier = maxMultiplier;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
