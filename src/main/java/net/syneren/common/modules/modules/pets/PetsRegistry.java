/*
 * Keeps the in-memory lists of pet types, owned pets, hatching eggs and active pets, and moves
 * them to and from disk. load reads each YAML pet type from the plugin's pets folder and builds it
 * through the class its movement type names. It then reads owned pets from the data folder's
 * ownedpets directory, as YAML or JSON depending on usingJson. So setUsingJson must run before
 * load, and setModule before saveOwnedPet or isSlave, which read the module's settings.
 */
package net.syneren.common.modules.modules.pets;

import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.pets.entity.ActivePet;
import net.syneren.common.modules.modules.pets.entity.OwnedPet;
import net.syneren.common.modules.modules.pets.entity.Pet;
import net.syneren.common.modules.modules.pets.enums.PetMovementType;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.config.SynerenConfig;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class PetsRegistry {

	/**
	 * Pet types filled by load; getRegisteredPets returns this list itself, so a caller's changes
	 * show up here.
	 */
	private final List<Pet> registeredPets = Lists.newArrayList();
	private final List<OwnedPet> ownedPets = Lists.newArrayList();
	/**
	 * Owned pets that were hatching when added through addOwnedPet; each is also kept in
	 * ownedPets.
	 */
	private final List<OwnedPet> hatchingEggs = Lists.newArrayList();
	private final List<ActivePet> activePets = Lists.newArrayList();

	/**
	 * Picks the owned-pet format for both load and saveOwnedPet: false means .yml through
	 * SynerenConfig, true means .json through Gson; load ignores files with the other extension.
	 */
	private boolean usingJson = false;

	private Path petsPath;
	private Path ownedPath;

	private PetsModule module;

	public void load() throws IOException {
		File dir = new File(Core.getPlugin().getDataFolder(), "pets");
		if (!dir.exists()) {
			dir.mkdir();
		}

		File dataDir = new File(DataFolder.get(), "pets");
		if (!dataDir.exists()) {
			dataDir.mkdir();
		}
		// Creates ownedpets before the Files.list on ownedPath below, which would throw if the
		// directory were missing.
		Files.createDirectories(Paths.get(dataDir.getAbsolutePath()).resolve("ownedpets"));

		petsPath = Paths.get(Core.getPlugin().getDataFolder().getAbsolutePath(), "pets");
		Files.createDirectories(petsPath);
		Files.list(this.petsPath).forEach(file -> {
			try {
				String name = file.toFile().getName();

				// Names starting with skins are skipped before the extension check, so such an
				// entry is never parsed as a pet type.
				if (name.startsWith("skins")) {
					return;
				}

				if (name.endsWith(".yml")) {
					SynerenConfig config = new SynerenConfig(Core.getPlugin(), "/pets", file.toFile().getName().replace(".yml", ""));

					String petType = config.getString("movement-type").toUpperCase();
					// valueOf throws IllegalArgumentException for an unknown movement type, and a
					// missing key makes toUpperCase throw; both are caught below, so one bad file
					// is skipped without ending the whole load.
					PetMovementType movementType = PetMovementType.valueOf(petType);
					// The movement type decides the concrete Pet subclass, which needs a public
					// no-argument constructor; without one, NoSuchMethodException is caught and
					// only this file is skipped.
					Pet pet = movementType.getPetClass().getConstructor().newInstance();
					pet.read(config);
					registeredPets.add(pet);
				}

			} catch (NoSuchMethodException  | IllegalAccessException | InstantiationException | InvocationTargetException | IllegalArgumentException | NullPointerException e) {
				e.printStackTrace();
			}
		});

		ownedPath = Paths.get(dataDir.getAbsolutePath(), "ownedpets");
		Files.list(this.ownedPath).forEach(file -> {
			// Each file has its own try, so one unreadable owned pet is logged and the rest still
			// load.
			if (!usingJson) {
				if (file.toFile().getName().endsWith(".yml")) {
					try {
						SynerenConfig config = new SynerenConfig(Core.getPlugin(), "data/pets/ownedpets", file.toFile().getName().replace(".yml", ""));

						OwnedPet ownedPet = OwnedPet.read(config);
						addOwnedPet(ownedPet);
					} catch (Exception e) {
						Logger.log("////////// ERROR LOADING PETS (yaml) //////////");
						e.printStackTrace();
					}
				}
			} else {
				if (file.toFile().getName().endsWith(".json")) {
					try {
						// Read as UTF-8, matching what saveOwnedPet writes.
						String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
						OwnedPet ownedPet = PetsModule.GSON.fromJson(json, PetsModule.TYPE);
						addOwnedPet(ownedPet);
					} catch (Exception e) {
						Logger.log("////////// ERROR LOADING PETS (json) //////////");
						e.printStackTrace();
					}
				}
			}
		});

		Logger.aqua("[Pets] Loaded " + registeredPets.size() + " pet types.");
		Logger.aqua("[Pets] Loaded " + ownedPets.size() + " owned pets.");
	}

	/**
	 * A pet whose data reports hatching goes into both hatchingEggs and ownedPets; nothing checks
	 * for duplicates, so adding the same pet twice lists it twice.
	 */
	public void addOwnedPet(OwnedPet pet) {
		if (pet.getData().isHatching()) {
			hatchingEggs.add(pet);
		}
		this.ownedPets.add(pet);
	}

	public void savePet(Pet pet) {
		try {
			Path path = petsPath.resolve(pet.getId() + ".yml");
			File file = path.toFile();
			if (!file.exists())
				file.createNewFile();

			SynerenConfig config = new SynerenConfig(Core.getPlugin(), "/pets", pet.getId());
			pet.write(config);
			config.saveConfig();
			config.reloadConfig();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Linear scan that ignores case, so "Dog" finds a type stored as "dog"; returns the first
	 * match, or null when none matches.
	 */
	public Pet getPet(String id) {
		for (Pet pet : registeredPets) {
			if (pet.getId().equalsIgnoreCase(id)) {
				return pet;
			}
		}
		return null;
	}

	/**
	 * Matches by UUID equality and returns null when no owned pet has that id.
	 */
	public OwnedPet getOwnedPet(UUID id) {
		for (OwnedPet pet : ownedPets) {
			if (pet.getId().equals(id)) {
				return pet;
			}
		}
		return null;
	}

	public void saveOwnedPet(OwnedPet ownedPet) {
		// Same condition as isSlave: on a Polar slave server nothing is written to disk.
		if (module.getSettings().isUsingPolar() && module.getSettings().isSlaveServer()) {
			return;
		}

		try {
			if (usingJson) {
				Path path = ownedPath.resolve(ownedPet.getId().toString() + ".json");
				File file = path.toFile();
				if (!file.exists())
					file.createNewFile();

				// Replaces the file's contents with the UTF-8 Gson output for PetsModule.TYPE, the
				// same type load passes to fromJson.
				Files.write(file.toPath(), PetsModule.GSON.toJson(ownedPet, PetsModule.TYPE).getBytes(StandardCharsets.UTF_8));
			} else {
				Path path = ownedPath.resolve(ownedPet.getId().toString() + ".yml");
				File file = path.toFile();
				if (!file.exists())
					file.createNewFile();

				SynerenConfig config = new SynerenConfig(Core.getPlugin(), "data/pets/ownedpets", ownedPet.getId().toString());
				ownedPet.write(config);
				config.saveConfig();
				config.reloadConfig();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a new HashSet: a snapshot with no fixed order that merges entries equal under
	 * OwnedPet's equals, unlike getOwnedPets, which returns the live list.
	 */
	public Collection<OwnedPet> getAllOwnedPets() {
		return new HashSet<>(ownedPets);
	}

	public Collection<Pet> getAllPets() {
		return new HashSet<>(registeredPets);
	}

	public void registerPetOwner(PetMember petMember, OwnedPet pet) {
		pet.setOwnerInventory(petMember.getUniqueId());
		petMember.getPetsInInventory().add(pet);
	}

	/**
	 * Looks the pet up through PetsModule.getRegistry() rather than this instance, and does
	 * nothing when no owned pet has that UUID.
	 */
	public void registerPetOwner(UUID uuid, PetMember petMember) {
		OwnedPet ownedPet = PetsModule.getRegistry().getOwnedPet(uuid);
		if (ownedPet != null) {
			ownedPet.setOwnerInventory(petMember.getUniqueId());
			petMember.getPetsInInventory().add(ownedPet);
		}
	}

	/**
	 * Reads the petID NBT string and returns null for a null or air stack or for a missing or
	 * empty tag; a tag that is not UUID text makes UUID.fromString throw IllegalArgumentException.
	 */
	public UUID getUuidFromPetItem(ItemStack stack) {
		if (stack == null || stack.getType() == Material.AIR) {
			return null;
		}

		SafeNBT nbt = SafeNBT.get(stack);

		String sUUID = nbt.getString("petID");

		if (sUUID == null || sUUID.isEmpty()) {
			return null;
		}

		return UUID.fromString(sUUID);
	}

	/**
	 * True only when Polar is in use and this server is set as a slave.
	 */
	public boolean isSlave() {
		if (!module.getSettings().isUsingPolar()) {
			return false;
		}

		return module.getSettings().isSlaveServer();
	}

	public List<Pet> getRegisteredPets() {
		return registeredPets;
	}

	public List<OwnedPet> getOwnedPets() {
		return ownedPets;
	}

	public List<OwnedPet> getHatchingEggs() {
		return hatchingEggs;
	}

	public List<ActivePet> getActivePets() {
		return activePets;
	}

	public void setUsingJson(boolean usingJson) {
		this.usingJson = usingJson;
	}

	public Path getPetsPath() {
		return petsPath;
	}

	public Path getOwnedPath() {
		return ownedPath;
	}

	public PetsModule getModule() {
		return module;
	}

	public void setModule(PetsModule module) {
		this.module = module;
	}
}
