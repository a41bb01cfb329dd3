package net.syneren.common.utils;

import org.bukkit.entity.Player;

/**
 * Experience in points rather than levels, using the 1.8 level curve.
 */
public class EXP {

    /**
     * Points needed to go from the given level to the next one.
     */
    public static int getExpAtLevel(int level) {
        if (level <= 15) {
            // e.g. level 0 needs 7 points, level 15 needs 37.
            return 2 * level + 7;
        }
        if (level <= 30) {
            // e.g. level 16 needs 42, level 30 needs 112.
            return 5 * level - 38;
        }
        // e.g. level 31 needs 121.
        return 9 * level - 158;
    }

    /**
     * Points needed to reach the given level from zero.
     */
    public static int getExpToLevel(int level) {
        int total = 0;
        // Adds up levels 0 to level-1, e.g. level 2 needs 7 + 9 = 16 points.
        for (int i = 0; i < level; i++) {
            total += getExpAtLevel(i);
        }
        return total;
    }

    public static int getTotalExperience(Player player) {
        int level = player.getLevel();
        // The progress bar is a fraction of the current level, rounded to whole points.
        return getExpToLevel(level) + Math.round(getExpAtLevel(level) * player.getExp());
    }

    /**
     * Sets the total points, spreading them into level and progress; negatives become 0.
     */
    public static void setExp(Player player, int amount) {
        int total = Math.max(0, amount);
        // The old level and progress are cleared so they do not carry over into the new values.
        player.setExp(0);
        player.setLevel(0);
        player.setTotalExperience(total);

        int level = 0;
        // e.g. 20 points: 7 gives level 1 with 13 left, 9 gives level 2 with 4 left; 11 are needed
        // for level 3, so progress is 4/11.
        while (total >= getExpAtLevel(level)) {
            total -= getExpAtLevel(level);
            level++;
        }
        player.setLevel(level);
        player.setExp(total / (float) getExpAtLevel(level));
    }

    public static void giveExp(Player player, int amount) {
        setExp(player, getTotalExperience(player) + amount);
    }

    /**
     * Never drops below zero.
     */
    public static void takeExp(Player player, int amount) {
        setExp(player, getTotalExperience(player) - amount);
    }
}
