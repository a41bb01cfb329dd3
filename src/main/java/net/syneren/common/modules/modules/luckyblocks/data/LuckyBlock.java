/*
 * Holds one lucky block definition parsed from config and performs its opening. load builds the
 * definition from a section and uses contain to check the required keys. The module calls
 * workInWorld and workInMine to filter breaks, and open to pay out. Lombok @Data supplies the
 * getters and setters used here.
 */
package net.syneren.common.modules.modules.luckyblocks.data;

import com.cryptomorin.xseries.XSound;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.luckyblocks.LuckyBlocksModule;
import net.syneren.common.utils.RandomCollection;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.plugin.EssAPI;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;

@Data
public class LuckyBlock {

    private int id;

    private String name;
    private double chance;
    private Material material;
    /**
     * Each item is added with its configured chance as the weight value, and open draws from this
     * collection.
     */
    private RandomCollection<LuckyBlockItem> itemList = new RandomCollection<>();
    private List<String> allowedWorlds = new ArrayList<>();
    private List<String> allowedMines = new ArrayList<>();
    private XSound sound;

    public static LuckyBlock load(LuckyBlocksModule module, ConfigurationSection section) throws ConfigItemNotFoundException {
        LuckyBlock chest = new LuckyBlock();

        // id, name, chance, material and items are required. If any is missing, load throws and
        // the caller skips the whole block.
        contain(section, "id");
        chest.setId(section.getInt("id"));
        contain(section, "name");
        chest.setName(section.getString("name"));
        contain(section, "chance");
        chest.setChance(section.getDouble("chance"));
        contain(section, "material");
        chest.setMaterial(EssAPI.getMaterial(section.getString("material")));

        contain(section, "items");
        // An item with a missing key is logged and skipped, so a block can still load with fewer
        // items, or with none.
        for (String index : section.getConfigurationSection("items").getKeys(false)) {
            try {
                LuckyBlockItem item = LuckyBlockItem.load(module, section.getConfigurationSection("items." + index));
                chest.itemList.add(item.getChance(), item);
            } catch (ConfigItemNotFoundException e) {
                Logger.red(e.getMessage());
                e.printStackTrace();
            }
        }

        if (section.get("allowed-worlds") != null)
            chest.setAllowedWorlds(section.getStringList("allowed-worlds"));

        if(section.get("allowed-mines") != null)
            chest.setAllowedMines(section.getStringList("allowed-mines"));

        if(section.contains("sound")) {
            String sound = section.getString("sound");
            // An unknown sound name is reported and leaves sound null, so opening plays no sound.
            XSound xSound = XSound.matchXSound(sound).orElse(null);
            if(xSound == null) {
                module.error("Sound " + sound + " doesn't exist, please change.");
            } else {
                chest.setSound(xSound);
            }
        }

        return chest;
    }

    public static void contain(ConfigurationSection section, String item) throws ConfigItemNotFoundException {
        if (!section.contains(item))
            throw new ConfigItemNotFoundException("Lucky Block " + section.getName() + " did not contain a " + item);
    }

    /**
     * An empty list allows any world. Only the argument is lowercased, so config entries must be
     * lowercase to match. With allowed-worlds [Mines], the world mines never matches.
     */
    public boolean workInWorld(String worldName) {
        return allowedWorlds.isEmpty() || allowedWorlds.contains(worldName.toLowerCase());
    }

    /**
     * A location outside every mine always fails. This holds even with an empty list, which
     * otherwise allows any mine.
     */
    public boolean workInMine(Location location) {
        String mineName = Core.getHooksManager().getMinesHook().getMineNameAtLocation(location);
        return mineName != null && (allowedMines.isEmpty() || allowedMines.contains(mineName.toLowerCase()));
    }

    public boolean open(Member member) {
        if(sound != null)
            member.playSound(sound);

        int amount = 1;
        // amount is fixed at 1, so each call draws a single item. A null draw gives nothing, but
        // the method still returns true.
        for(int i = 0; i < amount; i++) {
            LuckyBlockItem item = itemList.next();
            if(item != null)
                item.open(member);
        }
        return true;
    }
}
