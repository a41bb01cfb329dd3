/*
 * Switches owned-pet storage to JSON files. It copies the owned pets folder into a backup, empties
 * the original, and sets isUsingJson in both the module config and the registry. It then writes
 * every in-memory owned pet as an id-named .json file. Finally, an async task reads each user's
 * pet inventory from the database and records that user as owner in each matching pet's file. A
 * failure during backup or clearing ends the command before any storage setting changes.
 */
package net.syneren.common.modules.modules.pets.command.admin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import net.syneren.common.Core;
import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.entity.OwnedPet;
import net.syneren.common.modules.modules.pets.user.PetMemberData;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.logging.Logger;

import org.apache.commons.io.FileUtils;

public class PetsAdminConvertJson extends SubCommand {

    private final PetsModule module;

    public PetsAdminConvertJson(PermissionBase base, PetsModule module) {
        super("convertpets", base);
        this.module = module;
        setDescription("Convert saved pets to json.");
        setMinArgs(0);
    }

    @Override
    public void onCommand(Sender s, String label, String[] args) {
        // back up, then clear owned pets folder
        File backupDir = new File(DataFolder.get(), "pets/ownedpets_" + System.currentTimeMillis());
        backupDir.mkdir();
        try {
            FileUtils.copyDirectory(PetsModule.getRegistry().getOwnedPath().toFile(), backupDir);
            Logger.aqua("Copied old owned pets to folder " + backupDir.getName() + ".");
        } catch (IOException e) {
            Logger.red("Could not create backup owned pets directory, see console.");
            e.printStackTrace();
            return;
        }

        try {
            FileUtils.cleanDirectory(PetsModule.getRegistry().getOwnedPath().toFile());
            Logger.aqua("Cleared owned pets folder.");
        } catch (IOException e) {
            Logger.red("Could not clear owned pets directory, see console.");
            e.printStackTrace();
            return;
        }

        // set json to true
        module.getConfig().set("isUsingJson", true);
        module.saveConfig();
        // The config value is saved and the live registry flag is set in the same step.
        PetsModule.getRegistry().setUsingJson(true);

        int convertedToJson = 0;
        int error = 0;
        // translate all ownedpets to jsons
        for (OwnedPet pet : PetsModule.getRegistry().getOwnedPets()) {
            File file = PetsModule.getRegistry().getOwnedPath().resolve(pet.getId() + ".json").toFile();
            try {
                if (!file.exists()) file.createNewFile();
                Files.write(file.toPath(), module.serializeOwnedPet(pet).getBytes(StandardCharsets.UTF_8));
                convertedToJson++;
            } catch (Exception e) {
                error++;
                e.printStackTrace();
            }
        }

        // The plural suffix is dropped only when the count is exactly 1.
        if (error > 0) Logger.red("Failed to convert " + error + " pet" + (error != 1 ? "s" : "") + " to json.");
        Logger.aqua("Converted " + convertedToJson + " pet" + (convertedToJson != 1 ? "s" : "") + " to json files.");

        Logger.aqua("Attempting to assign pets their owners from database, this might take a few seconds.");
        // The database pass runs as an asynchronous task, and its results go only to the logger.
        // Any SQLException stops the pass with a stack trace.
        Core.getScheduler().runTaskAsynchronously(() -> {
            try (Connection co = Core.getDatabaseHandler().getConnection()) {
                // Joins the configured pets table to users so that each row carries the owner uuid
                // next to the serialized pet inventory.
                PreparedStatement statement = co.prepareStatement("SELECT u.uuid, p.pets FROM " + Core.getDatabaseHandler().getTable() + " p JOIN users u on u.id = p.user_id");
                int done = 0;
                int adjusted = 0;
                ResultSet set = statement.executeQuery();
                while (set.next()) {
                    done++;
                    List<UUID> inventory = PetMemberData.deserializeInventory(GsonProvider.readElement(set.getString("pets")));
                    // Users with empty inventories still count toward done, but they are skipped
                    // before their uuid is parsed.
                    if (inventory.isEmpty()) continue;
                    UUID uuid = UUID.fromString(set.getString("uuid"));
                    for (UUID petId : inventory) {
                        OwnedPet pet = PetsModule.getRegistry().getOwnedPet(petId);
                        // Inventory ids with no loaded owned pet are skipped, so adjusted counts
                        // only pets that were actually updated and saved.
                        if (pet == null) continue;
                        pet.setOwnerInventory(uuid);
                        PetsModule.getRegistry().saveOwnedPet(pet);
                        adjusted++;
                    }
                }
                Logger.aqua("Finished checking " + done + " users for their pets.");
                Logger.aqua("We set the owner of " + adjusted + " pets in their file as well.");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        });
    }
}
