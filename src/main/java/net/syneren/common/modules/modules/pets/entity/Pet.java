/*
 * Defines a pet type read from and written to a Config: identifiers, display items, damage, food
 * and an ability table keyed by type and tier. The setup, follow and effect hooks do nothing by
 * default, so a definition overrides only what it animates. Food can also be set by name from a
 * custom crop or fragment.
 */
package net.syneren.common.modules.modules.pets.entity;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.customcrops.CustomCropsModule;
import net.syneren.common.modules.modules.fragments.Fragment;
import net.syneren.common.modules.modules.fragments.FragmentsModule;
import net.syneren.common.modules.modules.pets.ability.PetAbility;
import net.syneren.common.modules.modules.pets.ability.PetAbilityType;
import net.syneren.common.modules.modules.pets.enums.PetTier;
import net.syneren.common.utils.config.Config;

import org.bukkit.inventory.ItemStack;

public interface Pet {
    void read(Config config);
    Config write(Config config);

    default void follow(ActivePet pet) {}
    default void setup(ActivePet pet) {}

    Map<String, String> getExtraData();

    String getId();
    void setId(String id);

    String getType();
    void setType(String id);

    default String getNeededPermission() {
        return null;
    }

    ItemStack getHead();
    void setHead(ItemStack head);

    ItemStack getEgg();
    void setEgg(ItemStack egg);

    double getDamage();

    default void effect(ActivePet activePet, int id) {}

    Map<PetAbilityType, Map<PetTier, PetAbility>> getAbilities();
    void setAbilities(Map<PetAbilityType, Map<PetTier, PetAbility>> abilities);

    default List<PetAbility> getAllAbilities(PetTier tier) {
        List<PetAbility> abilityList = Lists.newArrayList();

        // Results follow the order of PetAbilityType.CACHE, skipping types or tiers without an
        // entry.
        for (PetAbilityType type : PetAbilityType.CACHE) {
            if (getAbilities().containsKey(type) && getAbilities().get(type).containsKey(tier)) {
                PetAbility ability = getAbilities().get(type).get(tier);

                abilityList.add(ability);
            }
        }

        return abilityList;
    }

    @Nullable ItemStack getFood();
    void setFood(ItemStack food);

    default boolean wantsToEat() {
        // A definition without food never wants to eat, which lets OwnedPet.hasAbility keep an
        // exhausted pet's abilities.
        return getFood() != null;
    }

    default void setCropFood(String food) {
        CustomCropsModule module = Core.getModuleManager().get(CustomCropsModule.class);
        // Throws when the crops module is not loaded; ids match case-insensitively, and with no
        // match the food stays unchanged.
        if (module == null) throw new UnsupportedOperationException();

        module.getCropLootTypes().forEach((id, lootType) -> {
            if (id.equalsIgnoreCase(food)) {
                this.setFood(lootType.toItem(1));
            }
        });
    }

    default void setFragmentFood(String fragment) {
        FragmentsModule module = Core.getModuleManager().get(FragmentsModule.class);
        if (module == null) throw new UnsupportedOperationException();

        Fragment fragment1 = module.getByName(fragment);
        // An unknown fragment name leaves the food unchanged, while a missing module throws.
        if (fragment1 == null) return;

        this.setFood(fragment1.getFragment(1));
    }
}
