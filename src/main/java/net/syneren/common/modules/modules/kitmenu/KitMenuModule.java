/*
 * Loads the kit menu's settings and kit definitions into KitHandler's shared static lists, and
 * exposes menu and preview settings to the commands. onEnable builds KitHandler, registers the
 * admin and preview commands, then runs loadConfig. loadConfig reads the title, flags and preview
 * settings, rebuilds the kits, and reloads the dummy items. loadKits clears KitHandler.allKits and
 * KitHandler.kits first, so each reload starts empty. It then reads "main-kits", then the "kits"
 * categories with their member kits, and finally applies "kit-levels" to kits already added.
 */
package net.syneren.common.modules.modules.kitmenu;

import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.kitmenu.handlers.KitHandler;
import net.syneren.common.modules.modules.kitmenu.kit.KitMeta;
import net.syneren.common.modules.modules.kitmenu.kit.KitType;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.logging.LoggerType;
import net.syneren.common.utils.plugin.EssAPI;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class KitMenuModule extends CommonModule {
    private List<ConfigItem> dummyItemList = Lists.newArrayList();
    private String title;
    private boolean disableKitsMenu;

    private String previewTitle;
    private int previewRows;

    @Override
    public ModuleConfig setupConfig() {
        return new KitMenuConfig(this);
    }

    @Override
    public KitMenuStatistics registerStatistic() {
        return new KitMenuStatistics();
    }

    @Override
    public void onEnable() {
        // Built before loadConfig runs, since loadKits works through KitHandler.getKitHandler().
        new KitHandler(this);
        registerCommand(new KitMenuModuleCommand(this));
        registerCommand(new KitPreviewCommand(this));
        loadConfig();
        log("enabled");
    }

    @Override
    public void loadConfig() {
        this.title = getConfig().getString("title", "Kit Menu");
        this.disableKitsMenu = getConfig().getBoolean("disable-kits-menus", false);
        this.previewTitle = getConfig().getString("preview-title", "Previewing Kit: {kit}");
        // -1 is the fallback, and KitPreviewCommand treats -1 as a request for the plain preview
        // with no custom title or rows.
        this.previewRows = getConfig().getInt("preview-rows", -1);

        int kits = loadKits();
        log(kits + " kits loaded.");
        dummyItemList  = loadDummyItems();
    }

    public int loadKits() {
        KitHandler.allKits.clear();
        KitHandler.kits.clear();
        Config file = getConfig();

        if (file.contains("main-kits")) {
            for (String kit : file.getConfigurationSection("main-kits").getKeys(false)) {
                ConfigItem configItem = new ConfigItem(file.getConfigurationSection("main-kits"), kit);
                // Each main kit is read as a ConfigItem and added with the category of the same
                // name from getAllKit; a null result skips the claimable setting, which otherwise
                // defaults to true.
                KitMeta kitMeta = KitHandler.getKitHandler().addKit(kit, configItem, KitHandler.getKitHandler().getAllKit(kit), true);

                if (kitMeta == null)
                    continue;

                kitMeta.setClaimAble(file.getBoolean("main-kits." + kit + ".claimable", true));
            }
        }

        if (file.contains("kits")) {
            for (String kit : file.getConfigurationSection("kits").getKeys(false)) {
                // STONE is the fallback when the item lookup throws, so a bad material still
                // yields a category instead of skipping it.
                ItemStack item = Item.getItem(Material.STONE);
                try {
                    item = EssAPI.getEss().getItemDb().get(file.getString("kits." + kit + ".material"));
                } catch (Exception e) {
                    log("Can not found material for " + kit, LoggerType.RED);
                    e.printStackTrace();
                }
                // Slot 0 is kept if reading the slot throws.
                int slot = 0;
                try {
                    slot = file.getInt("kits." + kit + ".slot");
                } catch (Exception e) {
                    log("Can not found slot for " + kit, LoggerType.RED);
                    e.printStackTrace();
                }

                // A null category leaves the title and voucher flag unset, but the member kits
                // below are still added against getAllKit(kit).
                KitType kitType = KitHandler.getKitHandler().addAllKit(getConfig(), item, kit, slot);

                if (kitType != null) {
                    kitType.setTitle(file.getString("kits." + kit + ".title"));
                    kitType.setGiveAsVoucher(file.getBoolean("kits." + kit + ".giveAsVoucher", false));
                }

                // Member kits come in two forms: a section of named kits each read as a
                // ConfigItem, or a list of "name;material" strings. For example,
                // "PvP;IRON_CHESTPLATE" adds kit PvP shown with the iron chestplate material.
                if (file.isConfigurationSection("kits." + kit + ".kits")) {
                    for (String k : file.getConfigurationSection("kits." + kit + ".kits").getKeys(false)) {
                        ConfigItem configItem = new ConfigItem(file.getConfigurationSection("kits." + kit + ".kits"), k);
                        KitHandler.getKitHandler().addKit(k, configItem, KitHandler.getKitHandler().getAllKit(kit));
                    }
                } else {
                    for (String kits : file.getStringList("kits." + kit + ".kits")) {
                        String[] split = kits.split(";");
                        String kitName = split[0];
                        ItemStack kitItem = null;

                        try {
                            // An entry with no ";" throws at split[1] inside this try, so it is
                            // logged and skipped like an unknown material.
                            kitItem = EssAPI.getEss().getItemDb().get(split[1]);
                        } catch (Exception e) {
                            log("Can not found material for " + kit + " > " + kits, LoggerType.RED);
                            e.printStackTrace();
                        }

                        if (kitItem != null) {
                            // Only the material type of the looked-up item is kept.
                            KitHandler.getKitHandler().addKit(kitName, kitItem.getType(), KitHandler.getKitHandler().getAllKit(kit));
                        }
                    }
                }
            }
        }

        // Levels are matched case-insensitively against kits already loaded, so this must run
        // after both sections; keys matching no kit are ignored, and -1 is used when the value is
        // not a number.
        if (file.contains("kit-levels")) {
            for (String key : file.getConfigurationSection("kit-levels").getKeys(false)) {
                for (KitMeta kit : KitHandler.kits) {
                    if (kit.getKitName().equalsIgnoreCase(key))
                        kit.setNeededLevel(file.getInt("kit-levels." + key, -1));
                }
            }
        }
        // The count is categories in allKits, not individual kits.
        return KitHandler.allKits.size();
    }

    /**
     * Each child of gui.dummy-items becomes one ConfigItem; an absent section gives an empty list.
     */
    private List<ConfigItem> loadDummyItems() {
        List<ConfigItem> dummyItems = Lists.newArrayList();
        if(getConfig().contains("gui.dummy-items")) {
            for(String s : getConfig().getConfigurationSection("gui.dummy-items").getKeys(false)) {
                dummyItems.add(new ConfigItem(getConfig(), "gui.dummy-items." + s));
            }
        }
        return dummyItems;
    }

    public List<ConfigItem> getDummyItemList() {
        return dummyItemList;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDisableKitsMenu() {
        return disableKitsMenu;
    }

    public String getPreviewTitle() {
        return previewTitle;
    }

    public int getPreviewRows() {
        return previewRows;
    }

}
