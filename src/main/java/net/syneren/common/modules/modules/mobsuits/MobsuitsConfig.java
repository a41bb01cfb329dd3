/*
 * Fills a Bukkit FileConfiguration with the mobsuits module's default menu and lore settings, plus
 * a starter list of suits. Values given through addDefault only apply where the file has no value
 * of its own. The dummy menu item depends on a check for the "menu" key. The suit list is written
 * only when the file has no "mobsuits" section and boss suits are off. Each of the 27 mob types
 * gets an id from 1 to 27 and a kill requirement that grows with that id.
 */
package net.syneren.common.modules.modules.mobsuits;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.utils.mob.MobType;

import org.bukkit.configuration.file.FileConfiguration;

public class MobsuitsConfig extends ModuleConfig {
    /**
     * Constructs a new configuration object.
     * @param module The owning module.
     */
    public MobsuitsConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        file.addDefault("menu.gui-title", "Mobsuits");
        file.addDefault("menu.gui-size", 6);
        if(!file.contains("menu")) {
            file.addDefault("menu.dummy-items.1.item", "book");
            file.addDefault("menu.dummy-items.1.name", "&6&lMob suits");
            file.addDefault("menu.dummy-items.1.lore", Arrays.asList("&7Mobsuits are a great way to receive", "&7extra powers on killing those mobs.",
                    "", "&7Mobsuits need to be upgraded to get", "&7their special effects. A new suit will", "&7be released every 60 hours",
                    "", "&a&lClaim&7 yours now for free!"));
            file.addDefault("menu.dummy-items.1.slot", 31);
        }
        file.addDefault("settings.use-head-only", false);
        // A LinkedHashMap keeps insertion order, so suits are written in the listed order and
        // their ids follow that order.
        Map<MobType, Integer> types = new LinkedHashMap<>();
        types.put(MobType.PIG, 1);
        types.put(MobType.WOLF, 2);
        types.put(MobType.OCELOT, 3);
        types.put(MobType.RABBIT, 4);
        types.put(MobType.CHICKEN, 5);
        types.put(MobType.SHEEP, 6);
        types.put(MobType.COW, 7);
        types.put(MobType.MUSHROOM_COW, 8);
        types.put(MobType.HORSE, 9);
        types.put(MobType.ENDERMITE, 10);
        types.put(MobType.CAVE_SPIDER, 11);
        types.put(MobType.SPIDER, 12);
        types.put(MobType.SQUID, 13);
        types.put(MobType.ZOMBIE, 14);
        types.put(MobType.SKELETON, 15);
        types.put(MobType.GUARDIAN, 16);
        types.put(MobType.CREEPER, 17);
        types.put(MobType.MAGMA_CUBE, 18);
        types.put(MobType.SLIME, 19);
        types.put(MobType.ENDERMAN, 20);
        types.put(MobType.BLAZE, 21);
        types.put(MobType.WITCH, 22);
        types.put(MobType.IRON_GOLEM, 23);
        types.put(MobType.PIGMAN, 24);
        types.put(MobType.SILVERFISH, 25);
        types.put(MobType.VILLAGER, 26);
        types.put(MobType.GHAST, 27);
        file.addDefault("settings.prefix", "&e\u25c6 ");
        file.addDefault("settings.kills", "&7Kills: &f{data}");
        file.addDefault("settings.lvl", "&7Level: &f{data}");
        file.addDefault("settings.progress", "&f{data}");
        file.addDefault("settings.always-purchase", false);
        file.addDefault("settings.boss-suits", false);
        // getBoolean returns the false default from the line above when the key is unset, so a
        // missing boss-suits setting still lets the list be written.
        if(!file.contains("mobsuits") && !file.getBoolean("settings.boss-suits")) {
            // Each suit needs 75000 times its id in kills: the pig (id 1) needs 75000, and the
            // ghast (id 27) needs 2025000, which fits in an int.
            int kills = 75000;
            for(Map.Entry<MobType, Integer> entry : types.entrySet()) {
                MobType mobType = entry.getKey();
                Integer key = entry.getValue();
                // set stores real values instead of defaults. Once a "mobsuits" section exists,
                // later calls skip this block and keep any edited values.
                file.set("mobsuits." + key + ".mob", mobType.name());
                file.set("mobsuits." + key + ".kills", kills * key);
            }
        }
    }
}
