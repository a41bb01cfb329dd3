/*
 * Global toggles for stats and bonus listeners, both enabled by default.
 */
package net.syneren.common;

public class SynerenProperties {

    public static boolean ENABLE_STATS_LISTENERS = true;
    public static boolean ENABLE_BONUS_LISTENERS = true;
}
