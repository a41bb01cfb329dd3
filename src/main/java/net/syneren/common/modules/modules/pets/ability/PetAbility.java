/*
 * Holds one pet ability's settings (type, chance, multiplier, cooldown, timer and an optional
 * required tier), and reads the timer and multiplier scaled by per-level increments taken from an
 * InventoryPet.
 */
package net.syneren.common.modules.modules.pets.ability;

import javax.annotation.Nullable;

import lombok.AllArgsConstructor;
import lombok.Data;
import net.syneren.common.modules.modules.pets.enums.PetTier;
import net.syneren.common.modules.modules.pets.inventory.InventoryPet;

@Data
@AllArgsConstructor
public class PetAbility {
    private PetAbilityType abilityType;
    private double chance;
    private double multiplier;
    private long cooldown;
    private long timer;
    @Nullable
    private PetTier neededTier;

    /**
     * Uses -1 as the timer when none is given; neededTier stays null in both explicit
     * constructors.
     */
    public PetAbility(final PetAbilityType abilityType, final double chance, final double multiplier, final long cooldown) {
        this(abilityType, chance, multiplier, cooldown, -1);
    }

    public PetAbility(final PetAbilityType abilityType, final double chance, final double multiplier, final long cooldown, final long timer) {
        this.timer = timer;
        this.abilityType = abilityType;
        this.chance = chance;
        this.multiplier = multiplier;
        this.cooldown = cooldown;
    }

    /**
     * Level 1 or a zero increment returns the base timer; otherwise the increment times the full
     * level is added, so timer 100, increment 10 and level 3 give 130.
     */
    public long getTimer(final InventoryPet pet, int level) {
        if (level == 1) {
            return this.timer;
        }

        if (pet.getTimerLevelIncrement() == 0) {
            return this.timer;
        }

        return this.timer + (long)pet.getTimerLevelIncrement() * level;
    }

    /**
     * Same scaling for the multiplier: 1.5 with increment 0.1 at level 4 gives 1.9.
     */
    public double getMultiplier(final InventoryPet pet, final int level) {
        if (level == 1) {
            return this.multiplier;
        }

        if (pet.getMultiplierLevelIcrement() == 0.0) {
            return this.multiplier;
        }
        return this.multiplier + pet.getMultiplierLevelIcrement() * (double)level;
    }

    public PetAbility() {
        this.timer = -1L;
    }
}
