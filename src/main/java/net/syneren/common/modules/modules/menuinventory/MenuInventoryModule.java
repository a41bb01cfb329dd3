/*
 * Keeps a config-defined menu item in hotbar slot 8 for members who enable a setting, and strips
 * that item from everywhere else. Menu items are told apart from normal ones only by a
 * "menu_inventory" NBT flag, which isNormalItem checks and handleAndCheckMenuItem writes. onEnable
 * loads the config, then registers the listeners, command and setting. The
 * PlusMenuInventoryListener and InventorySync hooks are optional. The listener for
 * MenuInventoryItemListener is swapped in each time a plugin named AuctionHouse is enabled.
 */
package net.syneren.common.modules.modules.menuinventory;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.settings.Setting;
import net.syneren.common.member.settings.SettingMember;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class MenuInventoryModule extends CommonModule {

    /**
     * Set by loadConfig; stays null if the first config load throws.
     */
    private ConfigItem menuItem;
    private String chat;
    private Setting setting;
    private Listener menuItemListener;
    /**
     * True only when the InventorySync event class could be loaded during onEnable.
     */
    private boolean inventorySync;

    /**
     * Filled from menuItem on the first getItemMaterial call and never reset, so a later
     * loadConfig does not change it.
     */
    private Material itemMaterial;

    @Override
    public MenuInventoryConfig setupConfig() {
        return new MenuInventoryConfig(this);
    }

    @Override
    public void onEnable() {
        //Load Config
        loadConfig();

        //Listeners
        registerListener(new MenuInventoryListener(this));
        // Catches any Throwable, linkage errors included, so a failure here only logs an error and
        // the rest of onEnable still runs.
        try {
            registerListener(new PlusMenuInventoryListener(this));
            log("Successfully hooked into PlusMenuInventoryListener");
        } catch (Throwable t) {
            error("Could not hook into PlusMenuInventoryListener");
        }

        //InventorySync
        try {
            // Probes for the class by name, so InventorySyncListener is registered only when that
            // class is on the classpath.
            Class.forName("net.raldenix.inventorysync.events.PlayerSyncDoneEvent");
            registerListener(new InventorySyncListener(this));
            inventorySync = true;
            log("Successfully hooked into PlayerSyncDoneEvent");
        } catch (ClassNotFoundException e) {
            error("Could not hook into PlayerSyncDoneEvent");
            inventorySync = false;
        }

        //MenuInventoryItemListener, (re)registered once AuctionHouse is enabled

        registerListener(new Listener() {
            @EventHandler
            public void onPluginLoad(PluginEnableEvent e) {
                if (e.getPlugin().getName().equalsIgnoreCase("AuctionHouse")) {
                    // Unregisters the previous instance first, so repeated AuctionHouse enables
                    // leave only one MenuInventoryItemListener active.
                    if (menuItemListener != null) {
                        HandlerList.unregisterAll(menuItemListener);
                    }

                    Core.getInstance().registerListener(menuItemListener = new MenuInventoryItemListener(MenuInventoryModule.this));
                }
            }
        });


        //Command
        registerCommand(new AdminMenuInventoryCommand(this));

        //Settings
        this.setting = new MenuInventorySetting(this);
        Core.getSettingManager().addSetting(setting);

        log("enabled");
    }

    @Override
    public void loadConfig() {
        // Both values share one try, so if "item" is missing "chat" is not read and both fields
        // keep their old values.
        try {
            menuItem = getConfigItem("", "item");
            chat = getConfigString("", "chat");
        } catch (ConfigItemNotFoundException e) {
            e.printStackTrace();
        }
    }

    public Material getItemMaterial() {
        if(itemMaterial == null) {
            itemMaterial = menuItem.getMaterial();
        }

        return itemMaterial;
    }

    /**
     * Runs in two passes. First it clears tagged menu items from every slot except 8. Then it
     * places or removes the menu item in slot 8, depending on the member's setting. It does
     * nothing if the player has no SettingMember.
     */
    public void handleAndCheckMenuItem(Player player) {
        SettingMember member = Members.getMember(player, SettingMember.class);
        if(member == null) {
            return;
        }

        for (int i = 0; i < player.getInventory().getSize(); i++) {
            //don't check the 9th itemstack which is the menu item (if not changed)
            if (i == 8) {
                continue;
            }

            ItemStack itemStack = player.getInventory().getItem(i);
            if (itemStack != null && !(itemStack.getType() == Material.AIR)) {
                if (!isNormalItem(itemStack)) {
                    //remove wrong items
                    member.getInventory().setItem(i, new ItemStack(Material.AIR));
                    continue;
                }
            }
        }

        boolean enabled = member.getSetting(getSetting());

        if (enabled) {
            //check if there is an item
            ItemStack refundable = null;
            PlayerInventory inv = player.getInventory();
            ItemStack existingItem = inv.getItem(8);
            if (existingItem != null) {
                // Whatever was in slot 8 is saved so it can be handed back after being
                // overwritten.
                refundable = existingItem;
            }

            //create item
            ItemBuilder builder = ItemBuilder.of(getMenuItem());
            ItemStack item = builder.toItemStack();
            SafeNBT safeNBT = SafeNBT.get(item);
            // If SafeNBT yields nothing, the item is placed untagged, and isNormalItem will later
            // treat it as a normal item.
            if (safeNBT != null) {
                safeNBT.setBoolean("menu_inventory", true);
                item = safeNBT.apply(item);
            }
            //at last set item and may return refundable item
            inv.setItem(8, item);
            if (refundable != null) {
                //NBT-Data check
                if (isNormalItem(refundable)) member.giveItem(refundable);
            }

        } else {
            //delete item since the member disabled the setting
            PlayerInventory inv = player.getInventory();
            ItemStack existingItem = inv.getItem(8);

            if (existingItem != null) {
                //only remove the menu item itself
                if (!isNormalItem(existingItem)) inv.setItem(8, Item.getItem(Material.AIR));
            }

        }
    }

    /**
     * Returns false only for an item with meta whose NBT has the "menu_inventory" key. Null, air,
     * meta-less items and items without readable NBT all count as normal.
     */
    public boolean isNormalItem(ItemStack item) {
        if (item == null || (item.getType() == Material.AIR) || !item.hasItemMeta()) return true;
        SafeNBT nbt = SafeNBT.get(item);
        if (nbt == null) return true;
        return !nbt.hasKey("menu_inventory");
    }


    public ConfigItem getMenuItem() {
        return menuItem;
    }

    public String getChat() {
        return chat;
    }

    public Setting getSetting() {
        return setting;
    }

    public Listener getMenuItemListener() {
        return menuItemListener;
    }

    public boolean isInventorySync() {
        return inventorySync;
    }
}
