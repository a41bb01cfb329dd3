/*
 * Pet rarity tiers, each with an id, a roll weight, a display name, a color code and a hatch time
 * in milliseconds. Hatch time and the enabled flag can be changed at runtime, and every user of
 * the constant sees the change. getRandomTier and getNext skip disabled tiers, while fromId
 * returns any tier whose id matches.
 */
package net.syneren.common.modules.modules.pets.enums;

import java.util.concurrent.TimeUnit;

import net.syneren.common.utils.RandomCollection;

public enum PetTier {

    COMMON(1, 20.0, "Common", "&a", TimeUnit.HOURS.toMillis(24), true),
    RARE(2, 15.0, "Rare", "&b", TimeUnit.HOURS.toMillis(36), true),
    EPIC(3, 10.0, "Epic", "&d", TimeUnit.HOURS.toMillis(48), true),
    LEGENDARY(4, 5.0, "Legendary", "&6", TimeUnit.HOURS.toMillis(56), true),
    MYSTERY(-1, 0.0, "Mystery", "&c", TimeUnit.HOURS.toMillis(24), true),
    ;

    /**
     * Built once so the loops below avoid the array copy that each values() call makes.
     */
    public static final PetTier[] CACHE = values();

    private final int id;
    private final double chance;
    private final String name;
    private final String color;
    private long hatchTime;
    private boolean enabled = true;

    public static PetTier getRandomTier() {
        RandomCollection<PetTier> collection = new RandomCollection<>();

        for (PetTier petTier : CACHE) {
            if (petTier == MYSTERY || !petTier.isEnabled())
                continue;

            collection.add(petTier.chance, petTier);
        }
        return collection.next();
    }

    /**
     * Linear scan; unknown ids give null, and -1 gives MYSTERY.
     */
    public static PetTier fromId(int id) {

        for (PetTier petTier : CACHE) {

            if (petTier.id == id)
                return petTier;

        }

        return null;
    }

    public static PetTier getNext(final PetTier petTier) {
        if (petTier == LEGENDARY) return null;

        int lookingFor = petTier.getId();

        PetTier returned = null;

        // Walks ids upward past gaps and disabled tiers: from COMMON with RARE disabled it skips
        // id 2 and returns EPIC. With nothing enabled above, fromId(5) is null, lookingFor reaches
        // 5 and null is returned. From MYSTERY it starts at id 0, which matches nothing, and lands
        // on COMMON if that is enabled.
        while (returned == null && lookingFor <= LEGENDARY.getId()) {

            PetTier next = fromId(lookingFor + 1);

            if (next == null) {
                lookingFor++;
                continue;
            }

            if (next.enabled) returned = next;
            else lookingFor++;
        }
        return returned;
    }

    PetTier(final int id, final double chance, final String name, final String color, final long hatchTime, final boolean enabled) {
        this.id = id;
        this.chance = chance;
        this.name = name;
        this.color = color;
        this.hatchTime = hatchTime;
        this.enabled = enabled;
    }

    public int getId() {
        return this.id;
    }

    public double getChance() {
        return this.chance;
    }

    public String getName() {
        return this.name;
    }

    public String getColor() {
        return this.color;
    }

    public long getHatchTime() {
        return this.hatchTime;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setHatchTime(final long hatchTime) {
        this.hatchTime = hatchTime;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
}
