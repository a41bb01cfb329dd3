/*
 * Lists the three built-in abilities, each paired with a constructor supplier. HarvesterHoeModule
 * calls each supplier once per config load, so every reload produces new instances.
 */
package net.syneren.common.modules.modules.harvesterhoe.ability;

import java.util.function.Supplier;

import net.syneren.common.modules.modules.harvesterhoe.ability.impl.CropTilterHoeAbility;
import net.syneren.common.modules.modules.harvesterhoe.ability.impl.FrenzyHoeAbility;
import net.syneren.common.modules.modules.harvesterhoe.ability.impl.GoldenHoeAbility;

public enum HarvestHoeAbilityType {
    GOLDEN(GoldenHoeAbility::new),
    TILTER(CropTilterHoeAbility::new),
    FRENZY(FrenzyHoeAbility::new);

    private final Supplier<HarvestHoeAbility> ability;
    HarvestHoeAbilityType(Supplier<HarvestHoeAbility> ability){
        this.ability = ability;
    }

    public Supplier<HarvestHoeAbility> getAbility() {
        return ability;
    }
}
