/*
 * Mutable holder for a damage amount, a true-damage flag and a per-block decrease. The three
 * shorter constructors all delegate to the full one and fill in false for trueDamage and 0 for
 * decreasePerBlock when these are not given; for example, new DamageValue(8, 0.5) gives 8 damage,
 * not true damage, and 0.5 per block.
 */
package net.syneren.common.modules.modules.bosses.boss.configuration.sub;

public class DamageValue {

    private double damage;
    private boolean trueDamage;

    private double decreasePerBlock;

    public DamageValue(double damage, boolean trueDamage) {
        this(damage, trueDamage, 0);
    }

    public DamageValue(double damage) {
        this(damage, false, 0);
    }

    public DamageValue(double damage, double decreasePerBlock) {
        this(damage, false, decreasePerBlock);
    }

    public DamageValue(double damage, boolean trueDamage, double decreasePerBlock) {
        this.damage = damage;
        this.trueDamage = trueDamage;
        this.decreasePerBlock = decreasePerBlock;
    }

    public double getDamage() {
        return damage;
    }

    public boolean isTrueDamage() {
        return trueDamage;
    }

    public double getDecreasePerBlock() {
        return decreasePerBlock;
    }

    public void setDamage(double damage) {
        this.damage = damage;
    }

    public void setTrueDamage(boolean trueDamage) {
        this.trueDamage = trueDamage;
    }

    public void setDecreasePerBlock(double decreasePerBlock) {
        this.decreasePerBlock = decreasePerBlock;
    }
}
