/*
 * Mutable bundle of a level, an optional glass colour, price lines, a function that derives reward
 * lines from a Spawner, and exp; Lombok @Data supplies accessors, equals, hashCode and toString.
 */
package net.syneren.common.spawners.upgrades;

import java.util.function.Function;

import lombok.Data;
import net.syneren.common.spawners.Spawner;

@Data
public class SpawnerSpecialMeta
{
    private int level;
    private Short glassColor;
    private String[] prices;
    private Function<Spawner, String[]> rewards;
    private int exp;

    public SpawnerSpecialMeta(int level, Short glassColor, String[] prices, Function<Spawner, String[]> rewards, int exp)
    {
        this.level = level;
        this.glassColor = glassColor;
        this.prices = prices;
        this.rewards = rewards;
        this.exp = exp;
    }

}
