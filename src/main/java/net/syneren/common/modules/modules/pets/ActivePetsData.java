/*
 * Stores the entity UUIDs of active pets in a petsdata JSON array in the data folder. save writes
 * the tracker and entity ids of each registered active pet, then empties the in-memory list. load
 * creates the file if missing and parses its ids into that list. It also passes them to a consumer
 * as a separate list. The list grows across loads until the next save clears it.
 */
package net.syneren.common.modules.modules.pets;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.syneren.common.modules.modules.pets.entity.ActivePet;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.JsonBuilder;

public class ActivePetsData {
	private final List<UUID> entities = Lists.newArrayList();

	public void save() {
		File dataFile = DataFolder.get().toPath().resolve("petsdata").toFile();

		try (OutputStreamWriter writer = IOUils.createWriter(dataFile)) {
			JsonBuilder.JsonArrayBuilder array = JsonBuilder.array();

			for (ActivePet activePet : PetsModule.getRegistry().getActivePets()) {
				// A pet adds zero, one or two ids, depending on which of its tracker and entity
				// are non-null.
				if (activePet.getTracker() != null) array.add(activePet.getTracker().getUniqueId().toString());
				if (activePet.getEntity() != null) array.add(activePet.getEntity().getUniqueId().toString());
			}

			GsonProvider.writeElement(writer, array.build());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs even when writing threw, since the exception is caught above.
		entities.clear();
	}

	public void load(Consumer<List<UUID>> consumer) {
		File dataFile = DataFolder.get().toPath().resolve("petsdata").toFile();
		if (!dataFile.exists()) {
			try {
				dataFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		List<UUID> entities = Lists.newArrayList();
		try (InputStreamReader reader = IOUils.createReader(dataFile)) {
			JsonElement element = GsonProvider.readElement(reader);
			// If parsing fails or the root is not an array, the exception is printed. The consumer
			// then still receives the ids read so far, possibly none.
			Preconditions.checkState(element.isJsonArray());

			JsonArray jsonArray = element.getAsJsonArray();
			for (JsonElement entityId : jsonArray) {
				// Each element is parsed on its own, so one malformed id is printed and skipped
				// while the rest are still loaded.
				try {
					UUID entity = UUID.fromString(entityId.getAsString());

					entities.add(entity);
					this.entities.add(entity);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		consumer.accept(entities);
	}

	/**
	 * Returns the field itself, so callers see later loads adding to it and save clearing it.
	 */
	public List<UUID> getEntities() {
		return entities;
	}
}
