/*
 * Describes one configurable pet type that is loaded from and saved to a Config. read fills the
 * identity, damage, head and egg items, food, extra data and an ability table keyed by ability
 * type and then tier. write stores most of these back. Equality and hashing use only the id.
 * Damage grows with the level in the attached pet data. Subclasses call read and write through
 * super and reuse getItem for their own items.
 */
package net.syneren.common.modules.modules.pets.type;

import com.cryptomorin.xseries.XItemStack;
import com.google.common.collect.Maps;

import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.modules.modules.pets.ability.PetAbility;
import net.syneren.common.modules.modules.pets.ability.PetAbilityType;
import net.syneren.common.modules.modules.pets.entity.Pet;
import net.syneren.common.modules.modules.pets.entity.PetData;
import net.syneren.common.modules.modules.pets.enums.PetTier;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.logging.Logger;

import org.bukkit.inventory.ItemStack;

@Getter
@Setter
public class PetParent implements Pet {

    private PetMember owner;
    private PetData data;
    private String type, id;
    private ItemStack head;
    private ItemStack egg;
    @Nullable
    private ItemStack food;
    private String requiredPermission;
    private double damageDefault;
    private double damageIncreaseByLevel;

    /**
     * The nested map is ability type to tier to ability. A tier missing from the inner map has no
     * ability at that tier.
     */
    private Map<PetAbilityType, Map<PetTier, PetAbility>> abilities = Maps.newHashMap();

    private long lastFood;

    /**
     * Filled from each extra-data entry's key/value pair. If two entries share a key, the later
     * one read overwrites the earlier.
     */
    private Map<String, String> extraData = Maps.newHashMap();

    @Override
    public void read(final Config config) {
        type = config.getString("type");
        id = config.getString("id");
        requiredPermission = config.getString("required-permission");

        damageDefault = config.getDouble("damage.default");
        damageIncreaseByLevel = config.getDouble("damage.increase");

        // getItem may rewrite and save the config as a side effect of reading it.
        head = getItem(config, "head");
        egg = getItem(config, "egg");

        //Load food
        if (config.contains("food")) {
            // For each food entry a crop setting is used ahead of a fragment setting. An amount is
            // applied to whatever getFood() returns after that entry, and is skipped when it
            // returns null.
            for (String key : config.getConfigurationSection("food").getKeys(false)) {
                if (config.contains("food." + key + ".crop")) {
                    setCropFood(config.getString("food." + key + ".crop"));
                } else if (config.contains("food." + key + ".fragment")) {
                    setFragmentFood(config.getString("food." + key + ".fragment"));
                }

                if (getFood() != null) {
                    if (config.contains("food." + key + ".amount")) {
                        getFood().setAmount(config.getInt("food." + key + ".amount"));
                    }
                }
            }
        }

        if (config.contains("extra-data")) {
            for (String key : config.getConfigurationSection("extra-data").getKeys(false)) {
                extraData.put(
                        config.getString("extra-data." + key + ".key"),
                        config.getString("extra-data." + key + ".value")
                );
            }
        }

        // The table is built locally and assigned at the end, so a repeat read replaces earlier
        // abilities instead of merging into them.
        Map<PetAbilityType, Map<PetTier, PetAbility>> abilities = Maps.newHashMap();

        if (config.contains("abilities")) {
            for (String ability : config.getConfigurationSection("abilities").getKeys(false)) {
                try {
                    // An unknown ability name makes valueOf throw, and the outer catch skips that
                    // ability without logging.
                    PetAbilityType abilityType = PetAbilityType.valueOf(ability.toUpperCase());
                    // Tier sub-keys are looked up by each tier's exact enum name from
                    // PetTier.CACHE, so a key in other letter case is not found.
                    for (PetTier petTier : PetTier.CACHE) {
                        if (config.contains("abilities." + ability + "." + petTier.name())) {
                            PetAbility petAbility = new PetAbility();
                            petAbility.setAbilityType(abilityType);
                            // Missing values default to chance 0, cooldown 0 and multiplier 1.
                            petAbility.setChance(config.getDouble("abilities." + ability + "." + petTier.name() + ".chance", 0));
                            petAbility.setCooldown(config.getLong("abilities." + ability + "." + petTier.name() + ".cooldown", 0));
                            petAbility.setMultiplier(config.getDouble("abilities." + ability + "." + petTier.name() + ".multiplier", 1));

                            if (config.contains("abilities." + ability + "." + petTier.name() + ".needed-tier")) {
                                try {
                                    // The inner catch only logs a bad needed-tier, so the ability
                                    // is still added, with no needed tier set.
                                    petAbility.setNeededTier(PetTier.valueOf(config.getString("abilities." + ability + "." + petTier.name() + ".needed-tier").toUpperCase(Locale.ROOT)));
                                } catch (IllegalArgumentException e) {
                                    Logger.red("Invalid needed tier on pet ability on pet " + getId());
                                }
                            }

                            // putIfAbsent creates the tier map the first time this ability type
                            // gets a tier.
                            abilities.putIfAbsent(abilityType, Maps.newHashMap());
                            abilities.get(abilityType).put(petTier, petAbility);
                        }
                    }
                } catch (IllegalArgumentException ignored) {
                }
            }
        }

        this.abilities = abilities;
    }

    @Override
    public Config write(Config config) {
        config.set("type", type);
        config.set("id", id);
        config.set("required-permission", requiredPermission);

        config.set("damage.default", damageDefault);
        config.set("damage.increase", damageIncreaseByLevel);

        // Each item goes into a newly created section under its key, the format getItem reads
        // back.
        XItemStack.serialize(head, config.createSection("head"));
        XItemStack.serialize(egg, config.createSection("egg"));

        // Old ability entries are cleared first so that removed abilities do not survive a save;
        // food and extra-data are not written back.
        config.set("abilities", null);
        for (Map.Entry<PetAbilityType, Map<PetTier, PetAbility>> abilityEntry : abilities.entrySet()) {
            for (Map.Entry<PetTier, PetAbility> entry : abilityEntry.getValue().entrySet()) {
                // Keys are built from the enums' string forms, and read resolves them with valueOf
                // and name().
                config.set("abilities." + abilityEntry.getKey() + "." + entry.getKey() + ".chance", entry.getValue().getChance());
                config.set("abilities." + abilityEntry.getKey() + "." + entry.getKey() + ".multiplier", entry.getValue().getMultiplier());
                config.set("abilities." + abilityEntry.getKey() + "." + entry.getKey() + ".cooldown", entry.getValue().getCooldown());
                // needed-tier is written only when set, so on a later read the field stays unset.
                if (entry.getValue().getNeededTier() != null) {
                    config.set("abilities." + abilityEntry.getKey() + "." + entry.getKey() + ".needed-tier", entry.getValue().getNeededTier().name());
                }
            }
        }

        return config;
    }

    @Override
    public double getDamage() {
        try {
            // Damage is the default plus increase times level, e.g. 2 + (0.5 * 4) = 4; with no
            // data set the default alone is returned.
            return damageDefault + (damageIncreaseByLevel * data.getLevel());
        } catch (NullPointerException e) {
            return damageDefault;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because of instanceof, a subclass instance with the same id equals a PetParent. Two
        // objects whose ids are both null are also equal.
        if (!(o instanceof PetParent)) return false;
        PetParent petParent = (PetParent) o;
        return Objects.equals(id, petParent.id);
    }

    @Override
    public int hashCode() {
        // Hashes the id alone to stay consistent with equals.
        return Objects.hash(id);
    }

    protected ItemStack getItem(Config config, String key) {
        ItemStack stack;
        // The legacy form stores a whole ItemStack object under the key. It is converted to an
        // XItemStack section and the config file is saved at once, so later loads take the section
        // path.
        if (config.get(key) instanceof ItemStack) { // legacy
            stack = config.getItemStack(key);
            // The old value is cleared before a section is created at the same key.
            config.set(key, null);
            XItemStack.serialize(stack, config.createSection(key));
            config.saveConfig();
        } else {
            stack = XItemStack.deserialize(config.getConfigurationSection(key));
        }
        return stack;
    }
}
