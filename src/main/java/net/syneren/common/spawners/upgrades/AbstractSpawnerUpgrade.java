/*
 * Immutable upgrade record of a type, a boost multiplier and a heads cost, with Lombok-generated
 * getters, toString and constructor; equality and hashing use only the type and the boost.
 */
package net.syneren.common.spawners.upgrades;

import java.util.Objects;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.ToString;

@Getter
@ToString
@RequiredArgsConstructor
public class AbstractSpawnerUpgrade
{
    private final SpawnerUpgradeType type;
    private final double boost;
    private final int headsCosts;

    // headsCosts is not part of the identity of an upgrade
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o != null && getClass() == o.getClass())
        {
            AbstractSpawnerUpgrade that = (AbstractSpawnerUpgrade) o;
            // Double.compare matches the Double boxing inside Objects.hash, which keeps equals and
            // hashCode consistent.
            return Double.compare(that.boost, boost) == 0 && type == that.type;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(type, boost);
    }
}
