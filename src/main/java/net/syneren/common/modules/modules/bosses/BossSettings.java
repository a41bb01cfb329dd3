/*
 * Holds the module-wide spawn rate, drop rate and drop type that BossesModule fills from config.
 * Both rate enums carry a display name, a multiplier from 0 to 3, and a color code. Through
 * NameRateEnum, code can handle either enum the same way.
 */
package net.syneren.common.modules.modules.bosses;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.modules.modules.bosses.boss.enums.BossDropType;
import net.syneren.common.utils.Util;

/**
 * The setters let loadConfig replace each value after construction without building a new
 * instance.
 */
@Getter
public class BossSettings {

    @Setter
    private SpawnRate spawnRate;
    @Setter
    private DropRate dropRate;
    @Setter
    private BossDropType dropType;

    public BossSettings(SpawnRate spawnRate, DropRate dropRate, BossDropType dropType) {
        this.spawnRate = spawnRate;
        this.dropRate = dropRate;
        this.dropType = dropType;
    }

    /**
     * Rates run from 0 (DISABLED) through 1 (NORMAL) up to 3 (EXTREMELY_HIGH).
     */
    public enum SpawnRate implements NameRateEnum{

        DISABLED("Disabled", 0f, "&4"),
        VERY_LOW("Super low", 0.25f, "&c"),
        LOW("Low", 0.5f, "&6"),
        NORMAL("Normal", 1f, "&e"),
        HIGH("High", 1.5f, "&e"),
        VERY_HIGH("Very high", 2.0f, "&a"),
        EXTREMELY_HIGH("Extremely high", 3f, "&2");


        /**
         * values() builds a new array on every call, so this keeps one shared copy.
         */
        public static SpawnRate[] CACHE = values();

        private final String name;
        private final float rate;
        private final String color;

        @Override
        public String getColor() {
            return Util.color(this.color);
        }

        /**
         * Returns the constant name, such as "VERY_LOW", not the display name "Super low" that
         * getName returns.
         */
        @Override
        public String toString() {
            return this.name();
        }

        SpawnRate(String name, float rate, String color) {
            this.name = name;
            this.rate = rate;
            this.color = color;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public float getRate() {
            return rate;
        }

    }

    public enum DropRate implements NameRateEnum {
        DISABLED("Disabled", 0f, "&4"),
        VERY_LOW("Super low", 0.25f, "&c"),
        LOW("Low", 0.5f, "&6"),
        NORMAL("Normal", 1f, "&e"),
        HIGH("High", 1.5f, "&e"),
        VERY_HIGH("Very high", 2.0f, "&a"),
        EXTREMELY_HIGH("Extremely high", 3f, "&2");


        public static DropRate[] CACHE = values();

        private final String name;
        private final float rate;
        private final String color;

        @Override
        public String getColor() {
            return Util.color(this.color);
        }

        @Override
        public String toString() {
            return this.name();
        }

        DropRate(String name, float rate, String color) {
            this.name = name;
            this.rate = rate;
            this.color = color;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public float getRate() {
            return rate;
        }
    }

    /**
     * ordinal() and name() are already supplied by every enum, so implementing enums only need to
     * add getName, getRate and getColor.
     */
    public interface NameRateEnum {

        int ordinal();

        String getName();

        float getRate();

        String getColor();

        String name();
    }

}
