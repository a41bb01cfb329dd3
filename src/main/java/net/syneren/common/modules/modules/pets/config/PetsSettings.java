/*
 * Reads the pets configuration into typed fields. These cover menu items, lore lists, sync and zoo
 * keeper flags, the spawn world, and an ability map keyed by type and then tier. load also changes
 * shared enum state: tier hatch times, tier enabled flags and global ability names set on
 * PetAbilityType. The per-pet ability names and descriptions are loaded by separate methods that
 * walk the pets the registry returns when called, so calling them before pets exist leaves their
 * maps empty. Lombok generates a getter and setter for every field.
 */
package net.syneren.common.modules.modules.pets.config;

import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.ability.PetAbility;
import net.syneren.common.modules.modules.pets.ability.PetAbilityType;
import net.syneren.common.modules.modules.pets.entity.Pet;
import net.syneren.common.modules.modules.pets.enums.PetTier;
import net.syneren.common.utils.config.ConfigItem;
import net.jartex.vote.utils.Utils;

@Getter
@Setter
public class PetsSettings extends ModuleConfigSettings<PetsModule> {

    private ConfigItem noPets, viewAll, renameActive, skins;
    private List<String> petLore, petActivate, petDeactivate, petSelect, petUnselect, eggHatchingLore, eggNotHatchingLore,
            itemPetLore, itemEggLore, previewLorePet, previewLoreEgg, skinSelect, skinUnselect, skinLore, skinLocked;
    /**
     * The outer map is keyed by ability type and the inner map by tier. load only adds or replaces
     * entries and never removes them.
     */
    private Map<PetAbilityType, Map<PetTier, PetAbility>> abilities = Maps.newHashMap();

    private boolean usingPolar = false;
    private boolean slaveServer = false;

    private boolean usingZooKeeper = false;
    /**
     * Falls back to 3 when zoo-keeper.max-items is absent.
     */
    private int maxZooKeeperItems;

    private String spawnWorld;
    private boolean disableSpawning;
    private boolean inventoryOnly;

    /**
     * Outer key is the pet id; the inner map holds the names configured under
     * ability-names.pets.<id>.
     */
    private Map<String, Map<PetAbilityType, String>> petAbilityNames = new HashMap<>();
    private Map<String, Map<PetAbilityType, List<String>>> petAbilityDescriptions = new HashMap<>();

    public PetsSettings(PetsModule module) {
        super(module);
    }

    @Override
    public void load() {
        setNoPets(new ConfigItem(getConfig().getConfigurationSection("menu.items"), "no-pets"));
        setViewAll(new ConfigItem(getConfig().getConfigurationSection("menu.items"), "view-all"));
        setRenameActive(new ConfigItem(getConfig().getConfigurationSection("menu.items"), "rename"));
        setSkins(new ConfigItem(getConfig().getConfigurationSection("menu.items"), "skins"));

        // Bukkit's getStringList returns an empty list for an absent path, so a missing lore key
        // yields no lines rather than null.
        setPreviewLorePet(getConfig().getStringList("inventory-items.pet-preview.lore"));
        setPreviewLoreEgg(getConfig().getStringList("inventory-items.egg-preview.lore"));

        setEggHatchingLore(getConfig().getStringList("pet-icon.lore-egg-hatching"));
        setEggNotHatchingLore(getConfig().getStringList("pet-icon.lore-egg-nothatching"));
        setPetLore(getConfig().getStringList("pet-icon.lore-pet"));
        setPetActivate(getConfig().getStringList("pet-icon.lore-pet-activate"));
        setPetSelect(getConfig().getStringList("pet-icon.lore-pet-select"));
        setPetDeactivate(getConfig().getStringList("pet-icon.lore-pet-deactivate"));
        setPetUnselect(getConfig().getStringList("pet-icon.lore-pet-unselect"));

        setSkinSelect(getConfig().getStringList("pet-icon.lore-skin-select"));
        setSkinUnselect(getConfig().getStringList("pet-icon.lore-skin-unselect"));
        setSkinLore(getConfig().getStringList("pet-icon.lore-skin"));
        setSkinLocked(getConfig().getStringList("pet-icon.lore-skin-noperm"));

        setItemPetLore(getConfig().getStringList("inventory-items.pet-item.lore"));
        setItemEggLore(getConfig().getStringList("inventory-items.egg-item.lore"));

        setSpawnWorld(getConfig().getString("spawn-world"));
        setInventoryOnly(getConfig().getBoolean("inventory-only", false));
        // Unlike inventory-only, this uses the getter without an explicit fallback; both give
        // false when the key is absent.
        setDisableSpawning(getConfig().getBoolean("disable-spawning"));

        setUsingPolar(getConfig().getBoolean("polar.is-syncing"));
        setSlaveServer(getConfig().getBoolean("polar.is-slave-server"));

        // Keys are upper-cased before valueOf, so lower-case tier names in the file still match.
        // An unrecognised key throws IllegalArgumentException here, because this loop has no
        // catch, unlike the disabled-tiers loop below. setHatchTime changes the enum constant, so
        // the new time is seen everywhere the tier is used.
        for (String tier : getConfig().getConfigurationSection("egg-timers").getKeys(false)) {
            PetTier petTier = PetTier.valueOf(tier.toUpperCase());
            petTier.setHatchTime(getConfig().getLong("egg-timers." + tier));
        }

        if (getConfig().contains("disabled-tiers")) {
            // Unknown names are printed and skipped. This loop only sets tiers to disabled; it
            // never re-enables a tier that is not listed.
            for (String petTier : getConfig().getStringList("disabled-tiers")) {
                try {
                    PetTier tier = PetTier.valueOf(petTier.toUpperCase());
                    tier.setEnabled(false);
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
            }
        }

        if (getConfig().contains("ability-names")) {
            if (getConfig().contains("ability-names.global")) {
                for (String ability : getConfig().getConfigurationSection("ability-names.global").getKeys(false)) {
                    try {
                        PetAbilityType petAbilityType = PetAbilityType.valueOf(ability.toUpperCase());
                        // Global names are colour-translated through Utils.color and stored on the
                        // enum constant itself, which replaces the type's name for every pet.
                        petAbilityType.setName(Utils.color(getConfig().getString("ability-names.global." + ability)));
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        setUsingZooKeeper(getConfig().getBoolean("zoo-keeper.enabled"));
        setMaxZooKeeperItems(getConfig().getInt("zoo-keeper.max-items", 3));
        loadMenu("zookeeper", "zoo-keeper.menu");

        if (getConfig().contains("abilities")) {
            for (String ability : getConfig().getConfigurationSection("abilities").getKeys(false)) {
                // No catch here, so an unknown ability key in the file throws and stops load
                // before loadMessages and loadMenu run.
                PetAbilityType abilityType = PetAbilityType.valueOf(ability.toUpperCase());

                // putIfAbsent keeps the inner map across repeated loads, and the put below
                // replaces each tier's entry.
                abilities.putIfAbsent(abilityType, Maps.newHashMap());

                // Every tier is read for each ability. Bukkit's getDouble and getLong return 0 for
                // a missing path, so a tier absent from the file gets chance, multiplier and
                // cooldown of 0.
                for (PetTier petTier : PetTier.CACHE) {
                    PetAbility petAbility = new PetAbility();
                    petAbility.setAbilityType(abilityType);
                    petAbility.setMultiplier(getConfig().getDouble("abilities." + abilityType.name() + "." + petTier.name() + ".multiplier"));
                    petAbility.setCooldown(getConfig().getLong("abilities." + abilityType.name() + "." + petTier.name() + ".cooldown"));
                    petAbility.setChance(getConfig().getDouble("abilities." + abilityType.name() + "." + petTier.name() + ".chance"));
                    abilities.get(abilityType).put(petTier, petAbility);
                }
            }
        }

        loadMessages();
        loadMenu("menu");
    }

    /**
     * Per-pet names are stored as written in the file, without the colour translation that global
     * names get in load.
     */
    public void loadPetAbilityNames() {
        if (getConfig().contains("ability-names")) {
            for (Pet allPet : PetsModule.getRegistry().getAllPets()) {
                if (getConfig().contains("ability-names.pets." + allPet.getId())) {
                    for (String key : getConfig().getConfigurationSection("ability-names.pets." + allPet.getId()).getKeys(false)) {
                        try {
                            PetAbilityType abilityType = PetAbilityType.valueOf(key.toUpperCase(Locale.ROOT));
                            // The inner map for a pet is created only when that pet has at least
                            // one valid ability key.
                            petAbilityNames.putIfAbsent(allPet.getId(), new HashMap<>());
                            petAbilityNames.get(allPet.getId()).put(abilityType, getConfig().getString("ability-names.pets." + allPet.getId() + "." + key));
                        } catch (IllegalArgumentException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Works the same way as loadPetAbilityNames, but stores a list of lines per ability instead of
     * a single string.
     */
    public void loadPetAbilityDescriptions() {
        if (getConfig().contains("ability-descriptions")) {
            for (Pet allPet : PetsModule.getRegistry().getAllPets()) {
                if (getConfig().contains("ability-descriptions.pets." + allPet.getId())) {
                    for (String key : getConfig().getConfigurationSection("ability-descriptions.pets." + allPet.getId()).getKeys(false)) {
                        try {
                            PetAbilityType abilityType = PetAbilityType.valueOf(key.toUpperCase(Locale.ROOT));
                            petAbilityDescriptions.putIfAbsent(allPet.getId(), new HashMap<>());
                            petAbilityDescriptions.get(allPet.getId()).put(abilityType, getConfig().getStringList("ability-descriptions.pets." + allPet.getId() + "." + key));
                        } catch (IllegalArgumentException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
    }

}
