/*
 * Every default method reads or changes the set returned by getActiveBonuses. The add and remove
 * methods change it in place, so implementations must return the live, mutable set and not a copy.
 * The lookups filter by runtime type with Class.isInstance, so subclasses of the requested class
 * also match.
 */
package net.syneren.common.member.interfaces;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.syneren.common.specials.bonus.data.Bonus;
import net.syneren.common.specials.bonus.data.ImprovedSetBonus;

/**
 * Represents a member that can have bonuses
 */
public interface BonusMember extends Member {

    public Set<Bonus> getActiveBonuses();

    /**
     * Builds a new list on each call, keeping only ImprovedSetBonus entries in the set's iteration
     * order.
     */
    public default List<ImprovedSetBonus> getNewActiveBonuses() {
        List<ImprovedSetBonus> sets = new ArrayList<>();
        for (Bonus bonus : getActiveBonuses()) {
            if (bonus instanceof ImprovedSetBonus) {
                sets.add((ImprovedSetBonus) bonus);
            }
        }
        return sets;
    }

    public default <T extends Bonus> boolean isBonusActive(Class<T> clazz) {
        for (Bonus bonus : this.getActiveBonuses()) {
            if (clazz.isInstance(bonus)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first match in the set's iteration order, which depends on the Set
     * implementation; returns null when nothing matches.
     */
    public default <T extends Bonus> T getActiveBonus(Class<T> clazz) {
        for (Bonus bonus : this.getActiveBonuses()) {
            if (clazz.isInstance(bonus)) {
                // The unchecked cast holds because isInstance has already matched the element.
                return (T) bonus;
            }
        }
        return null;
    }

    public default <T extends Bonus> List<T> getActiveBonuses(Class<T> clazz) {
        List<T> bonuses = new ArrayList<>();
        for (Bonus bonus : this.getActiveBonuses()) {
            if (clazz.isInstance(bonus)) {
                bonuses.add((T) bonus);
            }
        }
        return bonuses;
    }

    public default void addActiveBonus(Bonus bonus) {
        // A bonus equal to one already present is not added a second time, because the collection
        // is a Set.
        this.getActiveBonuses().add(bonus);
    }

    public default void removeActiveBonus(Bonus bonus) {
        this.getActiveBonuses().remove(bonus);
    }

}
