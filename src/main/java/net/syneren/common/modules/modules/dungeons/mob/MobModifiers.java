package net.syneren.common.modules.modules.dungeons.mob;

/**
 * What a region of a mob configuration may change on the mobs spawned in it; values come from the
 * config as read, so they are converted here.
 */
public enum MobModifiers {
    NAME,
    DAMAGE,
    HEALTH;

    public String getAsString(Object value) {
        // A null value becomes the text "null".
        return String.valueOf(value);
    }

    public double getAsDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        // Other values are parsed as text; a non-numeric value, null included, throws
        // NumberFormatException.
        return Double.parseDouble(String.valueOf(value));
    }
}
