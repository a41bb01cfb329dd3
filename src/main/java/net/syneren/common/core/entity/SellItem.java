/*
 * A custom item carrying a unit price and a quantity for selling. of hands an existing CustomItem
 * and a fresh instance to CustomItem.copy; price and amount stay zero until set.
 */
package net.syneren.common.core.entity;

import net.syneren.common.utils.CustomItem;

public class SellItem extends CustomItem
{
    private double pricePerOne;
    private long amount;


    public double getTotalSellPrice()
    {
        // Price times quantity, with the long amount widened to double; for example, 2.5 per one
        // and amount 4 give 10.0.
        return getPricePerOne() * getAmount();
    }

    public static SellItem of(CustomItem item)
    {
        SellItem sellItem = new SellItem();
        CustomItem.copy(item, sellItem);
        return sellItem;
    }


    public double getPricePerOne()
    {
        return pricePerOne;
    }

    public long getAmount()
    {
        return amount;
    }

    public void setPricePerOne(double pricePerOne)
    {
        this.pricePerOne = pricePerOne;
    }

    public void setAmount(long amount)
    {
        this.amount = amount;
    }
}
