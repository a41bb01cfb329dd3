/*
 * Sets up the genbox feature. On enable it loads settings, reads the stored boxes from disk and
 * picks a handler, but only when the SynerenIslands plugin is present. Only if the Sellwand module
 * is enabled does it then register the command, the listeners and a periodic async save. The
 * command, the listeners and the handler each receive this module and reach its settings, storage
 * and Sellwand module through the getters. onDisable writes every in-memory box back through
 * storage.
 */
package net.syneren.common.modules.modules.genbox;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.genbox.handler.SynerenIslandGenBox;
import net.syneren.common.modules.modules.genbox.handler.GenBoxHandler;
import net.syneren.common.modules.modules.genbox.listener.GenBoxInteractListener;
import net.syneren.common.modules.modules.genbox.listener.GenBoxListener;
import net.syneren.common.modules.modules.sellwand.SellwandModule;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;

public class GenBoxModule extends CommonModule {

    /**
     * Static, so it is shared by every instance. It becomes true only at the end of a fully
     * successful onEnable and is reset by onDisable.
     */
    public static boolean ENABLED = false;

    private GenBoxHandler handler;

    private GenBoxStorage storage;

    private GenBoxSettings settings;

    private SellwandModule sellwandModule;

    @Override
    public ModuleConfig setupConfig() {
        return new GenBoxConfig(this);
    }

    @Override
    public void onEnable() {
        log("GenBox module enabled.");
        // Settings must exist before loadConfig, which calls settings.load(); swapping these two
        // lines would throw a NullPointerException.
        settings = new GenBoxSettings(this);
        loadConfig();

        // Boxes are loaded before the handler check, so they are already in memory if enabling
        // stops below.
        storage = new GenBoxStorage(this);
        storage.loadGenBoxes();

        // The only handler source is the SynerenIslands plugin; without it handler stays null.
        if(Bukkit.getPluginManager().getPlugin("SynerenIslands") != null) {
            log("Hooked in to SynerenIslands for GenBoxes");
            handler = new SynerenIslandGenBox(this);
        }

        if(handler == null) {
            error("Can not enable GenBoxes without a proper handler.");
            ENABLED = false;
            // onDisable saves the boxes just loaded, so storage must already be created at this
            // point.
            onDisable();
            return;
        }

        sellwandModule = Core.getModuleManager().get(SellwandModule.class);
        // If Sellwand is missing or disabled, nothing is registered and ENABLED stays false, but
        // onDisable is not called, unlike the no-handler path.
        if(sellwandModule != null && sellwandModule.isEnabled()) {
            registerCommand(new GenBoxCommand(this));
            registerListener(new GenBoxListener(this), new GenBoxInteractListener(this));

            // Save every 10 minutes (in ticks).
            Core.getScheduler().runTaskTimerAsynchronously(() -> storage.saveGenBoxes(), 20 * 60 * 10, 20 * 60 * 10);

            // Set only after the command, the listeners and the save timer are all registered.
            ENABLED = true;
        } else {
            error("We depend on Sellwand! Make sure that's enabled first!");
            return;
        }
    }

    @Override
    public void onDisable() {
        // If this is called before onEnable has created storage, this line throws a
        // NullPointerException.
        storage.saveGenBoxes();
        ENABLED = false;
    }

    @Override
    public void loadConfig() {
        settings.load();
    }

    /**
     * Uses the configured genbox item with the requested stack size, so settings must already be
     * loaded.
     */
    public ItemStack getGenBoxItem(int amount) {
        return ItemBuilder.of(getSettings().getGenItem())
                .setAmount(amount)
                .toItemStack();
    }

    /**
     * @return the handler
     */
    public GenBoxHandler getHandler() {
        return handler;
    }

    /**
     * @return the storage
     */
    public GenBoxStorage getStorage() {
        return storage;
    }

    /**
     * @return the settings
     */
    public GenBoxSettings getSettings() {
        return settings;
    }

    /**
     * @return the sellwandModule
     */
    public SellwandModule getSellwandModule() {
        return sellwandModule;
    }
}
