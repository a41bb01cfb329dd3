/*
 * Manages hopper types defined in configuration and the placed hoppers grouped by chunk.
 * loadHoppersTypes parses types into a static id-keyed map that getById, getByItem and getItems
 * read, and it runs again on config reload. Placed hoppers live in a concurrent map from chunk to
 * SynerenHoppers, filled by loadAllHoppers from one JSON file per chunk. onEnable defers type
 * loading and then hopper loading to a scheduled task, picks the ItemStacker or default hopper
 * listener, and starts asynchronous timers that reset cooldowns and save changed chunks. A final
 * save runs on disable.
 */
package net.syneren.common.modules.modules.hoppers;

import com.google.common.collect.Lists;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.syneren.common.Core;
import net.syneren.common.core.item.ItemModule;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.hoppers.command.HoppersCommand;
import net.syneren.common.modules.modules.hoppers.listener.DefaultHopperListener;
import net.syneren.common.modules.modules.hoppers.listener.InfiniteChestHook;
import net.syneren.common.modules.modules.hoppers.listener.ItemStackerHopperListener;
import net.syneren.common.modules.modules.hoppers.listener.PreCropListener;
import net.syneren.common.modules.modules.hoppers.listener.PreInventoryBreakListener;
import net.syneren.common.modules.modules.hoppers.listener.PreItemsSpawnListener;
import net.syneren.common.modules.modules.hoppers.objects.SynerenHopperType;
import net.syneren.common.modules.modules.hoppers.objects.SynerenHoppers;
import net.syneren.common.utils.ChunkPosition;
import net.syneren.common.utils.CustomItem;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.plugin.EssAPI;
import net.raldenix.grizzly.compatibility.shopguiplus.IShopItem;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class HoppersModule extends CommonModule implements ItemModule<SynerenHopperType> {
    /**
     * Static, so every module instance shares it; keyed by the configured id, and cleared and
     * refilled on each loadHoppersTypes call.
     */
    private static final Map<Integer, SynerenHopperType> synerenHoppers = new HashMap<>();
    private static File hoppersFolder;
    /**
     * Written by the load task and read by the asynchronous save and cooldown timers;
     * ConcurrentHashMap allows that iteration without ConcurrentModificationException.
     */
    private final Map<ChunkPosition, SynerenHoppers> hoppers = new ConcurrentHashMap<>();

    /**
     * Holds the number of hoppers counted by loadAllHoppers; saving does not change it.
     */
    private static int totalHoppers;

    /**
     * An empty anonymous subtype, so all of its behaviour comes from InfiniteChestHook itself;
     * setInfiniteChestHook can replace it.
     */
    public InfiniteChestHook infiniteChestHook = new InfiniteChestHook() {
    };

    /**
     * Records which hopper listener onEnable registered; the setter changes only this flag, not
     * the registered listener.
     */
    private boolean hookedInItemStacker;

    @Nullable
    private ItemSkipHook itemSkipHook;

    @Override
    public ModuleConfig setupConfig() {
        return new HoppersConfig(this);
    }

    /**
     * Resolves the hoppers subfolder of the data folder on the first call and reuses that File
     * afterwards.
     */
    public static File getHoppersFolder() {
        if(hoppersFolder == null) {
            hoppersFolder = DataFolder.get().toPath().resolve("hoppers").toFile();
        }
        return hoppersFolder;
    }

    /**
     * Tries the map key first. On a miss it scans every stored type for one whose own getId equals
     * id and caches it under that key. It returns null when none match.
     */
    public static SynerenHopperType getById(int id) {
        SynerenHopperType type = synerenHoppers.get(id);
        if(type != null) {
            return type;
        }
        for(SynerenHopperType synerenHopperType : getSynerenHoppers().values()) {
            if(synerenHopperType.getId() == id) {
                synerenHoppers.put(id, synerenHopperType);
                return synerenHopperType;
            }
        }
        return null;
    }

    @Override
    public void onEnable() {
        // Created up front so the deferred loadAllHoppers lists an existing folder and saves have
        // a place to write.
        getHoppersFolder().mkdirs();

        // Types load before hoppers within the same task, so chunk data is read only after the
        // type map is filled.
        Core.getScheduler().runTask(() -> {
            loadHoppersTypes();
            loadAllHoppers();
        });

        registerCommand(new HoppersCommand(this));

        // The choice is made once, at enable; installing or removing ItemStacker later does not
        // switch listeners.
        if(Bukkit.getPluginManager().getPlugin("ItemStacker") != null) {
            this.hookedInItemStacker = true;
            registerListener(new ItemStackerHopperListener(this));
            log("Using ItemStacker Hopper Listener");
        } else {
            this.hookedInItemStacker = false;
            registerListener(new DefaultHopperListener(this));
            log("Using default Hopper Listener");
        }

        // Catching Throwable also catches linkage errors such as NoClassDefFoundError, so the
        // module keeps enabling when these events are unavailable.
        try {
            registerListener(new PreInventoryBreakListener(this));
            registerListener(new PreItemsSpawnListener(this));
            registerListener(new PreCropListener(this));
            log("Successfully hooked and using PreInventoryBreak & PreItemsSpawn events.");
        } catch (Throwable t) {
            t.printStackTrace();
            error("Could not hook into PreInventoryBreak & PreItemsSpawn events.");
        }

        // Delays are in server ticks. At 20 per second, cooldowns reset every 10 seconds and saves
        // run every 5 minutes, both off the main thread.
        registerTask(Core.getScheduler().runTaskTimerAsynchronously(this::resetHoppersCooldown, 200L, 200L));
        registerTask(Core.getScheduler().runTaskTimerAsynchronously(this::saveAllHoppers, 6000L, 6000L));

        log("enabled");
    }

    private void resetHoppersCooldown() {
        for (SynerenHoppers value : hoppers.values()) {
            value.resetCooldown();
        }
    }

    @Override
    public void onDisable() {
        saveAllHoppers();
    }

    @Override
    public void loadConfig() {
        loadHoppersTypes();
    }

    /**
     * Writes each non-empty chunk group flagged as needing a save to its chunk file name plus
     * .json in the hoppers folder. Empty groups are skipped, so any earlier file for them is left
     * in place.
     */
    private void saveAllHoppers() {
        long time = System.currentTimeMillis();
        int savedHoppers = 0;
        int savedChunks = 0;
        for(Map.Entry<ChunkPosition, SynerenHoppers> entry : hoppers.entrySet()) {
            ChunkPosition chunk = entry.getKey();
            SynerenHoppers hoppers = entry.getValue();
            if(hoppers != null && !hoppers.isEmpty() && hoppers.isNeedsSaving()) {
                savedChunks++;
                savedHoppers += hoppers.size();
                try (OutputStreamWriter writer = IOUils.createWriter(new File(getHoppersFolder().getAbsolutePath() + File.separator + chunk.toFileName() + ".json"))) {
                    GsonProvider.writeElement(writer, hoppers.serialize());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The flag is cleared after the try block, so it is cleared even when the write
                // threw.
                hoppers.setNeedsSaving(false);
            }
        }
        // The counts include every group attempted, whether or not its write succeeded.
        log("Saved " + savedHoppers + " (" + savedChunks + " chunks) hoppers in " + (System.currentTimeMillis() - time) + " ms.");
    }

    /**
     * Reads every file in the folder, whatever its extension. Each group is keyed by the chunk
     * stored inside it rather than by the file name, and a file that fails to read or parse is
     * printed and skipped.
     */
    private void loadAllHoppers() {
        long time = System.currentTimeMillis();
        int loadedHoppers = 0;
        File[] files = getHoppersFolder().listFiles();
        // listFiles returns null when the folder is missing or unreadable, which leaves the loaded
        // count at zero.
        if(files != null) {
            for(File file : files) {
                try(InputStreamReader reader = IOUils.createReader(file)) {
                    JsonObject object = GsonProvider.readObject(reader);
                    SynerenHoppers synerenHoppers = SynerenHoppers.deserialize(object);
                    loadedHoppers += synerenHoppers.size();
                    hoppers.put(synerenHoppers.getChunk(), synerenHoppers);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        setTotalHoppers(loadedHoppers);
        log("Loaded " + loadedHoppers + " hoppers in " + (System.currentTimeMillis() - time) + " ms.");
    }

    /**
     * Compares only item metadata through the item factory, so material and amount are ignored.
     * When two types share identical metadata, HashMap iteration order decides which one is
     * returned.
     */
    public SynerenHopperType getByItem(ItemStack itemStack) {
        if(itemStack == null) return null;

        for(SynerenHopperType synerenHopperType : getSynerenHoppers().values()) {
            ItemStack item = synerenHopperType.getItem();
            if(Bukkit.getItemFactory().equals(item.getItemMeta(), itemStack.getItemMeta())) {
                return synerenHopperType;
            }
        }
        return null;
    }

    private void loadHoppersTypes() {
        // Clearing first means a reload drops any types that were removed from the config.
        synerenHoppers.clear();
        for(String s : getConfig().getConfigurationSection("hoppers").getKeys(false)) {
            // -1 is the sentinel for a missing key, so a type configured with id -1 is rejected
            // too.
            int id = getConfig().getInt("hoppers." + s + ".id", -1);
            if(id == -1) {
                error("id not found for: " + s);
                continue;
            }
            String name = getConfig().getString("hoppers." + s + ".name");
            if(name == null) {
                error("Name not found for: " + s);
                continue;
            }
            String inventoryName = getConfig().getString("hoppers." + s + ".inventoryname");
            if(inventoryName == null) {
                error("Inventory name not found for: " + s);
                continue;
            }
            String displayName = getConfig().getString("hoppers." + s + ".displayname");
            if(displayName == null) {
                error("Display name not found for: " + s);
                continue;
            }
            String mat = getConfig().getString("hoppers." + s + ".material");
            Material material;
            // The catch handles matchMaterial failing, for example when the material key is
            // missing and mat is null.
            try {
                material = Material.matchMaterial(mat);
            }catch (Exception e) {
                error("Material (" + mat + ") not found for: " + s);
                continue;
            }
            List<String> lore = getConfig().getStringList("hoppers." + s + ".lore");
            // An empty lore list also causes the type to be rejected.
            if(lore == null || lore.isEmpty()) {
                error("Lore not found for: " + s);
                continue;
            }
            List<CustomItem> pickups = Lists.newArrayList();
            // Each entry is resolved by name through EssAPI. Unresolved entries are logged and
            // skipped, and the type keeps its other pickups.
            for(String pickup : getConfig().getStringList("hoppers." + s + ".pickups")) {
                try {
                    ItemStack item = EssAPI.getItemStack(pickup);
                    if(item == null) {
                        error("Pickup  " + pickup + " not found for: " + s);
                        continue;
                    }
                    pickups.add(CustomItem.of(item, true));
                }catch (Exception e) {
                    error("Pickup  " + pickup + " not found for: " + s);
                }
            }

            // Shop items are appended to the same pickups list. i counts only those items, and it
            // is also 0 when the type has no shops key, which still schedules the retry.
            int i = loadShopItems(s, pickups);

            if(i == 0) {
                log("Could not find any shop items, trying again in 30 seconds.");
                // 600 ticks is 30 seconds. The retry appends to the same pickups list object that
                // is passed to the constructor below, and its returned count is discarded.
                Core.getScheduler().runTaskLater(() -> {
                    loadShopItems(s, pickups);
                }, 600L);
            }

            // Checked after the shop items are added, so a type with only shop pickups is kept,
            // and a type with shops configured is kept for the retry to fill.
            if(pickups.isEmpty() && !getConfig().contains("hoppers." + s + ".shops")) {
                error("No pickups not found for: " + s);
                continue;
            }

            SynerenHopperType synerenHopperType = new SynerenHopperType(id, name, inventoryName, displayName, material, lore, pickups);
            // A later section with the same id replaces the earlier type in the map.
            synerenHoppers.put(id, synerenHopperType);
        }

        log("Loaded " + getSynerenHoppers().size() + " hopper types.");
    }

    /**
     * Returns how many shop items it appended. For shops a and b, where a has three items (one
     * with sell price -1) and b throws, two items are added and 2 is returned.
     */
    private int loadShopItems(String s, List<CustomItem> pickups) {
        int items = 0;
        if(getConfig().contains("hoppers." + s + ".shops")) {
            for(String shops : getConfig().getStringList("hoppers." + s + ".shops")) {
                // Checked for each shop name, but the break ends the loop at the first name when
                // ShopGUIPlus is not enabled, so the error is logged once per type.
                if(!Bukkit.getPluginManager().isPluginEnabled("ShopGUIPlus")) {
                    error("The shop '" + s + "' could not be loaded because ShopGUIPlus is not installed.");
                    break;
                }
                try {
                    List<IShopItem> itemsForShop = Core.getHooksManager().getShopHook().getItemsForShop(shops);
                    for(IShopItem item : itemsForShop) {
                        ItemStack is = item.getItemStack();
                        double price = item.getSellPrice();
                        if(price < 0) {
                            error("Cannot add items with a sell price under zero. (" + item.getId() + ")");
                            continue;
                        }
                        try {
                            // The shop's item name is colourized and set as the display name. A
                            // NoSuchMethodError from this block is ignored, and the item is then
                            // added without the new name.
                            if (item.getItemStackName() != null) {
                                ItemMeta meta = is.getItemMeta();
                                meta.setDisplayName(Util.color(item.getItemStackName()));
                                is.setItemMeta(meta);
                            }
                        }catch (NoSuchMethodError e) {
                        }
                        CustomItem customItem = CustomItem.of(is, true);
                        pickups.add(customItem);
                        items++;
                    }
                }catch (Exception ex) {
                    error("No valid shop found with the name: " + shops + " (" + ex.getMessage() + ")");
                    ex.printStackTrace();
                }
            }
        }
        if(items > 0) {
            this.log("Loaded " + items + " shop items.");
        }
        return items;
    }

    @Override
    public Collection<SynerenHopperType> getItems() {
        return getSynerenHoppers().values();
    }

    @Override
    public String getItemType() {
        return "hopper";
    }

    /**
     * Returns the live map, so changes made by callers affect what the timers reset and save.
     */
    public Map<ChunkPosition, SynerenHoppers> getHoppers() {
        return hoppers;
    }

    public InfiniteChestHook getInfiniteChestHook() {
        return infiniteChestHook;
    }

    public boolean isHookedInItemStacker() {
        return hookedInItemStacker;
    }

    public void setInfiniteChestHook(InfiniteChestHook infiniteChestHook) {
        this.infiniteChestHook = infiniteChestHook;
    }

    public void setHookedInItemStacker(boolean hookedInItemStacker) {
        this.hookedInItemStacker = hookedInItemStacker;
    }

    /**
     * Returns the live static map that loadHoppersTypes clears and refills.
     */
    public static Map<Integer, SynerenHopperType> getSynerenHoppers() {
        return synerenHoppers;
    }

    /**
     * Holds the count from the last loadAllHoppers unless setTotalHoppers was called since.
     */
    public static int getTotalHoppers() {
        return totalHoppers;
    }

    public static void setTotalHoppers(int totalHoppers) {
        HoppersModule.totalHoppers = totalHoppers;
    }

    @Nullable
    public ItemSkipHook getItemSkipHook() {
        return itemSkipHook;
    }

    public void setItemSkipHook(@Nullable ItemSkipHook itemSkipHook) {
        this.itemSkipHook = itemSkipHook;
    }


}
