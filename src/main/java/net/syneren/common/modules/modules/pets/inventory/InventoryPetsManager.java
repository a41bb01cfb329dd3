/*
 * Holds the pet types defined by YAML files in the plugin's inventory-pets folder and every owned
 * pet instance stored as JSON under the data folder's pets/ownedinventorypets. load() must run
 * first: it sets both directory paths, reads the types before the owned pets so that
 * deserialization can resolve each pet's type id, and registers the click and interact listener.
 * New owned pets get a random UUID and are written to disk at once. Their items carry that UUID in
 * NBT, which getUuidFromPetItem reads back to find the owned pet.
 */
package net.syneren.common.modules.modules.pets.inventory;

import com.google.gson.JsonElement;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.ability.PetAbility;
import net.syneren.common.modules.modules.pets.ability.PetAbilityType;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class InventoryPetsManager {

    private final PetsModule module;

    /**
     * Pet type templates, looked up by id through getPet.
     */
    private final List<InventoryPet> pets = new ArrayList<>();
    /**
     * Every owned pet instance, looked up by UUID through getOwnedPet.
     */
    private final List<OwnedInventoryPet> ownedInventoryPets = new ArrayList<>();
    
    private Path path;
    private Path storagePath;

    public InventoryPetsManager(PetsModule module) {
        this.module = module;
    }

    public void load() {
        // These calls assign path and storagePath, which the file listings below depend on.
        assurePetsDirectory();
        assureDataDirectory();
        assureOwnedDirectory();

        try
        {
            // Each YAML file defines one pet type. An ability key that does not name a
            // PetAbilityType is logged and skipped.
            for (Path file : Files.list(this.path).collect(Collectors.toList()))
            {
                // Unset keys fall back to defaults: level increments 0, and per ability chance
                // 100, cooldown 0, timer 0 and multiplier 2.0.
                YamlConfiguration configuration = YamlConfiguration.loadConfiguration(file.toFile());

                InventoryPet inventoryPet = new InventoryPet(
                        configuration.getString("id"),
                        configuration.getString("name"),
                        ItemBuilder.of(new ConfigItem(configuration.getConfigurationSection("display"), "item")).toItemStack()
                );
                inventoryPet.setTimerLevelIncrement(configuration.getInt("timer-level-increment", 0));
                inventoryPet.setMultiplierLevelIcrement(configuration.getDouble("multiplier-level-increment", 0));

                if (configuration.contains("abilities")) {

                    for (String abilities : configuration.getConfigurationSection("abilities").getKeys(false)) {

                        String path = "abilities." + abilities + ".";
                        PetAbilityType petAbilityType;
                        try {
                            petAbilityType = PetAbilityType.valueOf(abilities.toUpperCase());
                        } catch (IllegalArgumentException e) {
                            module.log("Unknown pet ability '" + abilities + "' in " + file.getFileName());
                            continue;
                        }
                        PetAbility petAbility = new PetAbility();

                        petAbility.setAbilityType(petAbilityType);
                        petAbility.setChance(configuration.getDouble(path + "chance", 100));
                        petAbility.setCooldown(configuration.getLong(path + "cooldown", 0));
                        petAbility.setTimer(configuration.getLong(path + "timer", 0));
                        petAbility.setMultiplier(configuration.getDouble(path + "multiplier", 2.0));

                        inventoryPet.getAbilities().add(petAbility);
                    }
                }

                pets.add(inventoryPet);
            }

            // Each owned pet file must hold a JSON object with uuid and pet keys. A pet id with no
            // loaded type gives an owned pet whose type is null.
            for (Path file : Files.list(storagePath).collect(Collectors.toList())) {

                File inventoryPetFile = file.toFile();

                try (InputStreamReader reader = IOUils.createReader(inventoryPetFile)) {

                    JsonElement element = GsonProvider.readElement(reader);

                    ownedInventoryPets.add(OwnedInventoryPet.deserialize(this, element));
                }
            }
        }
        catch (IOException e) {

            e.printStackTrace();
        }

        // Each call to load registers one more listener, so load is meant to run once.
        module.registerListener(new InventoryPetListener(module));

        module.log("Loaded " + pets.size() + " inventory pet types.");
        module.log("Loaded " + ownedInventoryPets.size() + " owned inventory pets.");
    }

    public void save() {

        for (OwnedInventoryPet ownedInventoryPet : ownedInventoryPets) { savePet(ownedInventoryPet); }
    }

    /**
     * Linear search over all owned pets. Returns null when no pet has the UUID.
     */
    public OwnedInventoryPet getOwnedPet(UUID id) {

        for (OwnedInventoryPet pet : ownedInventoryPets) {

            if (pet.getUuid().equals(id))
                return pet;
        }

        return null;
    }

    /**
     * The pet is created and saved to disk before its item is given.
     */
    public void giveNewInventoryPet(Member member, InventoryPet pet) {

        OwnedInventoryPet ownedInventoryPet = makeAndAddPet(pet);

        Util.giveItemStack(member, ownedInventoryPet.toItem());
    }

    public void giveNewInventoryPet(Member member, InventoryPet pet, int level) {

        OwnedInventoryPet ownedInventoryPet = makeAndAddPet(pet);
        ownedInventoryPet.setLevel(level);

        Util.giveItemStack(member, ownedInventoryPet.toItem());
    }

    /**
     * Returns null when the item has no NBT or an empty inventoryPetID tag. A tag that is not a
     * valid UUID makes UUID.fromString throw IllegalArgumentException.
     */
    public UUID getUuidFromPetItem(ItemStack itemStack) {

        SafeNBT nbt = SafeNBT.get(itemStack);

        if (nbt == null)
            return null;

        String sUUID = nbt.getString("inventoryPetID");

        if (sUUID == null || sUUID.isEmpty())
            return null;

        return UUID.fromString(sUUID);
    }

    /**
     * The new pet starts at level 1 with 0 experience, and its JSON file is written before this
     * returns.
     */
    public OwnedInventoryPet makeAndAddPet(InventoryPet pet) {

        OwnedInventoryPet ownedInventoryPet = new OwnedInventoryPet(UUID.randomUUID(), pet);

        ownedInventoryPets.add(ownedInventoryPet);

        savePet(ownedInventoryPet);

        return ownedInventoryPet;
    }

    public void assurePetsDirectory() {

        // createDirectory needs the plugin data folder to exist already. path is assigned even
        // when creation fails, so a later listing of it throws inside load's try.
        Path resolve = Core.getPlugin().getDataFolder().toPath().resolve("inventory-pets");

        if (!Files.exists(resolve))
            try
            {
                Files.createDirectory(resolve);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

        this.path = resolve;
    }

    public void assureDataDirectory() {

        File dataDir = new File(DataFolder.get(), "pets");

        if (!dataDir.exists())
            dataDir.mkdir();
    }

    public void assureOwnedDirectory() {

        // createDirectories also creates the pets parent, so this does not depend on
        // assureDataDirectory running first.
        Path ownedPath = Paths.get(new File(DataFolder.get(), "pets").getAbsolutePath()).resolve("ownedinventorypets");

        if (!Files.exists(ownedPath))
            try
            {
                Files.createDirectories(ownedPath);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

        this.storagePath = ownedPath;
    }

    /**
     * The file is named after the pet's UUID, so each save of the same pet goes to one file. If
     * the file cannot be created, the save is abandoned. Write failures are only printed.
     */
    public void savePet(OwnedInventoryPet ownedInventoryPet) {

        Path resolve = storagePath.resolve(ownedInventoryPet.toFileName());

        if (!Files.exists(resolve))
            try
            {
                Files.createFile(resolve);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                return;
            }

        try (OutputStreamWriter writer = IOUils.createWriter(resolve.toFile()))
        {
            GsonProvider.writeElement(writer, ownedInventoryPet.serialize());
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    public InventoryPet getPet(String key) {

        for (InventoryPet pet : pets) {

            if (pet.getId().equals(key))
                return pet;
        }

        return null;
    }

    /**
     * Returns the live list, so changes made by callers change the manager's state.
     */
    public List<InventoryPet> getPets() {

        return pets;
    }

    public List<OwnedInventoryPet> getOwnedInventoryPets() {

        return ownedInventoryPets;
    }
}
