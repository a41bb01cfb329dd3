/*
 * Defines every kind of booster with a numeric id, a lookup name, a colour-coded display name, an
 * inventory icon and an optional custom description. Most constants are built from a skull texture
 * string that becomes a player-head ItemBuilder while the enum is initialised. getById and
 * getByName scan CACHE linearly and return null when nothing matches. Display name and icon are
 * mutable through setters, so a change made in one place is seen by every later user of that
 * constant.
 */
package net.syneren.common.modules.modules.boosters.objects.enums;

import net.syneren.common.Core;
import net.syneren.common.core.Identifiable;
import net.syneren.common.core.Nameable;
import net.syneren.common.utils.item.ItemBuilder;

public enum BoosterType implements Nameable, Identifiable {

    /**
     * Ids do not follow declaration order: KOTHLOOT is 12 but sits between 4 and 5. Anything
     * stored or compared should use getId(), not ordinal().
     */
    MONEY(1, "Money", "&b&lMoney Booster", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDA0NzE5YjNiOTdkMTk1YTIwNTcxOGI2ZWUyMWY1Yzk1Y2FmYTE2N2U3YWJjYTg4YTIxMDNkNTJiMzdkNzIyIn19fQ=="),
    EXP(2, "Exp", "&d&lExp Booster", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNThjMjA2ZTI5OTI0Yjk5MTZkNGQyNGRmYmJjMzhmMjhiNDRkNmQzY2ZhMjNhZGVjOWVkM2E4ZmNlMWI3YjIifX19"),
    MOBCOINS(3, "Mobcoins", "&e&lMobcoins Booster", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZjkzN2UxYzQ1YmI4ZGEyOWIyYzU2NGRkOWE3ZGE3ODBkZDJmZTU0NDY4YTVkZmI0MTEzYjRmZjY1OGYwNDNlMSJ9fX0"),
    MCMMO(4, "Mcmmo", "&6&lmcMMO Booster", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOGQxYjI4Zjg4NmNhM2M4ZmM0MzAxYjc4NWJmMzhjNjE5ZWE2NmI2ODM1MmE4ODJiZjgwODBlNjMwMzRlMCJ9fX0"),
    KOTHLOOT(12, "KOTH Loot", "&5&lKOTH Loot Booster", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYjJjNWY3YWM3MDZiMmU4YTg3OGViZjk3MmIwN2YzZDM2NDQ5YWI3MGIwOWFjZDk3M2VlYWJiMGQ1ZmM0YTZiNCJ9fX0"),
    TOKEN(5, "Token", "&d&lToken Booster", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNDUyZGNhNjhjOGY4YWY1MzNmYjczN2ZhZWVhY2JlNzE3Yjk2ODc2N2ZjMTg4MjRkYzJkMzdhYzc4OWZjNzcifX19"),
    CRYSTALS(15, "Crystals", "&d&lCrystals Booster", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNTZiMTBkMDkzMzBlMGY3MDA4MTVlNGQwNmU2NmI1ZDc2Nzc2NThiOWNhZDA4NTU1YmE3ZDg3YzEzYjI4OGQwZCJ9fX0="),
    BEACONS(13, "Beacons", "&6&lBeacons Booster", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvY2RlMzNjOTVmZWMxYjhkOTg4MjUwZjVmNWIzYTI0ODU3NDI0MzlmYWVhYTc1ZWQ1MDZlYTAxZDc1ZTE3ZjIxIn19fQ=="),
    TREASURE(14, "Treasure", "&a&lTreasure Chest Booster", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNGJhNTU2NzFmOTdmZjNiZmM1YmUzMzVhZTkyY2Q5NzQ5YWJkNjE5ZTdhZmMyYTY2NzM1OTdiODBiNzU1Yzc0MSJ9fX0="),
    POINTS(6, "Points", "&c&lPoints Booster", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvN2NjMjE3YTliOWUzY2UzY2QwNDg0YzdlOGNlNDlkMWNmNzQxMjgxYmRkYTVhNGQ2Y2I4MjFmMzc4NzUyNzE4In19fQ"),
    TEAM_COINS(16, "Team Coins", "&6&lTeam Coins Booster", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYjBhN2I5NGM0ZTU4MWI2OTkxNTlkNDg4NDZlYzA5MTM5MjUwNjIzN2M4OWE5N2M5MzI0OGEwZDhhYmM5MTZkNSJ9fX0="),
    STAR(7, "Star", "&e&lStar Booster", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNTdjNjZmNWE0YjQwODAwNWIzMzZkYTY2NzZlOGY2YTJhNjdlZWEzMTVmYjdlOTEzNjBhY2MwNDc4MDJmYTMyMCJ9fX0"),
    /**
     * The optional fifth argument becomes customDescription. {target} and {target_type} are
     * placeholders that this enum never fills in.
     */
    BOSS_DAMAGE(8, "BossDamage", "&c&lBoss Damage Booster", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvY2I4NTJiYTE1ODRkYTllNTcxNDg1OTk5NTQ1MWU0Yjk0NzQ4YzRkZDYzYWU0NTQzYzE1ZjlmOGFlYzY1YzgifX19", new String[]{
            "&7Activate this booster to increase {target}",
            "&7{target_type}damage they give to bosses."
    }),
    FRAGMENTS(9, "Fragments", "&b&lFragments Booster", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvN2FhMDlhZDE3N2ZiY2NjNTNmYTMxNmNjMDRiZGQyYzkzNjZiYWVkODg5ZGY3NmM1YTI5ZGVmZWE4MTcwZGVmNSJ9fX0=", new String[]{
            "&7Activate this booster to increase {target}",
            "&7{target_type}amount of fragments they can earn."
    }),
    BOSS_TIMER(10, "BossTimer", "&6&lBoss Spawn Booster", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYjg2YjlkNThiY2QxYTU1NWY5M2U3ZDg2NTkxNTljZmQyNWI4ZGQ2ZTliY2UxZTk3MzgyMjgyNDI5MTg2MiJ9fX0=", new String[]{
            "&7Activate this booster to decrease the timers",
            "&7for Bosses to respawn."
    }),
    MINION_SPAWNER(17, "MinionSpawn", "&3&lMinion Spawn Booster", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvM2JkODU5MGI5MDQ0ODc0NGJjZmRhYTc0MGRlYTM1NGQ2NjY0YWI4MjQ3NTY5NjlhNzNlYzUxN2Q0MjgyYmY0NSJ9fX0", new String[]{
            "&7Activate this booster to increase",
            "&7the spawn rate for small minion mobs."
    }),
    SOULS(11, "Souls", "&6&lSouls Booster", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMTljYzcyZGFhZjhjYzdjNzM5YjZlMDE2ZjlhYzc3YjM5MjU5YTg2YzNiZGM5ZjNiMGM5MGQ5ZTc4ZWIzMjUxOSJ9fX0", new String[]{
            "&7Activate this booster to increase {target}",
            "&7{target_type}souls income."
    });


    /**
     * Filled once from values() and public and non-final. Both lookups iterate it, so replacing it
     * changes their results.
     */
    public static BoosterType[] CACHE = values();

    /**
     * Compares ids directly. For example, getById(12) returns KOTHLOOT and getById(18) returns
     * null, since no constant uses 18.
     */
    public static BoosterType getById(int id) {
        for (BoosterType type : CACHE)
            if (type.getId() == id)
                return type;
        return null;
    }

    /**
     * A null name returns null up front, which avoids calling equalsIgnoreCase with a null
     * argument.
     */
    public static BoosterType getByName(String name) {
        if (name == null)
            return null;
        // Matches against name, not displayName, ignoring case. "bossdamage" finds BOSS_DAMAGE,
        // but "Boss Damage" finds nothing because that name has no space. "koth loot" finds
        // KOTHLOOT, while "kothloot" does not.
        for (BoosterType type : CACHE)
            if (type.getName().equalsIgnoreCase(name))
                return type;
        return null;
    }

    private final int id;
    private final String name;
    /**
     * Non-final with setters, so each constant's displayName and icon act as shared mutable state
     * for the whole program.
     */
    private String displayName;
    private ItemBuilder icon;
    /**
     * Null for every constant declared without a description array.
     */
    private final String[] customDescription;

    /**
     * Delegates with a null description, so getCustomDescription returns null for these constants.
     */
    BoosterType(final int id, final String name, final String displayName, final String skull) {
        this(id, name, displayName, skull, null);
    }

    BoosterType(final int id, final String name, final String displayName, final String skull, final String[] customDescription) {
        this.id = id;
        this.displayName = displayName;
        this.name = name;
        this.customDescription = customDescription;
        // Runs during enum initialisation. Core.getCompatibilityAPI() must therefore be usable
        // before BoosterType is first touched, or class loading fails. Only the skull texture is
        // applied here; the display name is not set on this icon.
        this.icon = new ItemBuilder(Core.getCompatibilityAPI().getPlayerHeadStack()).setSkullOwnerNMS(skull);
    }

    /**
     * No constant declared here uses this ItemBuilder form. It delegates with a null description.
     */
    BoosterType(final int id, final String name, final String displayName, final ItemBuilder icon) {
        this(id, name, displayName, icon, null);
    }

    BoosterType(final int id, final String name, final String displayName, final ItemBuilder icon, final String[] customDescription) {
        this.id = id;
        this.displayName = displayName;
        this.name = name;
        // Unlike the skull constructor, this one names the icon with displayName and stores the
        // builder that setName returns.
        this.icon = icon.setName(displayName);
        this.customDescription = customDescription;
    }


    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Returns the stored builder itself, so a caller that modifies it alters the icon for every
     * later caller.
     */
    public ItemBuilder getIcon() {
        return icon;
    }

    /**
     * Returns the array itself, or null when no description was given. Callers must check for
     * null.
     */
    public String[] getCustomDescription() {
        return customDescription;
    }

    public void setDisplayName(String displayName) {
        // Does not rename the icon; call setIcon separately if the item name must match.
        this.displayName = displayName;
    }

    public void setIcon(ItemBuilder icon) {
        this.icon = icon;
    }
}
