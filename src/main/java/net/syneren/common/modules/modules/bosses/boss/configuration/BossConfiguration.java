/*
 * Loads one boss's settings from its own YAML file in the bosses folder, named after the boss
 * type's internal name. addToFile seeds defaults: a timer spawn rule, a disabled kill rule,
 * location, zone, health, an evolver item and, when the file has no drops, one example drop.
 * loadConfig then reads the file back into the fields that the getters return. Until loadConfig
 * runs, the getters return the hard-coded field values and a null rule list, and each later call
 * rebuilds rules and drops from scratch. A bad item or drop entry is reported through the module's
 * error method and skipped.
 */
package net.syneren.common.modules.modules.bosses.boss.configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.BossesModule;
import net.syneren.common.modules.modules.bosses.boss.drop.BossDrop;
import net.syneren.common.modules.modules.bosses.boss.drop.BossDropRandom;
import net.syneren.common.modules.modules.bosses.boss.enums.BossType;
import net.syneren.common.modules.modules.bosses.boss.spawnrules.SpawnRule;
import net.syneren.common.modules.modules.fragments.Fragment;
import net.syneren.common.modules.modules.fragments.FragmentsModule;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.config.ConfigUtil;
import net.syneren.common.utils.config.SynerenConfig;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

public class BossConfiguration extends SynerenConfig {

    private final BossType bossType;
    private double health = 5000;
    private boolean enabled = false;

    /**
     * Null until the first loadConfig call, which replaces it with a new list each time.
     */
    private List<SpawnRule> spawnRules;

    private LazyLocation location = new LazyLocation("world", 0.0, 64.0, 0.0);
    private ItemStack evolverItem;
    private String zone;

    private int droppedExperience = 0;
    /**
     * loadConfig clears and refills this same list, and getDrops returns it directly, so callers
     * see the contents change after a reload.
     */
    private List<BossDrop> drops = new ArrayList<>();


    public BossConfiguration(BossType bossType) {
        // Each boss type gets its own file in the bosses folder, matching the bosses/<internal
        // name>.yml path used in the error messages below.
        super(Core.getPlugin(), "bosses", bossType.getInternalName());
        this.bossType = bossType;
    }

    @Override
    public void addToFile(FileConfiguration file) {
        file.addDefault("spawning.enabled", enabled);
        List<Map<String, Object>> spawnRules = new ArrayList<>();

        Map<String, Object> rule = new HashMap<>();
        rule.put("type", "timer");
        rule.put("enabled", true);
        Map<String, Object> payload = new HashMap<>();
        // An existing spawning.timer value is carried into the timer rule's payload; otherwise the
        // default is TimeUnit.HOURS.toMillis(1), which is 3,600,000 ms.
        payload.put("timer", file.contains("spawning.timer") ? file.getLong("spawning.timer") : TimeUnit.HOURS.toMillis(1));
        rule.put("payload", payload);

        spawnRules.add(rule);

        // This second example rule is off by default and shows the kill_dungeon_mobs payload
        // shape, a mob type plus an amount.
        Map<String, Object> killRule = new HashMap<>();
        killRule.put("type", "kill_dungeon_mobs");
        killRule.put("enabled", false);
        Map<String, Object> killPayload = new HashMap<>();
        killPayload.put("type", "blue_barry_badger");
        killPayload.put("amount", 10);
        killRule.put("payload", killPayload);

        spawnRules.add(killRule);

        file.addDefault("spawning.rules", spawnRules);

        // These defaults come from the field's initial location, so a new file gets world at block
        // 0, 64, 0.
        file.addDefault("spawning.location.world", location.getWorldName());
        file.addDefault("spawning.location.x", location.getBlockX());
        file.addDefault("spawning.location.y", location.getBlockY());
        file.addDefault("spawning.location.z", location.getBlockZ());

        file.addDefault("spawning.zone", "Zone Name");

        file.addDefault("health", 5000);

        file.addDefault("evolver-item.id", 0);
        file.addDefault("evolver-item.name", "&aEvolver Item");
        file.addDefault("evolver-item.lore", Collections.singletonList("&7Lore placeholder"));
        file.addDefault("evolver-item.material", "GRASS");

        file.addDefault("drops.kill_experience", 0);

        // loadConfig turns every key under drops into a real drop, so the example is only seeded
        // when the file has no drops section of its own.
        if (!file.contains("drops")) {
            file.addDefault("drops.example.chance", 0.5f);
            file.addDefault("drops.example.cooldown", 0);
            file.addDefault("drops.example.log-drop", false);
            file.addDefault("drops.example.evolved-item", false);
            file.addDefault("drops.example.drop-item", true);
            file.addDefault("drops.example.item.id", 1);
            file.addDefault("drops.example.item.name", "&aExample Drop");
            file.addDefault("drops.example.item.lore", Collections.singletonList("&7Lore placeholder"));
            file.addDefault("drops.example.item.material", "STONE");
            file.addDefault("drops.example.required-permissions", new ArrayList<>());
            file.addDefault("drops.example.permission-multiplier.example-permission", 1);
            file.addDefault("drops.example.commands", new ArrayList<>());
            file.addDefault("drops.example.top", 10);
        }
    }

    public void loadConfig(BossesModule module) {
        // Clearing first keeps a reload from stacking a second copy of every drop onto the list.
        drops.clear();
        enabled = getBoolean("spawning.enabled");

        spawnRules = new ArrayList<>();
        // The rules are read as a list of mappings; any entry that isn't a Map is skipped, and
        // each Map is wrapped as a ConfigurationSection for SpawnRule.load.
        if (isList("spawning.rules")) {
            for (Object actionSection : getList("spawning.rules")) {
                if (actionSection instanceof Map) {
                    final Map<?, ?> map = (Map<?, ?>) actionSection;
                    final ConfigurationSection action = ConfigUtil.toConfigurationSection(map);
                    spawnRules.add(SpawnRule.load(action));
                }
            }
        }
        // The coordinates are read as doubles, although addToFile wrote whole block coordinates.
        location = new LazyLocation(getString("spawning.location.world"), getDouble("spawning.location.x"), getDouble("spawning.location.y"), getDouble("spawning.location.z"));
        zone = getString("spawning.zone");

        health = getDouble("health", 5000);
        droppedExperience = getInt("drops.kill_experience", 0);

        // If building the item fails, evolverItem keeps its previous value, which is null on the
        // first load.
        try {
            evolverItem = ItemBuilder.of(new ConfigItem(this, "evolver-item")).toItemStack();
        } catch (Exception e) {
            module.error("Invalid dummy item was found in bosses/" + bossType.getInternalName() + ".yml (evolver-item)");
            e.printStackTrace();
        }

        // Each key under drops is one drop, except kill_experience, which shares the section as a
        // plain number. The try block is per key, so one broken drop skips only itself.
        for (String index : getConfigurationSection("drops").getKeys(false)) {
            try {
                if (index.equalsIgnoreCase("kill_experience")) continue;

                ConfigurationSection section = getConfigurationSection("drops." + index);

                float chance = (float) section.getDouble("chance", 0.5);
                long cooldown = section.getLong("cooldown", 0);
                boolean evolvedItem = section.getBoolean("evolved-item", false);
                boolean logDrop = section.getBoolean("log-drop", false);
                boolean dropItem = section.getBoolean("drop-item", true);
                List<String> requiredPermissions = section.getStringList("required-permissions");
                Map<String, Double> permissionMultiplier = new HashMap<>();

                // Each child key is a permission name, mapped to its multiplier; for example, the
                // seeded example-permission reads as 1.0.
                if (section.contains("permission-multiplier")) {
                    for (String permission : section.getConfigurationSection("permission-multiplier").getKeys(false)) {
                        permissionMultiplier.put(permission, section.getDouble("permission-multiplier." + permission));
                    }
                }

                int top = section.getInt("top", 10);

                List<String> commands = new ArrayList<>();
                if (section.contains("commands")) {
                    commands.addAll(section.getStringList("commands"));
                }

                Map<String, BossDropRandom> randoms = new HashMap<>();
                // Each child under numbers gives a named min/max pair, stored as a BossDropRandom
                // keyed by that name.
                if (section.contains("numbers")) {
                    for (String k : section.getConfigurationSection("numbers").getKeys(false)) {
                        int min = section.getInt("numbers." + k + ".min");
                        int max = section.getInt("numbers." + k + ".max");
                        randoms.put(k, new BossDropRandom(k, min, max));
                    }
                }

                ConfigItem item = null;

                // With drop-item false, item stays null and BossDrop receives a null ItemStack. A
                // fragment name takes priority over an item section, and an unknown fragment gives
                // a placeholder stone item instead of an error.
                if (dropItem) {
                    if (section.contains("fragment")) {
                        Fragment fragment = Core.getModuleManager().get(FragmentsModule.class).getByName(section.getString("fragment"));
                        if (fragment != null) {
                            item = fragment.getConfigItem();
                        } else {
                            item = new ItemBuilder(Material.STONE).setName("&8&oInvalid Boss Drop.").addLoreLines("&8&oPlease report on our forums.").toConfigItem();
                        }
                    } else {
                        item = new ConfigItem(section, "item");
                    }
                }

                // The min and max amounts default to 1 each when absent.
                int min = section.getInt("min", 1);
                int max = section.getInt("max", 1);
                boolean dropOnGround = section.getBoolean("drop-on-ground", false);

                BossDrop bossDrop = new BossDrop(bossType, index, chance, cooldown, evolvedItem, logDrop, dropItem, item != null ? ItemBuilder.of(item).toItemStack() : null, commands, randoms, requiredPermissions, permissionMultiplier, top, dropOnGround, min, max);

                // The voucher is optional and only set when the key is present.
                if (section.contains("voucher")) {
                    bossDrop.setVoucher(section.getString("voucher"));
                }
                drops.add(bossDrop);
            } catch (Exception e) {
                module.error("Invalid dummy item was found in bosses/" + bossType.getInternalName() + ".yml (" + index + ")");
                e.printStackTrace();
            }
        }
    }

    public BossType getBossType() {
        return bossType;
    }

    public double getHealth() {
        return health;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<SpawnRule> getSpawnRules() {
        // Returns null if loadConfig has not been called yet.
        return spawnRules;
    }

    public LazyLocation getLocation() {
        return location;
    }

    public ItemStack getEvolverItem() {
        return evolverItem;
    }

    public String getZone() {
        return zone;
    }

    public int getDroppedExperience() {
        return droppedExperience;
    }

    public List<BossDrop> getDrops() {
        return drops;
    }
}
