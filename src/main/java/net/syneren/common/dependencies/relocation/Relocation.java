package net.syneren.common.dependencies.relocation;

/**
 * A package of a downloaded library and the package it is moved to, below the plug-in's own
 * library prefix.
 */
public final class Relocation {

    /**
     * Must match the package this plug-in imports relocated classes from, such as the Hikari data
     * source.
     */
    private static final String RELOCATION_PREFIX = "net.jartex.skyblockfantasy.syneren.lib.";

    public static String getRelocationPrefix() {
        return RELOCATION_PREFIX;
    }

    public static Relocation of(String id, String pattern) {
        // The id becomes only the last part of the new package: of("hikari", "com.zaxxer.hikari")
        // moves com.zaxxer.hikari to net.jartex.skyblockfantasy.syneren.lib.hikari.
        return new Relocation(pattern, RELOCATION_PREFIX + id);
    }

    private final String pattern;
    private final String relocatedPattern;

    private Relocation(String pattern, String relocatedPattern) {
        this.pattern = pattern;
        this.relocatedPattern = relocatedPattern;
    }

    public String getPattern() {
        return pattern;
    }

    public String getRelocatedPattern() {
        return relocatedPattern;
    }
}
