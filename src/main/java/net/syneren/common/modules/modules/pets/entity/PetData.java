/*
 * Holds one pet's saved state: tier, level, experience, hatch and birth times, feeding, skin,
 * abilities, and two keyed maps. It converts that state to and from two formats: a JSON object and
 * a Config tree. Only the JSON format carries extraData. Experience flows from addExperience to
 * setExperience to checkForLevelUp to levelUp, and any leftover experience goes back through
 * addExperience. Hatching and feeding are decided by comparing System.currentTimeMillis against
 * stored epoch-millisecond timestamps.
 */
package net.syneren.common.modules.modules.pets.entity;

import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import lombok.Getter;
import lombok.Setter;
import net.syneren.common.Core;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.ability.PetAbility;
import net.syneren.common.modules.modules.pets.ability.PetAbilityType;
import net.syneren.common.modules.modules.pets.enums.PetTier;
import net.syneren.common.modules.modules.pets.events.PetEarnExperienceEvent;
import net.syneren.common.modules.modules.pets.events.PetLevelUpEvent;
import net.syneren.common.modules.modules.pets.skins.PetSkin;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.gson.JsonBuilder;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.Bukkit;

@Getter
@Setter
public class PetData {
    /**
     * Twenty-four hours in milliseconds, 86,400,000.
     */
    public static final long DEFAULT_HATCH_TIME = TimeUnit.HOURS.toMillis(24);

    private PetTier petTier;
    private String name;
    private int foodStreak;
    private boolean hatched;
    /**
     * Epoch milliseconds; 0 means hatching has not started, which is what isHatching tests.
     */
    private long startedHatching = 0;
    private long bornSince = 0;
    private int level;
    private int experience;
    /**
     * Epoch milliseconds of the last feeding; 0 means never fed, which getNextFood and isExhausted
     * treat as due now.
     */
    private long lastFood;
    private PetSkin petSkin;
    /**
     * Extra proc chance accumulated per key by addProcChance and dropped by resetProcData; neither
     * writer persists it.
     */
    private Map<String, Double> procData = Maps.newHashMap();
    private Map<String, String> extraData = Maps.newHashMap();


    /**
     * Stored abilities; getAbilities(Pet) overwrites entries here in place, so those values are
     * saved by the next write.
     */
    private Map<PetAbilityType, PetAbility> abilities = Maps.newHashMap();

    /**
     * A level of 0, as on a fresh instance, is replaced by 1 and kept, so both writers save at
     * least 1.
     */
    public int getLevel() {
        if(level == 0)
            level = 1;
        return level;
    }

    /**
     * Produces the layout read(JsonObject) expects: flat scalars, extraData as an array of
     * key/value objects, an optional skin id, and abilities as an array of objects that each carry
     * their type name.
     */
    public JsonObject write() {
        JsonBuilder.JsonObjectBuilder builder = JsonBuilder.object()
                .add("level", getLevel())
                .add("experience", getExperience())
                .add("name", getName())
                .add("foodStreak", getFoodStreak())
                .add("hatched", isHatched())
                .add("startedHatching", getStartedHatching())
                .add("bornSince", getBornSince())
                .add("lastFood", getLastFood())
                .consume(b -> {
                    JsonBuilder.JsonArrayBuilder array = JsonBuilder.array();
                    for(Map.Entry<String, String> extraEntry : extraData.entrySet()) {
                        array.add(JsonBuilder.object()
                                .add("key", extraEntry.getKey())
                                .add("value", extraEntry.getValue()).build());
                    }
                    b.add("extraData", array.build());
                })
                .add("tier", getPetTier().name())
                .consume(b -> {
                    // The skin key is left out when no skin is set, so the reader's has("skin")
                    // check skips it.
                    if (petSkin != null)
                        b.add("skin", petSkin.getId());
                });
        JsonBuilder.JsonArrayBuilder arrayBuilder = JsonBuilder.array();
        for(Map.Entry<PetAbilityType, PetAbility> abilityEntry : abilities.entrySet()) {
            PetAbility ability = abilityEntry.getValue();
            arrayBuilder.add(JsonBuilder.object()
                    .add("chance", ability.getChance())
                    .add("multiplier", ability.getMultiplier())
                    .add("cooldown", ability.getCooldown())
                    .add("type", ability.getAbilityType().name())
                    .build());
        }
        builder.add("abilities", arrayBuilder.build());
        return builder.build();
    }

    /**
     * Abilities are nested as "abilities.<type>.chance" and similar, with the enum's string form
     * as the section key; read(Config) upper-cases these keys back into PetAbilityType values.
     */
    public void write(Config config) {
        config.set("level", getLevel());
        config.set("experience", getExperience());
        config.set("name", name);
        config.set("foodStreak", foodStreak);
        config.set("hatched", hatched);
        config.set("startedHatching", startedHatching);
        config.set("bornSince", bornSince);
        config.set("lastFood", lastFood);
        config.set("tier", petTier.name());
        config.set("skin", petSkin != null ? petSkin.getId() : null);

        for(Map.Entry<PetAbilityType, PetAbility> abilityEntry : abilities.entrySet()) {
            config.set("abilities." + abilityEntry.getKey() + ".chance", abilityEntry.getValue().getChance());
            config.set("abilities." + abilityEntry.getKey() + ".multiplier", abilityEntry.getValue().getMultiplier());
            config.set("abilities." + abilityEntry.getKey() + ".cooldown", abilityEntry.getValue().getCooldown());
        }
    }

    /**
     * level, experience, foodStreak, hatched, startedHatching, bornSince and tier must be present,
     * since Gson's get returns null for a missing key. name, extraData, lastFood, skin and
     * abilities are optional.
     */
    public static PetData read(JsonObject object) {
        PetData petData = new PetData();
        petData.setLevel(object.get("level").getAsInt());
        // Caps a stored level at 100, the same ceiling that levelUp and checkForLevelUp enforce.
        if(petData.getLevel() > 100) {
            petData.setLevel(100);
        }
        petData.setExperience(object.get("experience").getAsInt());
        petData.setFoodStreak(object.get("foodStreak").getAsInt());
        petData.setHatched(object.get("hatched").getAsBoolean());
        petData.setStartedHatching(object.get("startedHatching").getAsLong());
        petData.setBornSince(object.get("bornSince").getAsLong());

        // A hatched pet with no birth time gets the load time, so its age counts from now.
        if(petData.isHatched() && petData.getBornSince() <= 0)
            petData.setBornSince(System.currentTimeMillis());

        if(object.has("name") && !object.get("name").isJsonNull()) {
            try {
                petData.setName(object.get("name").getAsString());
            } catch (NullPointerException ignored) {

            }
        }
        if(object.has("extraData")) {
            JsonArray array = object.get("extraData").getAsJsonArray();
            for(JsonElement jsonElement : array) {
                JsonObject extraObject = jsonElement.getAsJsonObject();
                petData.getExtraData().put(extraObject.get("key").getAsString(), extraObject.get("value").getAsString());
            }
        }

        if(object.has("lastFood")){
            petData.setLastFood(object.get("lastFood").getAsLong());
        }

        // Tier names are matched case-insensitively; an unknown name makes valueOf throw out of
        // read.
        petData.setPetTier(PetTier.valueOf(object.get("tier").getAsString().toUpperCase()));
        // A skin id that is not in the module's skin map leaves petSkin null.
        if(object.has("skin") && PetsModule.getSkins() != null) {
            PetSkin skin = PetsModule.getSkins().get(object.get("skin").getAsString());
            if(skin != null)
                petData.setPetSkin(skin);
        }
        Map<PetAbilityType, PetAbility> abilities = Maps.newHashMap();
        if(object.has("abilities")) {
            JsonArray array = object.get("abilities").getAsJsonArray();
            for(JsonElement e : array) {
                JsonObject o = e.getAsJsonObject();
                // Unlike the Config reader, an unknown ability type is not caught here and aborts
                // the whole read.
                PetAbilityType abilityType = PetAbilityType.valueOf(o.get("type").getAsString().toUpperCase());
                PetAbility petAbility = new PetAbility();
                petAbility.setAbilityType(abilityType);
                petAbility.setChance(o.get("chance").getAsDouble());
                petAbility.setCooldown(o.get("cooldown").getAsLong());
                petAbility.setMultiplier(o.get("multiplier").getAsDouble());
                abilities.put(abilityType, petAbility);
            }
        }
        petData.setAbilities(abilities);
        return petData;
    }

    /**
     * Reads the keys written by write(Config); missing numeric keys fall back to whatever defaults
     * Config supplies.
     */
    public static PetData read(Config config) {
        PetData petData = new PetData();
        petData.setLevel(config.getInt("level"));
        petData.setName(config.getString("name"));
        petData.setFoodStreak(config.getInt("foodStreak"));
        petData.setHatched(config.getBoolean("hatched"));
        petData.setStartedHatching(config.getLong("startedHatching"));
        petData.setBornSince(config.getLong("bornSince"));

        if(petData.isHatched() && petData.getBornSince() <= 0)
            petData.setBornSince(System.currentTimeMillis());

        petData.setExperience(config.getInt("experience"));
        petData.setLastFood(config.getLong("lastFood"));
        petData.setPetTier(PetTier.valueOf(config.getString("tier").toUpperCase()));
        if(PetsModule.getSkins() != null) {
            // When no skin is stored, the empty default id is looked up, and the skin stays unset
            // unless that lookup finds one.
            PetSkin skin = PetsModule.getSkins().get(config.getString("skin", ""));
            if(skin != null)
                petData.setPetSkin(skin);
        }

        Map<PetAbilityType, PetAbility> abilities = Maps.newHashMap();
        if(config.contains("abilities")) {
            for(String ability : config.getConfigurationSection("abilities").getKeys(false)) {
                try {
                    // Section keys that name no PetAbilityType are skipped by the catch below, and
                    // loading continues.
                    PetAbilityType abilityType = PetAbilityType.valueOf(ability.toUpperCase());
                    PetAbility petAbility = new PetAbility();
                    petAbility.setAbilityType(abilityType);
                    petAbility.setChance(config.getDouble("abilities." + ability + ".chance"));
                    petAbility.setCooldown(config.getLong("abilities." + ability + ".cooldown"));
                    petAbility.setMultiplier(config.getDouble("abilities." + ability + ".multiplier"));
                    abilities.put(abilityType, petAbility);
                } catch (IllegalArgumentException ignored){}

            }
        }

        petData.setAbilities(abilities);
        return petData;
    }

    /**
     * True only between startHatching and the point where hatched is set.
     */
    public boolean isHatching() {
        return getStartedHatching() > 0 && !hatched;
    }

    public void startHatching() {
        setStartedHatching(System.currentTimeMillis());
    }

    /**
     * Example: if hatching started at T and the tier hatch time is 86,400,000 ms, this is true
     * from T+86,400,000 on.
     */
    public boolean shouldHatch() {
        return System.currentTimeMillis() >= startedHatching + getPetTier().getHatchTime();
    }

    public Map<PetAbilityType, PetAbility> getAbilities(Pet petType) {
        Map<PetAbilityType, PetAbility> abilityMap = Maps.newHashMap();
        // merges the pet type's abilities for this tier into the stored abilities
        for(Map.Entry<PetAbilityType, Map<PetTier, PetAbility>> ability : petType.getAbilities().entrySet()) {
            if(ability.getValue().containsKey(petTier)) {
                PetAbility petAbility = ability.getValue().get(petTier);
                // Abilities that need a higher tier than the pet's are left out of the stored map.
                if(petAbility.getNeededTier() != null)
                    if(petAbility.getNeededTier().getId() > getPetTier().getId())
                        continue;

                abilities.put(ability.getKey(), ability.getValue().get(petTier));
            }
        }

        // Filters the merged map again, so abilities already stored from disk that need a higher
        // tier are also excluded from the result.
        for(Map.Entry<PetAbilityType, PetAbility> abilityEntry : abilities.entrySet()) {
            if(abilityEntry.getValue().getNeededTier() != null)
                if(abilityEntry.getValue().getNeededTier().getId() > getPetTier().getId())
                    continue;
            abilityMap.put(abilityEntry.getKey(), abilityEntry.getValue());
        }

        return abilityMap;
    }


    /**
     * Sums the requirement of every level from 1 to the current level, then adds current
     * experience. At level 2 that is 186 + 199 = 385 plus experience.
     */
    public int getTotalExperience() {
        int totalExperience = 0;
        for (int i = 1; i <= getLevel(); i++) {
            totalExperience += neededGamesExperience(i);
        }

        totalExperience += getExperience();
        return totalExperience;
    }

    /**
     * Shows progress toward the next level, rounded to two places. Example: level 1 with 98
     * experience gives 98*100/199 = 49.246…, shown as 49.25.
     */
    public double getExperiencePercentage() {
        float percentage = (getExperience() * 100F) / (neededGamesExperience(getLevel() + 1));
        return Util.round(percentage, 2);
    }

    /**
     * Draws one yellow bar per 2 percent, then pads with white bars to 50 visible characters after
     * color codes are stripped. At 49.25% the loop runs for i = 0 to 48, giving 25 yellow and 25
     * white bars. At 0 experience every bar is white.
     */
    public String getExperienceLore() {
        StringBuilder b = new StringBuilder();
        float percentage = (getExperience() * 100F) / (neededGamesExperience(getLevel() + 1));

        int i = 0;

        while (i <= percentage) {
            if (experience == 0) {
                i += 2;
                continue;
            }

            b.append(Util.color("&e|"));
            i += 2;
        }

        while (Util.strip(b.toString()).length() < 50) {
            b.append(Util.color("&f|"));
        }

        return b.toString();
    }

    /**
     * Up to level 35 the cost is 150 + (n+5)² plus a step bonus of 100 to 400. Level 12 costs
     * 150+289+100 = 539, and level 35 costs 2150. Levels 36–65 use (1.4n)², so 36 costs 2540.
     * Above 65 the cost is (1.65n)², so 66 costs 11859.
     */
    public int neededGamesExperience(int nextLevel) {
        if (nextLevel < 1) {
            throw new IllegalStateException("Next level could not be under 1.");
        }

        if(nextLevel <= 35) {
            int addExtra = 0;

            if (nextLevel > 10 && nextLevel <= 15) {
                addExtra = 100;
            } else if (nextLevel > 15 && nextLevel <= 20) {
                addExtra = 200;
            } else if (nextLevel > 20 && nextLevel <= 25) {
                addExtra = 300;
            } else if (nextLevel > 25){
                addExtra = 400;
            }

            return (int) Math.floor(150 + Math.pow(nextLevel + 5, 2)) + addExtra;
        }

        if(nextLevel <= 65) {
            return (int) Math.floor(Math.pow((nextLevel * 1.4), 2));
        }

        return (int) Math.floor(Math.pow((nextLevel * 1.65), 2));
    }

    /**
     * Listeners of the earn event may change the amount before it is applied. Each call, including
     * the recursive calls for leftovers, schedules its own asynchronous save.
     */
    public void addExperience(PetMember member, OwnedPet ownedPet, int amount) {
        PetEarnExperienceEvent earnExperienceEvent = new PetEarnExperienceEvent(ownedPet, amount);
        Bukkit.getServer().getPluginManager().callEvent(earnExperienceEvent);
        int experience = earnExperienceEvent.getAmount();
        setExperience(member, ownedPet, getExperience() + experience, true);
        Core.getScheduler().runTaskAsynchronously(() -> PetsModule.getRegistry().saveOwnedPet(ownedPet));
    }

    /**
     * The level is raised before the event fires, so listeners see the new level. Experience is
     * then zeroed without another level check.
     */
    public void levelUp(PetMember member, OwnedPet ownedPet) {
        if(getLevel() >= 100) {
            return;
        }
        int newLevel = getLevel() + 1;
        setLevel(newLevel);
        PetLevelUpEvent levelUpEvent = new PetLevelUpEvent(member, ownedPet, newLevel);
        Bukkit.getServer().getPluginManager().callEvent(levelUpEvent);

        setExperience(member, ownedPet, 0, false);
    }

    /**
     * Negative totals are clamped to 0; only the checkForLevelUp flag leads to a level check.
     */
    public void setExperience(PetMember member, OwnedPet ownedPet, int experience, boolean checkForLevelUp) {
        this.experience = experience;
        if (this.experience < 0) {
            this.experience = 0;
        }
        if(checkForLevelUp)
            checkForLevelUp(member, ownedPet);
    }

    /**
     * Example: level 10 with 700 experience needs 506 for level 11. The pet levels up, and the 194
     * left over is added again through addExperience, which can level it up once more.
     */
    public void checkForLevelUp(PetMember member, OwnedPet ownedPet) {
        int neededExperience = neededGamesExperience(getLevel() + 1);
        int currentExperience = getExperience();

        if (currentExperience >= neededExperience && getLevel() < 100) {
            levelUp(member, ownedPet);
            int leftovers = currentExperience - neededExperience;

            if (leftovers > 0) {
                addExperience(member, ownedPet, leftovers);
            }
        }
    }

    public double getExtraProcChance(String key) {
        return procData.getOrDefault(key, 0.0);
    }

    /**
     * Additive: a key with no entry starts from 0.0.
     */
    public void addProcChance(String key, double multiplier) {
        procData.put(key, getExtraProcChance(key) + multiplier);
    }

    public void resetProcData(String key) {
        procData.remove(key);
    }

    /**
     * The boost table is indexed by tier ordinal, and 0 is returned when there is no table or no
     * entry for this tier. This reads the raw level field, so an unset level of 0 yields 0.
     */
    public double getExtraLevelChance(PetAbilityType type) {
        int index = petTier.ordinal();

        if(type.getLevelBoosts() == null)
            return 0;
        if(index >= type.getLevelBoosts().length)
            return 0;

        return type.getLevelBoosts()[index].getExtraPerLevel() * level;
    }

    /**
     * Uses the same tier-ordinal lookup and fallback to 0 as getExtraLevelChance.
     */
    public double getMaxLevelChance(PetAbilityType type) {
        int index = petTier.ordinal();

        if(type.getLevelBoosts() == null)
            return 0;
        if(index >= type.getLevelBoosts().length)
            return 0;

        return type.getLevelBoosts()[index].getMaxChance();
    }

    /**
     * Returns a color-coded "Now" when the pet was never fed or the cooldown has passed. Otherwise
     * it returns the concise time left until getNextFoodTime.
     */
    public String getNextFood() {
        if(getLastFood() == 0)
            return "&aNow";
        if(System.currentTimeMillis() >= getNextFoodTime())
            return "&aNow";
        else {
            return DurationFormatter.CONCISE.formatDateDiffMillis(getNextFoodTime());
        }
    }

    /**
     * Uses the same conditions as getNextFood: the pet is exhausted when never fed or when the
     * feed cooldown has elapsed.
     */
    public boolean isExhausted() {
        if(getLastFood() == 0)
            return true;
        if(System.currentTimeMillis() >= getNextFoodTime())
            return true;
        return false;
    }

    /**
     * Fixed at six hours, 21,600,000 ms, for every tier.
     */
    public long getFeedCooldown() {
        return TimeUnit.HOURS.toMillis(6);
    }

    /**
     * Example: fed at T, the pet can be fed again at T+21,600,000.
     */
    public long getNextFoodTime() {
        return getLastFood() + getFeedCooldown();
    }

}
