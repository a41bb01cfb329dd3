/*
 * Defines one kind of treasure chest read from a configuration section, with its weighted reward
 * items, world and mine limits and an optional sound. load builds it. addChest records each placed
 * chest by location, together with the time it was placed and the member who mined it.
 * removeExpired prunes those records, and open lets only the recorded miner claim rewards.
 * activeChests is the state these methods share: addChest writes it, and removeExpired deletes old
 * entries and turns their blocks to air.
 */
package net.syneren.common.modules.modules.treasurechest.data;

import com.cryptomorin.xseries.XSound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lombok.Data;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.treasurechest.TreasureChestModule;
import net.syneren.common.modules.modules.treasurechest.events.TreasureChestOpenEvent;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.RandomCollection;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.nms.BlockUtil;
import net.syneren.common.utils.plugin.EssAPI;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;

@Data
public class TreasureChest {

    private int id;

    private String name;

    private double chance;

    private Material material;
    /**
     * Set only when the section has a playerhead key, otherwise null.
     */
    private String skull;

    /**
     * Weighted pool of rewards: each item is added with its own chance as weight, and open draws
     * from it with next.
     */
    private RandomCollection<TreasureChestItem> itemList = new RandomCollection<>();

    private List<String> allowedWorlds = new ArrayList<>();
    private List<String> allowedMines = new ArrayList<>();

    private XSound sound;


    /**
     * One entry per location, so adding a chest at a location that already has one replaces the
     * earlier entry.
     */
    private transient Map<LazyLocation, TreasureChestData> activeChests = new HashMap<>();

    public static TreasureChest load(TreasureChestModule module, ConfigurationSection section) throws ConfigItemNotFoundException {
        TreasureChest chest = new TreasureChest();

        // Required keys are checked before they are read, so a missing one throws
        // ConfigItemNotFoundException and no chest is returned.
        contain(section, "id");
        chest.setId(section.getInt("id"));
        contain(section, "name");
        chest.setName(section.getString("name"));
        contain(section, "chance");
        chest.setChance(section.getDouble("chance"));
        contain(section, "material");
        chest.setMaterial(EssAPI.getMaterial(section.getString("material")));

        if (section.contains("playerhead")) {
            chest.setSkull(section.getString("playerhead"));
        }

        contain(section, "items");

        // A broken item is logged and skipped instead of failing the whole chest, so a chest can
        // load with fewer items than the config lists, or with none.
        for (String index : section.getConfigurationSection("items").getKeys(false)) {
            try {
                TreasureChestItem item = TreasureChestItem.load(section.getConfigurationSection("items." + index));
                chest.getItemList().add(item.getChance(), item);
            } catch (ConfigItemNotFoundException e) {
                Logger.red(e.getMessage());
                e.printStackTrace();
            }
        }

        // When these keys are absent the lists stay empty, which workInWorld and workInMine treat
        // as no restriction.
        if (section.get("allowed-worlds") != null) {
            chest.setAllowedWorlds(section.getStringList("allowed-worlds"));
        }

        if (section.get("allowed-mines") != null) {
            chest.setAllowedMines(section.getStringList("allowed-mines"));
        }

        // An unknown sound name is reported through the module and leaves sound null, so open then
        // plays nothing.
        if (section.contains("sound")) {
            String sound = section.getString("sound");
            XSound xSound = XSound.matchXSound(sound).orElse(null);
            if (xSound == null) {
                module.error("Sound " + sound + " doesn't exist, please change.");
            } else {
                chest.setSound(xSound);
            }
        }

        return chest;
    }

    /**
     * The message names the section and the missing key.
     */
    public static void contain(ConfigurationSection section, String item) throws ConfigItemNotFoundException {
        if (!section.contains(item)) {
            throw new ConfigItemNotFoundException("Treasure Chest " + section.getName() + " did not contain a " + item);
        }
    }


    public void addChest(LazyLocation location, Member member) {
        // The current time in milliseconds is stored here so that removeExpired can measure the
        // chest's age.
        this.activeChests.put(location, new TreasureChestData(this, location, System.currentTimeMillis(), member));
    }

    // Chests older than 35 seconds are dropped and their block is cleared
    public void removeExpired() {
        getActiveChests().values().removeIf(data -> {
            // The test is strict: a chest placed at time t is kept at t + 35000 ms and removed
            // from t + 35001 ms on.
            boolean remove = System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(35L) > data.getTime();
            if (remove) {
                Block block = data.getLocation().getBukkitBlock();
                BlockUtil.setBlockSuperFast(block, Material.AIR, (byte) 0);
            }
            return remove;
        });
    }

    /**
     * An empty list allows every world; otherwise the lowercased world name must appear in the
     * list, so World matches an entry of world.
     */
    public boolean workInWorld(String worldName) {
        return allowedWorlds.isEmpty() || allowedWorlds.contains(worldName.toLowerCase());
    }

    public boolean workInMine(Location location) {
        String mineName = Core.getHooksManager().getMinesHook().getMineNameAtLocation(location);
        // A location outside any mine always fails, even with an empty list; inside a mine, an
        // empty list allows it, otherwise the lowercased mine name must be listed.
        return mineName != null && (allowedMines.isEmpty() || allowedMines.contains(mineName.toLowerCase()));
    }

    public boolean open(Member member, TreasureChestData data) {
        // Same as the three-argument form, with the refusal message turned on.
        return open(member, data, true);
    }

    public boolean open(Member member, TreasureChestData data, boolean msg) {
        Member miner = data.getMiner();

        // Only the member stored as the miner may open the chest; anyone else is refused and, if
        // msg is set, told whose chest it is.
        if (!miner.similar(member)) {
            if (msg)
                member.msg("&c&l(!)&c You cannot open the treasure chest of " + miner.getName());
            return false;
        }


        int amount = 1;

        // Listeners may change the amount, and the loop draws as many items as the event reports
        // after it is called.
        TreasureChestOpenEvent treasureChestOpenEvent = new TreasureChestOpenEvent(member, this, amount);

        // If callEvent returns false, nothing is given, no sound plays and open returns false.
        if (treasureChestOpenEvent.callEvent()) {
            amount = treasureChestOpenEvent.getAmount();

            // An amount of zero or less draws nothing but still plays the sound and returns true;
            // a null draw is skipped.
            for (int i = 0; i < amount; i++) {
                TreasureChestItem item = itemList.next();

                if (item != null) {
                    item.open(member);
                }
            }

            if (sound != null)
                member.playSound(sound);

            return true;
        }

        return false;
    }

}
