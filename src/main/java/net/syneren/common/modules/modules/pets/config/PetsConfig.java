/*
 * Writes default values into the pets module's configuration: menu texts and items, sync flags,
 * zoo keeper settings, spawn world, lore templates for icons and inventory items, per-tier egg
 * hatch times and per-tier ability numbers. Most groups are registered with addDefault only when a
 * guarding key is absent, and at the end copyDefaults(true), saveConfig and reloadConfig copy the
 * registered defaults into the file, write it and read it back. addAbility builds the numbers for
 * one ability across every tier; it only registers defaults, so on its own it writes nothing to
 * disk.
 */
package net.syneren.common.modules.modules.pets.config;

import java.util.Arrays;
import java.util.Collections;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.ability.PetAbilityType;
import net.syneren.common.modules.modules.pets.enums.PetTier;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.version.NMSVersion;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class PetsConfig extends ModuleConfig {

    public PetsConfig(PetsModule module) {
        super(module);
    }

    @Override
    public void loadDefaultConfig() {
        FileConfiguration file = getFileConfiguration();

        defaultHeader();

        // The guard checks the whole section, so a file that already has "menu" with only
        // gui-title gets no gui-size default registered here.
        if (!file.contains("menu")) {
            file.addDefault("menu.gui-title", "Pets");
            file.addDefault("menu.gui-size", 6);
        }

        if (!file.contains("polar")) {
            file.addDefault("polar.is-syncing", false);
            file.addDefault("polar.is-slave-server", false);
        }

        if (!file.contains("zoo-keeper")) {
            file.addDefault("zoo-keeper.enabled", false);
            file.addDefault("zoo-keeper.last-zookeeper", 0L);
        }

        // Checked on its own rather than inside the zoo-keeper guard, so a file that already has
        // zoo-keeper.enabled but no menu still gets the menu defaults.
        if (!file.contains("zoo-keeper.menu")) {
            file.addDefault("zoo-keeper.menu.gui-title", "Zoo Keeper");
            file.addDefault("zoo-keeper.menu.gui-size", 6);

            addItemToFile("zoo-keeper.menu.dummy-items.help", new ItemBuilder(Material.BOOK).setName("&e&lAbout the Zoo Keeper").addLoreLine("&7He is very nice.").toConfigItem());
        }

        if (!file.contains("spawn-world")) {
            file.addDefault("spawn-world", "world");
        }

        // The item depends on the server version: from 1.16 the pane material is looked up by name
        // at runtime, and older versions use the legacy pane with a data byte. Material.valueOf
        // throws IllegalArgumentException if the name is not a constant in the running API. Both
        // branches place the item in slot 22 and include the store text from Core.getType().
        if (!file.contains("menu.items.no-pets")) {
            if (NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
                addItemToFile("menu.items.no-pets", new ItemBuilder(Material.valueOf("RED_STAINED_GLASS_PANE"))
                        .setName("&c&lNo Pets :(")
                        .addLoreLines("&7You do not own any pets yet.",
                                "&7Earn pets by opening crates or purchasing them",
                                "&7on our store &6" + Core.getType().getStore() + "&7.")
                        .setSlot(22)
                        .toConfigItem());
            } else {
                addItemToFile("menu.items.no-pets", new ItemBuilder(Material.STAINED_GLASS_PANE, 1, (byte) 14)
                        .setName("&c&lNo Pets :(")
                        .addLoreLines("&7You do not own any pets yet.",
                                "&7Earn pets by opening crates or purchasing them",
                                "&7on our store &6" + Core.getType().getStore() + "&7.")
                        .setSlot(22)
                        .toConfigItem());
            }
        }

        // Slot 49 is used for view-all and slot 48 for rename. Neither default sets a name, so
        // only the lore is written for these two items.
        if (!file.contains("menu.items.view-all")) {
            addItemToFile("menu.items.view-all", new ItemBuilder(Material.BOOK)
                    .addLoreLines("&7We offer a variety of pets with",
                            "&7different tiers for you to &acollect&7!",
                            "&7Every pet has their own unique",
                            "&bability&7 which will become better the",
                            "&7higher your pet tier is!",
                            "",
                            "&a&lClick here&a to view all available pets")
                    .setSlot(49)
                    .toConfigItem());
        }

        if (!file.contains("menu.items.rename")) {
            addItemToFile("menu.items.rename", new ItemBuilder(Material.NAME_TAG)
                    .addLoreLines("&7Want to get more attatched to",
                            "&7your pet? How about giving it a name!",
                            "&7The name of your pet will be displayed",
                            "&7above the active pet that follows you",
                            "",
                            "&a&lClick here&a to to rename your pet")
                    .setSlot(48)
                    .toConfigItem());
        }

        if (!file.contains("menu.items.pet-preview")) {
            // Brace tokens such as {pet_tier} are stored here as literal text.
            file.addDefault("inventory-items.pet-preview.lore", Arrays.asList(
                    "",
                    " &8▪ &7Tier: &r{pet_tier}",
                    "",
                    "&7Abilities:",
                    "{pet_abilities}"
            ));

            file.addDefault("inventory-items.egg-preview.lore", Arrays.asList(
                    "",
                    " &8▪ &7Tier: &r{pet_tier}",
                    " &8▪ &7Time to hatch: &b{hatch_time}"
            ));
        }

        // This checks the pet-item and egg-item keys themselves, so the pet-preview keys above,
        // which also live under inventory-items, do not cause these defaults to be skipped.
        if (!file.contains("inventory-items.pet-item") || !file.contains("inventory-items.egg-item")) {
            // If only one of the two keys is missing, both defaults are still registered.
            // copyDefaults only fills paths that have no value, so the one that is already present
            // keeps its value.
            file.addDefault("inventory-items.pet-item.lore", Arrays.asList(
                    "",
                    " &8▪ &7Name: &b{pet_name}",
                    " &8▪ &7Tier: &r{pet_tier}",
                    " &8▪ &7Level: &a{pet_level}",
                    " &8▪ &7Born Since: &a{pet_born}",
                    "",
                    "&7Abilities:",
                    "{pet_abilities}",
                    "",
                    "&a&lClick &ato add to your pets inventory"
            ));

            file.addDefault("inventory-items.egg-item.lore", Arrays.asList(
                    "&7This is a &ePet Egg&7. You can start hatching",
                    "&7this egg to " + ChatColor.UNDERLINE + "reveal&7 the pet inside of it.",
                    "",
                    " &8▪ &7Time to hatch: &b{hatch_time}",
                    " &8▪ &7Egg Tier: &r{pet_tier}",
                    "",
                    "&a&lClick &ato add to your pets inventory"
            ));
        }

        if (!file.contains("pet-icon")) {
            // The four single-line click hints below are kept in separate keys from the main lore
            // lists.
            file.addDefault("pet-icon.lore-egg-nothatching", Arrays.asList(
                    "&7This is a &ePet Egg&7. You can start hatching",
                    "&7this egg to " + ChatColor.UNDERLINE + "reveal&7 the pet inside of it.",
                    "",
                    " &8▪ &7Time to hatch: &b{hatch_time}",
                    " &8▪ &7Egg Tier: &r{pet_tier}",
                    "",
                    "&a&lClick here&a to start hatching"
            ));

            file.addDefault("pet-icon.lore-egg-hatching", Arrays.asList(
                    "&7This is a &ePet Egg&7. Be careful as this egg",
                    "&7is currently being " + ChatColor.UNDERLINE + "hatched&7.",
                    "",
                    " &8▪ &7Time to finish: &b{hatch_time_left}",
                    " &8▪ &7Egg Tier: &r{pet_tier}"
            ));

            file.addDefault("pet-icon.lore-pet", Arrays.asList(
                    "",
                    " &8▪ &7Name: &b{pet_name}",
                    " &8▪ &7Tier: &r{pet_tier}",
                    " &8▪ &7Level: &a{pet_level}",
                    " &8▪ &7Born Since: &a{pet_born}",
                    "",
                    "&7Abilities:",
                    "{pet_abilities}"
            ));

            file.addDefault("pet-icon.lore-pet-select", Collections.singletonList("&a&lRight Click here&a to select"));
            file.addDefault("pet-icon.lore-pet-unselect", Collections.singletonList("&a&lRight Click here&a to unselect"));
            file.addDefault("pet-icon.lore-pet-activate", Collections.singletonList("&a&lLeft Click here&a to spawn"));
            file.addDefault("pet-icon.lore-pet-deactivate", Collections.singletonList("&a&lLeft Click here&a to despawn"));
        }

        // Writes one entry per tier in PetTier.CACHE, keyed by the enum name, with the tier's
        // current hatch time. PetsSettings.load reads these entries back into the tiers.
        if (!file.contains("egg-timers")) {
            for (PetTier tier : PetTier.CACHE) {
                file.addDefault("egg-timers." + tier.name(), tier.getHatchTime());
            }
        }

        // Disabled ability types never get defaults. An ability already present in the file is
        // skipped as a whole, so adding a new tier later does not add that tier's numbers to an
        // existing ability.
        for (PetAbilityType abilityType : PetAbilityType.CACHE) {
            if (!abilityType.isEnabled()) continue;
            if (file.contains("abilities." + abilityType.name())) continue;
            addAbility(abilityType);
        }

        addMessage("master-only", "&c&l(!)&c To redeem this pet you will have to go to the islands world.");

        // copyDefaults must be set before saveConfig, or the defaults registered above stay in
        // memory only and are not written. reloadConfig then reads the saved file back.
        file.options().copyDefaults(true);
        saveConfig();
        reloadConfig();
    }

    /**
     * Values grow with the tier's ordinal. For ordinal 0 the result is chance 10, multiplier 2.0
     * and cooldown 60000. For ordinal 3 it is chance 10+9=19, multiplier 2.0+0.3=2.3 and cooldown
     * 60000-0.3*1000=59700.
     */
    public void addAbility(PetAbilityType abilityType) {
        FileConfiguration file = getFileConfiguration();

        for (PetTier petTier : PetTier.CACHE) {
            file.addDefault("abilities." + abilityType.name() + "." + petTier.name() + ".chance", 10 + (3 * petTier.ordinal()));
            // The cast to double avoids integer division. Without it, ordinal / 10 would be 0 for
            // every ordinal below 10, so every tier would get the same multiplier.
            file.addDefault("abilities." + abilityType.name() + "." + petTier.name() + ".multiplier",  2.00D + ((double)petTier.ordinal() / 10));
            // The cooldown is stored as a double, but PetsSettings reads it with getLong, which
            // truncates it. For example, 59700.0 becomes 59700.
            file.addDefault("abilities." + abilityType.name() + "." + petTier.name() + ".cooldown", 60000D - ((double)petTier.ordinal() / 10) * 1000D);
        }
    }
}
