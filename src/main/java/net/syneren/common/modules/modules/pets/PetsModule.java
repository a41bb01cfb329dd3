/*
 * Runs the pets feature as a server module. On enable it loads the pet registry, then builds
 * settings, the zoo keeper, skins and the inventory manager, and registers listeners and commands.
 * Unless the settings are inventory-only, it also schedules a per-tick task and an asynchronous
 * egg task. It builds egg and pet items whose names and lore come from placeholder sets, and tags
 * each item with the pet's UUID under the "petID" NBT key; fromEgg works backwards by rebuilding
 * candidate eggs and comparing them. The static registry and skins are only set inside onEnable,
 * and onDisable saves active pet data, empties the registry and despawns pets.
 */
package net.syneren.common.modules.modules.pets;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.pets.ability.PetAbility;
import net.syneren.common.modules.modules.pets.ability.PetAbilityType;
import net.syneren.common.modules.modules.pets.ability.PetsAbilitiesListener;
import net.syneren.common.modules.modules.pets.command.PetsCommand;
import net.syneren.common.modules.modules.pets.command.PetsModuleCommand;
import net.syneren.common.modules.modules.pets.config.PetsConfig;
import net.syneren.common.modules.modules.pets.config.PetsSettings;
import net.syneren.common.modules.modules.pets.config.PetsTypeAdapter;
import net.syneren.common.modules.modules.pets.entity.ActivePet;
import net.syneren.common.modules.modules.pets.entity.OwnedPet;
import net.syneren.common.modules.modules.pets.entity.Pet;
import net.syneren.common.modules.modules.pets.entity.PetData;
import net.syneren.common.modules.modules.pets.entity.bat.CustomEntityBat;
import net.syneren.common.modules.modules.pets.entity.bat.OwnableBat;
import net.syneren.common.modules.modules.pets.enums.PetTier;
import net.syneren.common.modules.modules.pets.hook.PetCombatManager;
import net.syneren.common.modules.modules.pets.inventory.InventoryPetsManager;
import net.syneren.common.modules.modules.pets.skins.PetSkinListener;
import net.syneren.common.modules.modules.pets.skins.PetSkins;
import net.syneren.common.modules.modules.pets.tick.PetsEggTick;
import net.syneren.common.modules.modules.pets.tick.PetsTick;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.modules.modules.pets.utility.CustomEntitySpawn_1_8;
import net.syneren.common.modules.modules.pets.utility.EntityPetSpawn;
import net.syneren.common.modules.modules.pets.zookeeper.PetsZooKeeper;
import net.syneren.common.modules.modules.pets.zookeeper.ZooKeeperCommand;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.item.ItemNames;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.nbt.SafeNBT;
import net.syneren.common.utils.time.DurationFormatter;
import net.syneren.common.utils.version.NMSVersion;
import net.minecraft.server.v1_8_R3.EntityInsentient;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

public class PetsModule extends CommonModule {

    /**
     * Set true only at the very end of onEnable, so an early return after a registry load failure
     * leaves it false and onDisable then does nothing.
     */
    public static boolean ENABLED = false;
    /**
     * The custom adapter is registered against exactly this type, which is why serializeOwnedPet
     * passes it explicitly to Gson.
     */
    public static final Type TYPE = new TypeToken<OwnedPet>() {}.getType();
    /**
     * Static but rebuilt by every constructor call, each time with an adapter bound to the newest
     * module instance.
     */
    public static Gson GSON;

    @Getter private PolarPetManager polarPetManager;

    @Getter private PetsTick tick;
    @Getter private PetsEggTick eggTick;
    /**
     * Static and replaced on each onEnable, so it stays null until the first enable has run.
     */
    @Getter private static PetsRegistry registry;
    @Getter private PetsSettings settings;
    @Getter private ActivePetsData activePetsData;
    @Getter private PetsZooKeeper zooKeeper;
    @Getter private InventoryPetsManager inventoryPetsManager;
    @Getter private static PetSkins skins;

    // Set here on pre-1.16 servers; newer server types provide their own.
    @Getter @Setter private Class<? extends OwnableBat> entityBatClass;
    /**
     * Filled by onEnable with the 1.8 spawner only below 1.16; on newer servers it stays null
     * until something calls the setter.
     */
    @Getter @Setter private EntityPetSpawn<?> entityPetSpawn;

    @Getter @Setter private PetsVersionHook versionHook;

    public PetsModule() {
        // Built in the constructor, not onEnable, so GSON is usable before the module is enabled.
        GSON = new GsonBuilder().registerTypeAdapter(TYPE, new PetsTypeAdapter(this)).create();
   }

    @Override
    public ModuleConfig setupConfig() {
        return new PetsConfig(this);
    }

    public static final List<Listener> EXTERNAL_LISTENERS = new ArrayList<>();

    @Override
    public void onEnable() {
        // The registry has to come first because almost everything below reads it; the JSON flag
        // is set before load() is called, and on IOException enabling stops with ENABLED still
        // false.
        try {
            registry = new PetsRegistry();
            getRegistry().setUsingJson(getConfig().getBoolean("isUsingJson"));
            registry.load();
        } catch(IOException e) {
            e.printStackTrace();
            Logger.red("Can not enable PetsModule without PetsRegistry.");
            return;
        }

        // The module is attached only after a successful load.
        registry.setModule(this);

        activePetsData = new ActivePetsData();
        settings = new PetsSettings(this);
        zooKeeper = new PetsZooKeeper(this);
        skins = new PetSkins();

        // Unlike the registry, a skin load failure is only printed and enabling carries on.
        try {
            skins.load();
        } catch(IOException e) {
            e.printStackTrace();
        }

        // Fills the settings from config; the settings checks that follow depend on it having run.
        loadConfig();
        if(settings.isUsingPolar()) {
            polarPetManager = new PolarPetManager(this);
            polarPetManager.register();

            // Only the in-memory owned pets and hatching eggs read from the registry are cleared
            // here.
            if(settings.isSlaveServer()) {
                Logger.aqua("PetsModule is in slave mode, clearing owned pets data.");

                getRegistry().getOwnedPets().clear();
                getRegistry().getHatchingEggs().clear();
            }
        }

        inventoryPetsManager = new InventoryPetsManager(this);
        // Inventory data is loaded only in inventory-only mode, and that mode later skips both
        // scheduled tasks and the entity cleanup.
        if(settings.isInventoryOnly()) inventoryPetsManager.load();

        registerListener(new PetsListener(this), new PetsAbilitiesListener(), new PetSkinListener(this));

        // Hook into the combat log plugin when it is present.
        try {
            // Used only to test whether the combat log class exists; catching Throwable means a
            // missing class or a linkage error just skips the hook.
            Class.forName("net.jartex.combatlog.combat.CombatManager");

            registerListener(new PetCombatManager(this));
        } catch(Throwable ignored) {
        }

        if(!settings.isInventoryOnly()) {
            // The tick runs on the main thread every tick from the start, and the egg task runs
            // asynchronously every 20 ticks; both task ids are stored so onDisable can cancel
            // them.
            BukkitTask task = Bukkit.getServer().getScheduler().runTaskTimer(Core.getInstance(), tick = new PetsTick(this), 0L, 1L);
            tick.setTaskId(task.getTaskId());

            BukkitTask eggTask = Bukkit.getServer().getScheduler().runTaskTimerAsynchronously(Core.getInstance(), eggTick = new PetsEggTick(this), 0L, 20L);
            eggTick.setTaskId(eggTask.getTaskId());
        }

        registerCommand(new PetsModuleCommand(this), new PetsCommand(this));

        if(!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
            entityPetSpawn = new CustomEntitySpawn_1_8();
            entityBatClass = CustomEntityBat.class;

            // The cast through the raw Class type lets the bat class be passed where a Class<?
            // extends EntityInsentient> is expected.
            CustomEntitySpawn_1_8.registerEntity("Bat", 65, (Class<? extends EntityInsentient>) (Class) CustomEntityBat.class);
        } else {
            log("Pets module is not running on 1.8, the server type is expected to load their own bat & entity spawn instance.");
        }

        if(!settings.isInventoryOnly()) {
            // The callback only logs how many entity UUIDs were loaded for removal.
            getActivePetsData().load((uuids) -> log("Loaded " + uuids.size() + " entities to be removed."));
            getZooKeeper().load();

            if(settings.isUsingZooKeeper()) {
                registerCommand(new ZooKeeperCommand(this));
            }
        }

        if(!settings.isInventoryOnly()) {
            // Runs 100 ticks after enable, which is five seconds at 20 ticks per second. It
            // removes every entity in loaded chunks whose UUID is in the active pets data, and
            // also every small armor stand without a base plate, whether recorded or not.
            Core.getScheduler().runTaskLater(() -> {
                for(World w : Bukkit.getWorlds()) {
                    for(Chunk c : w.getLoadedChunks()) {
                        for(Entity e : c.getEntities()) {
                            if(getActivePetsData().getEntities().contains(e.getUniqueId())) e.remove();
                            else if(e instanceof ArmorStand) {
                                ArmorStand a = (ArmorStand) e;

                                if(a.isSmall() && !a.hasBasePlate()) e.remove();
                            }
                        }
                    }
                }
            }, 100L);
        }

        // Runs after settings.load() in loadConfig, outside the inventory-only guards, so ability
        // names and descriptions are available in every mode.
        settings.loadPetAbilityNames();
        settings.loadPetAbilityDescriptions();
        ENABLED = true;

        log("enabled");
    }

    /**
     * Brute force: for every pet and every tier it builds an egg stamped with the given UUID and
     * compares it with isSimilar, so an egg only matches if its NBT UUID is that same one. With 10
     * pets and 5 tiers, up to 50 eggs are built. The first match becomes a new unhatched pet at
     * level 1 with a food streak of 0; null is returned when nothing matches.
     */
    public OwnedPet fromEgg(UUID uuid, ItemStack egg) {
        for(Pet pet : getRegistry().getAllPets()) {
            for(PetTier tier : PetTier.CACHE) {
                ItemStack theirEgg = makeEgg(pet, uuid, tier);

                if(theirEgg.isSimilar(egg)) {
                    OwnedPet ownedPet = new OwnedPet();

                    ownedPet.setId(uuid);
                    ownedPet.setPet(pet);

                    PetData petData = new PetData();

                    petData.setPetTier(tier);
                    petData.setHatched(false);
                    petData.setLevel(1);
                    petData.setFoodStreak(0);

                    ownedPet.setData(petData);

                    // Saved to storage first and then added to the in-memory list, so the registry
                    // keeps both in step.
                    getRegistry().saveOwnedPet(ownedPet);
                    getRegistry().getOwnedPets().add(ownedPet);

                    return ownedPet;
                }
            }
        }

        return null;
    }

    @Override
    public void loadConfig() {
        getSettings().load();
    }

    /**
     * Matches either the type with spaces removed, ignoring case, or the id, ignoring case; for
     * example, type "Baby Dragon" matches "babydragon". The first pet in registry order wins, and
     * null means no match.
     */
    public Pet getPetByType(String type) {
        for(Pet pet : getRegistry().getAllPets()) {
            if(pet.getType().replace(" ", "").equalsIgnoreCase(type)) return pet;
            else if(pet.getId().equalsIgnoreCase(type)) return pet;
        }

        return null;
    }

    public ItemStack makeEgg(Pet pet, UUID petId, PetTier tier) {
        PlaceholderBuilder placeholderBuilder = getEggPlaceholder(tier);
        // The template is cloned so the registered pet's egg item is never altered.
        ItemBuilder petItem = new ItemBuilder(pet.getEgg().clone());

        // For example, a tier color plus "&l", the tier name, the color again, a space, the pet
        // type and " Egg".
        petItem.setName(tier.getColor() + "&l" + tier.getName() + tier.getColor() + " " + pet.getType() + " Egg");
        petItem.setLore(getSettings().getItemEggLore(), placeholderBuilder);

        ItemStack petItemStack = petItem.toItemStack();
        SafeNBT nbt = SafeNBT.get(petItemStack);

        if(nbt != null) {
            nbt.setString("petID", petId.toString());

            return nbt.apply(petItemStack);
        }

        // Returned when SafeNBT cannot read the stack, so callers get no item rather than one
        // without a petID.
        return null;
    }

    /**
     * The egg flag chooses both the base item (egg or head) and the lore template. A lore line
     * equal to "{pet_abilities}", ignoring case, is replaced by the description lines of each
     * ability; other lines are copied as they are.
     */
    public ItemStack makeItem(OwnedPet pet, PetMember member, PlaceholderBuilder placeholderBuilder, boolean egg) {
        ItemBuilder petItem = new ItemBuilder(!egg ? pet.getPet().getHead().clone() : pet.getPet().getEgg().clone());
        List<String> petItemLore = Lists.newArrayList();

        for(String l : !egg ? getSettings().getItemPetLore() : getSettings().getItemEggLore()) {
            if(l.equalsIgnoreCase("{pet_abilities}")) {
                for(PetAbility ability : pet.getData().getAbilities(pet.getPet()).values()) {
                    // Hides abilities that need a higher tier: a needed tier id of 3 on a pet of
                    // tier id 2 is skipped, and an ability with no needed tier is always shown.
                    if(ability.getNeededTier() != null && ability.getNeededTier().getId() > pet.getData().getPetTier().getId()) continue;

                    PlaceholderBuilder pb = new PlaceholderBuilder().append("{chance}", ability.getChance()).append("{multiplier}", ability.getMultiplier()).append("{ability_name}", ability.getAbilityType().getName(pet.getPet()));

                    // Each extra data entry is offered to the ability lines as "{extra_<key>}".
                    for(Map.Entry<String, String> stringStringEntry : pet.getData().getExtraData().entrySet()) {
                        pb.add("{extra_" + stringStringEntry.getKey() + "}", stringStringEntry.getValue());
                    }

                    double boostedChance = pet.getData().getExtraLevelChance(ability.getAbilityType());

                    pb.append("{level_boost_chance}", Util.format(boostedChance));

                    List<String> lore = new ArrayList<>(Arrays.asList(ability.getAbilityType().getDescription(pet.getPet())));

                    // The level bonus line is added only when the boosted chance is above zero.
                    if(boostedChance > 0) lore.add(Util.color(ability.getAbilityType().getColor() + "+" + Util.format(boostedChance) + "%&7 extra chance from pet level."));

                    // Ability placeholders are filled here; the whole lore, ability lines
                    // included, then goes through the caller's placeholders in setLore below.
                    petItemLore.addAll(Util.placeholders(lore, pb.getPlaceholders()));
                }
            } else petItemLore.add(l);
        }

        petItem.setName(pet.getData().getPetTier().getColor() + "&l" + pet.getData().getPetTier().getName() + pet.getData().getPetTier().getColor() + " " + pet.getPet().getType() + " " + (!egg ? "Pet" : "Egg"));
        petItem.setLore(petItemLore, placeholderBuilder);

        ItemStack petItemStack = petItem.toItemStack();
        SafeNBT nbt = SafeNBT.get(petItemStack);

        // Same petID tagging as makeEgg, but using the owned pet's own id.
        if(nbt != null) {
            nbt.setString("petID", pet.getId().toString());

            return nbt.apply(petItemStack);
        }

        return null;
    }

    public PlaceholderBuilder getPetPlaceHolder(OwnedPet pet) {
        // The name falls back to the pet type when unset. The birth time is formatted from epoch
        // milliseconds as MM-dd-yyyy HH:mm in the JVM's default time zone, and food shows
        // "&cNothing" when the pet has none.
        return new PlaceholderBuilder()
                .append("{pet_type}", pet.getPet().getType())
                .append("{pet_name}", pet.getData().getName() == null ? pet.getPet().getType() : pet.getData().getName())
                .append("{pet_tier}", pet.getData().getPetTier().getColor() + pet.getData().getPetTier().getName())
                .append("{pet_level}", pet.getData().getLevel())
                .append("{pet_experience}", pet.getData().getExperience())
                .append("{pet_experience_pretty}", pet.getData().getExperienceLore())
                .append("{pet_experience_percentage}", pet.getData().getExperiencePercentage())
                .append("{pet_food}", pet.getPet().getFood() != null ? ItemNames.lookup(pet.getPet().getFood()) : "&cNothing")
                .append("{pet_feed}", pet.getData().getNextFood())
                .append("{pet_status}", pet.getData().isExhausted() ? "&cYes" : "&aNo")
                .append("{pet_born}", new SimpleDateFormat("MM-dd-yyyy HH:mm").format(new Date(pet.getData().getBornSince())));
    }

    public PlaceholderBuilder getPetPlaceHolder(ActivePet pet) {
        // Produces the same keys as the OwnedPet overload, so lore templates work for both; keep
        // the two in step when adding a key.
        return new PlaceholderBuilder()
                .append("{pet_type}", pet.getPet().getType())
                .append("{pet_name}", pet.getData().getName() == null ? pet.getPet().getType() : pet.getData().getName())
                .append("{pet_tier}", pet.getData().getPetTier().getColor() + pet.getData().getPetTier().getName())
                .append("{pet_level}", pet.getData().getLevel())
                .append("{pet_experience}", pet.getData().getExperience())
                .append("{pet_experience_pretty}", pet.getData().getExperienceLore())
                .append("{pet_experience_percentage}", pet.getData().getExperiencePercentage())
                .append("{pet_food}", pet.getPet().getFood() != null ? ItemNames.lookup(pet.getPet().getFood()) : "&cNothing")
                .append("{pet_feed}", pet.getData().getNextFood())
                .append("{pet_status}", pet.getData().isExhausted() ? "&cYes" : "&aNo")
                .append("{pet_born}", new SimpleDateFormat("MM-dd-yyyy HH:mm").format(new Date(pet.getData().getBornSince())));
    }

    @Override
    public void onDisable() {
        // Skips shutdown entirely if enabling never finished, since the managers below may not
        // exist.
        if(!ENABLED) return;

        // Active pet data is saved before the registry is emptied.
        getActivePetsData().save();
        if(getSettings().isInventoryOnly()) {
        }

        // Keep the active pets so they can still be despawned after the registry is cleared.
        List<ActivePet> activePets = new ArrayList<>(getRegistry().getActivePets());

        getRegistry().getRegisteredPets().clear();
        getRegistry().getOwnedPets().clear();
        getRegistry().getActivePets().clear();

        if(!getSettings().isInventoryOnly()) {
            if(getZooKeeper() != null) getZooKeeper().onDisable();

            // Iterates the copy taken above, because the registry list has already been cleared.
            for(ActivePet activePet : activePets) activePet.remove();

            // Both task ids were only set when not inventory-only, which matches this guard.
            Bukkit.getServer().getScheduler().cancelTask(tick.getTaskId());
            Bukkit.getServer().getScheduler().cancelTask(eggTick.getTaskId());
        }

        ENABLED = false;

        log("disabled");
    }

    public void addAbility(PetAbilityType abilityType) {
        // The cast relies on setupConfig returning a PetsConfig.
        abilityType.setEnabled(true);

        ((PetsConfig) getConfig()).addAbility(abilityType);
    }

    public PlaceholderBuilder getEggPlaceholder(PetTier tier) {
        // The hatch time is in milliseconds and formatted in the long duration style.
        return new PlaceholderBuilder()
                .append("{pet_tier}", tier.getColor() + tier.getName())
                .append("{hatch_time}", DurationFormatter.LONG.formatMillis(tier.getHatchTime()));
    }

    public PlaceholderBuilder getEggPlaceholder(OwnedPet pet) {
        return getEggPlaceholder(pet.getData().getPetTier());
    }

    /**
     * Passing TYPE makes Gson use the PetsTypeAdapter registered in the constructor.
     */
    public String serializeOwnedPet(OwnedPet pet) {
        return GSON.toJson(pet, TYPE);
    }

}
