/*
 * Exposes one accessor that returns a BonusAPI from the implementing class.
 */
package net.syneren.common.specials.bonus;

public interface BonusRegistry
{
    BonusAPI getBonusAPI();
}
