/*
 * One player's instance of an inventory pet type, identified by a UUID and carrying a level, the
 * experience gathered toward the next level, and the time its abilities were last used. toItem
 * renders it as an item whose name and lore are filled from these values and which is tagged with
 * the UUID in NBT. addExperience feeds checkForLevelUp, which may level up and carry any surplus
 * into the next level, and it saves the pet asynchronously through InventoryPetsManager.
 * activateAbility runs the type's abilities under one shared cooldown, and serialize/deserialize
 * map the state to a JSON object.
 */
package net.syneren.common.modules.modules.pets.inventory;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.ability.PetAbility;
import net.syneren.common.modules.modules.pets.ability.PetAbilityActivation;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.ObjectSet;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.nbt.SafeNBT;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.NumberConversions;
import org.jetbrains.annotations.NotNull;

public class OwnedInventoryPet implements GsonSerializable {

    @Getter
    private final UUID uuid;
    @Getter
    private final InventoryPet pet;

    @Getter @Setter
    private int level = 1;
    @Getter @Setter
    private int experience;
    /**
     * Epoch milliseconds of the last activation. The default 0 means any cooldown has already
     * elapsed.
     */
    @Getter @Setter
    private long abilityUsed;

    public ItemStack toItem() {

        List<ObjectSet<String, String>> placeholders = new PlaceholderBuilder()
                .append("{level}", level)
                .append("{exp}", Util.format(experience))
                .append("{exp_needed}", Util.format(neededExperience(level + 1)))
                .append("{exp_percentage}", getExperiencePercentage())
                .append("{exp_pretty}", getExperienceLore()).getPlaceholders();

        // The template icon is cloned so that filling in placeholders never changes the shared pet
        // type's icon.
        ItemBuilder itemBuilder = new ItemBuilder(pet.getIcon().clone());

        List<String> lore = itemBuilder.getLore();
        List<String> actualLore = new ArrayList<>();

        for (String s : lore) {

            // A lore line equal to {abilities}, ignoring case, is replaced by every ability's
            // description, filled with that ability's own chance, multiplier, cooldown and timer
            // values for the current level.
            if (s.equalsIgnoreCase("{abilities}")) {

                for (PetAbility ability : pet.getAbilities()) {

                    PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();
                    placeholderBuilder.append("{chance}", ability.getChance())
                            .append("{multiplier}", ability.getMultiplier(getPet(), level))
                            .append("{cooldown}", DurationFormatter.LONG.formatMillis(ability.getCooldown()))
                            .append("{timer}", DurationFormatter.LONG.format(ability.getTimer(getPet(), level)));

                    ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(ability.getAbilityType().getDescription()));

                    actualLore.addAll(Util.placeholders(arrayList, placeholderBuilder.getPlaceholders()));
                }

                continue;
            }

            actualLore.add(Util.placeholder(s, placeholders));
        }

        ItemStack itemStack = itemBuilder
                .setLore(actualLore)
                .setName(itemBuilder.toItemStack().getItemMeta().getDisplayName(), placeholders)
                .toItemStack();

        // The inventoryPetID tag is what getUuidFromPetItem reads. If SafeNBT.get returns null,
        // the item is returned untagged and the listener will not recognize it.
        SafeNBT nbt = SafeNBT.get(itemStack);

        if (nbt != null) {

            nbt.setString("inventoryPetID", uuid.toString());
            return nbt.apply(itemStack);
        }

        return itemStack;
    }

    /**
     * Get the total experience of the pet.
     *
     * @return total exp.
     */
    public int getTotalExperience() {

        int totalExperience = 0;

        // Sums neededExperience for levels 1 through the current level. At level 3 that is 200 +
        // 400 + 600 = 1200, plus the current experience.
        for (int i = 1; i <= getLevel(); i++)
            totalExperience += neededExperience(i);

        // The current level tracked experience.
        totalExperience += getExperience();

        return totalExperience;
    }

    /**
     * Get the percentage of the leveling
     *
     * @return the percentage
     */
    public double getExperiencePercentage() {

        // Progress toward the next level. At level 1 with 150 exp: 150 * 100 / 400 = 37.5.
        float percentage = getExperience() * 100f / neededExperience(getLevel() + 1);

        return Util.round(percentage, 2);
    }

    /**
     * Get the experience lore.
     *
     * @return experience lore
     */
    public String getExperienceLore() {

        StringBuilder b = new StringBuilder();
        float percentage = getExperience() * 100f / neededExperience(getLevel() + 1);

        // One yellow bar is added per 2 percentage points, from 0 up to the percentage inclusive,
        // and none when experience is 0. At 37.5% that is 19 bars, after which white bars pad the
        // stripped text to 50.
        for (int i = 0; i <= percentage;) {

            if (experience == 0) {
                i += 2;
                continue;
            }

            b.append(Util.color("&e|"));

            i += 2;
        }

        while (Util.strip(b.toString()).length() < 50)
            b.append(Util.color("&f|"));

        return b.toString();
    }

    /**
     * Get the needed EXP required for the next level up
     *
     * @return exp
     */
    public int neededExperience(int nextLevel) {

        // Reaching level n needs n * 200 experience gathered at level n - 1, so going from level 1
        // to 2 needs 400.
        if (nextLevel < 1)
            throw new IllegalStateException("Next level could not be under 1.");

        return nextLevel * 200;
    }

    /**
     * Add experience to the {@link OwnedInventoryPet}.
     *
     * @param amount exp to add
     */
    public void addExperience(PetMember member, int amount) {

        setExperience(member, getExperience() + amount, true);

        // The save runs off the main thread on every call, including the recursive calls made for
        // leftover experience.
        Core.getScheduler()
                .runTaskAsynchronously(() -> Core.getModuleManager().get(PetsModule.class).getInventoryPetsManager().savePet(this));
    }

    /**
     * Level up a pet.
     */
    public void levelUp(PetMember member) {

        int newLevel = getLevel() + 1;

        setLevel(newLevel);
        // Experience is reset without a level check, and checkForLevelUp then re-adds any surplus.
        setExperience(member, 0, false);
    }

    /**
     * Set the experience of a pet.
     *
     * Checks for a level-up if requested.
     *
     * @param experience  new exp
     * @param levelUpdate to update level
     */
    public void setExperience(PetMember member, int experience, boolean levelUpdate) {

        this.experience = experience;

        // Negative values are clamped to 0.
        if (this.experience < 0)
            this.experience = 0;

        if (levelUpdate)
            checkForLevelUp(member);
    }

    /**
     * Checks if the pet is able to level up.
     *
     */
    public void checkForLevelUp(PetMember member) {

        final int neededExperience = neededExperience(getLevel() + 1);
        final int currentExperience = getExperience();

        // Surplus carries over recursively. At level 1 with 1000 exp: 400 is needed, so the pet
        // reaches level 2 with 600 left. Adding that 600 meets the 600 needed for level 3, leaving
        // 0.
        if (currentExperience >= neededExperience) {

            levelUp(member);

            int leftovers = currentExperience - neededExperience;

            if (leftovers > 0)
                addExperience(member, leftovers);
        }
    }

    /**
     * Create a file name for a pet.
     *
     * @return file name
     */
    public String toFileName() {

        return uuid.toString() + ".json";
    }

    public static OwnedInventoryPet deserialize(InventoryPetsManager manager, JsonElement element) {

        Preconditions.checkArgument(element.isJsonObject());

        JsonObject asJsonObject = element.getAsJsonObject();

        // uuid and pet are required keys. The other keys are optional and keep their defaults of
        // level 1, 0 experience and abilityUsed 0 when absent.
        OwnedInventoryPet ownedInventoryPet = new OwnedInventoryPet(UUID.fromString(asJsonObject.get("uuid").getAsString()), manager.getPet(asJsonObject.get("pet").getAsString()));

        if (asJsonObject.has("abilityUsed"))
            ownedInventoryPet.setAbilityUsed(asJsonObject.get("abilityUsed").getAsLong());

        // Lombok's single-argument setter assigns exp directly, with no clamping or level-up
        // check.
        if (asJsonObject.has("exp"))
            ownedInventoryPet.setExperience(asJsonObject.get("exp").getAsInt());

        if (asJsonObject.has("level"))
            ownedInventoryPet.setLevel(asJsonObject.get("level").getAsInt());

        return ownedInventoryPet;
    }

    @Override
    @NotNull
    public JsonElement serialize() {

        // The key names must match those read in deserialize.
        return JsonBuilder.object()
                .add("level", level)
                .add("exp", experience)
                .add("uuid", uuid.toString())
                .add("abilityUsed", abilityUsed)
                .add("pet", pet.getId())
                .build();
    }

    /**
     * Activate the pet ability.
     *
     */
    public boolean activateAbility(PetMember petMember) {

        boolean activated = false;

        for (PetAbility ability : pet.getAbilities()) {

            long cooldown = ability.getCooldown();

            // The permission value lowers each cooldown by that percentage, rounded up. A cooldown
            // of 60000 ms with 25 becomes 60000 - 15000 = 45000 ms.
            int amountFromPermissionBaseMin = petMember.getAmountFromPermissionBaseMax("grizzly.pets.extra.cooldown", 50);

            if (amountFromPermissionBaseMin > 0) {

                cooldown -= NumberConversions.ceil(cooldown * amountFromPermissionBaseMin / 100.0);
            }

            // The cooldown is shared by all abilities because they all check the one abilityUsed
            // time. Any ability still cooling down, or any activation that fails, stops the
            // remaining abilities.
            if (abilityUsed + cooldown >= System.currentTimeMillis()) {

                petMember.msgPrefix("&c", "This pet is still on cooldown: &7" + DurationFormatter.LONG.formatDateDiffMillis(abilityUsed+cooldown));
                if (activated)
                    this.abilityUsed = System.currentTimeMillis();
                return false;
            }

            PetAbilityActivation activation = ability.getAbilityType().getActivation();

            // Abilities whose type has no activation are skipped without ending the loop.
            if (activation == null)
                continue;

            if (!activation.onActivate(petMember, this, ability)) {
                if (activated)
                    this.abilityUsed = System.currentTimeMillis();
                return false;
            }

            activated = true;
        }

        // Reached only when no ability was cooling down or failed, which includes a pet type with
        // no abilities. The shared timestamp is set and true is returned.
        this.abilityUsed = System.currentTimeMillis();
        return true;
    }

    public OwnedInventoryPet(UUID uuid, InventoryPet pet) {
        this.uuid = uuid;
        this.pet = pet;
    }
}
