package net.syneren.common.specials.bonus;

/**
 * One boost of a bonus set or mask. The chance is in percent; a boost read from config without a
 * chance or value keeps the defaults below.
 */
public class BonusBoost
{
    private final BonusBoostType type;
    /**
     * 100 percent, so a boost read without a chance always applies.
     */
    private double chance = 100;
    /**
     * A value of 1 is used when config gives none.
     */
    private double value = 1;

    public BonusBoost(BonusBoostType type)
    {
        this.type = type;
    }

    public BonusBoostType getType()
    {
        return type;
    }

    public double getChance()
    {
        return chance;
    }

    public void setChance(double chance)
    {
        this.chance = chance;
    }

    public double getValue()
    {
        return value;
    }

    public void setValue(double value)
    {
        this.value = value;
    }
}
