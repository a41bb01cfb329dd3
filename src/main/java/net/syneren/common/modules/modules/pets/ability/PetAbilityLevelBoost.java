/*
 * Plain value pair of a maximum chance and an extra amount per level.
 */
package net.syneren.common.modules.modules.pets.ability;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class PetAbilityLevelBoost {

    private double maxChance;
    private double extraPerLevel;

}
