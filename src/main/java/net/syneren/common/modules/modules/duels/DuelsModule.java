/*
 * Runs duels on a server. Enabling registers the duel command and listener, builds a DuelsManager,
 * reads the maintenance flag, starts a timer that prunes invites, loads the item rules and
 * registers the duel-request setting. canDuel decides whether a member may duel by checking, in
 * order, the bypass permission, a PvP region, the crafting slots and blacklisted items. Optional
 * duel settings are added in onEnableLater, keyed by their class, and read back with getSetting.
 * Disabling force-ends every running duel and cancels the timer.
 */
package net.syneren.common.modules.modules.duels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.ServerModule;
import net.syneren.common.modules.modules.duels.cmd.DuelsCommand;
import net.syneren.common.modules.modules.duels.duel.DuelArena;
import net.syneren.common.modules.modules.duels.duel.DuelItems;
import net.syneren.common.modules.modules.duels.duel.DuelsManager;
import net.syneren.common.modules.modules.duels.listener.DuelsListener;
import net.syneren.common.modules.modules.duels.setting.DuelSettingType;
import net.syneren.common.modules.modules.duels.setting.DuelsRequestSetting;
import net.syneren.common.modules.modules.duels.setting.type.DuelCustomEnchantsSetting;
import net.syneren.common.modules.modules.duels.setting.type.DuelEnderpearlSetting;
import net.syneren.common.modules.modules.duels.setting.type.DuelPetsSetting;
import net.syneren.common.modules.modules.duels.setting.type.DuelSkillsSetting;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.skills.SkillsModule;
import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

public class DuelsModule extends ServerModule {

    /**
     * The duel manager instance
     */
    private DuelsManager manager;

    /**
     * The duel items storage
     */
    private final DuelItems items;

    /**
     * If under maintenance
     */
    private boolean maintenance;

    /**
     * Duel settings by their class
     */
    private final Map<Class<? extends DuelSettingType>, DuelSettingType> settings;

    /**
     * The duel load out items
     */
    private final List<ItemStack> duelItems;

    /**
     * The housekeeping task
     */
    private BukkitTask housekeeping;

    /**
     * The collections are made here for the module's whole life, so their getters never return
     * null; manager and housekeeping stay null until onEnable.
     */
    public DuelsModule() {
        maintenance = false;
        items = new DuelItems();

        settings = new HashMap<>();
        duelItems = new ArrayList<>();
    }

    @Override
    public ModuleConfig setupConfig() {
        return new DuelsConfig(this);
    }

    @Override
    public void onEnable() {
        List<DuelArena> arenas = new ArrayList<>();


        registerCommand(new DuelsCommand("duel", this));
        registerListener(new DuelsListener(this));

        // Setup the manager
        manager = new DuelsManager(arenas);
        // The manager is built on the empty arena list above and then loaded with this module.
        manager.load(this);

        // Setup data
        maintenance = getConfig().getBoolean("maintenance", false);

        // Start housekeeping
        housekeeping = Bukkit.getScheduler().runTaskTimer(Core.getPlugin(), () -> {
            // runTaskTimer runs this on the main server thread after a 20-tick delay and then
            // every 20 ticks, removing invites from the manager's collection in place.
            manager.getInvites().removeIf(duelInvite -> {

                // Invite exp
                if (System.currentTimeMillis() - duelInvite.getTime() > TimeUnit.MINUTES.toMillis(1)) {
                    // An invite expires once more than 60,000 ms have passed. Sent at t=0, it
                    // survives a pass at exactly 60,000 ms and is removed at the first pass after
                    // that.
                    return true;
                }

                // Players online
                if (!duelInvite.getInviter().isOnline() || !duelInvite.getInvited().isOnline()) {
                    // An invite is dropped if either side is offline, so after each pass the list
                    // holds only pairs that were both online.
                    return true;
                }

                return false;
            });
        }, 20, 20);

        // Loading items
        items.load(this);

        // Register requesting duels setting
        Core.getInstance().registerSetting(new DuelsRequestSetting());
    }

    @Override
    public void onDisable() {

        // Stop duels
        if (manager != null) {
            // Each running duel is force-ended before its arena is cleared; arenas with no duel
            // are cleared as well.
            for (DuelArena arena : manager.getArenas()) {
                if (arena.getDuel() != null) {
                    arena.getDuel().forceEnd();
                }
                arena.setDuel(null);
            }
        }

        // Stop housekeeping
        if (housekeeping != null) {
            // The null check covers a disable that happens before onEnable reached the scheduler
            // call.
            housekeeping.cancel();
        }

    }

    /**
     * Checks if player can duel
     *
     * @param player the player
     * @param notify whether to message the player
     * @return can duel
     */
    public boolean canDuel(Member player, boolean notify) {

        // Permission
        if (player.hasPermission("duels.bypass")) {
            // The bypass permission skips every later check, including the PvP region test.
            return true;
        }

        // Standing in a region that allows PvP counts as unsafe, so the player is refused.
        if (WGAPI.allowsPVP(player)) {
            if (notify) {
                player.msgPrefix("&c", "&7You are currently not in a safe zone.");
            }
            return false;
        }

        // Check crafting inventory
        for (ItemStack item : player.getCraftingInventory().getItems()) {
            // Any occupied crafting slot fails the check, whatever the item; null and AIR both
            // count as empty.
            if (item != null && item.getType() != Material.AIR) {
                if (notify) {
                    player.msgPrefix("&c", "&7You currently have banned items in your inventory.");
                }
                return false;
            }
        }

        // Check blacklisted items
        if (items.hasBlacklistedItem(player)) {
            if (notify) {
                player.msgPrefix("&c", "&7You currently have banned items in your inventory.");
            }
            return false;
        }

        // Reached only when all three checks pass; no message is sent on success.
        return true;
    }

    /**
     * Check if player can duel another player
     *
     * @param player the player to check
     * @param receiver the member who gets the messages
     *
     * @return can duel
     */
    public boolean canDuel(Member player, Member receiver) {
        // A member cannot be checked against themselves here; that case must use canDuel(Member,
        // boolean).
        if (player.equals(receiver)) {
            throw new IllegalArgumentException("Player cannot be the receiver, use the other method instead.");
        }

        // Permission
        if (player.hasPermission("duels.bypass")) {
            return true;
        }

        // Check pvp zone
        if (WGAPI.allowsPVP(player)) {
            // Unlike the other overload, messages always go to the receiver and name the checked
            // player instead of addressing them.
            receiver.msgPrefix("&c", "&7" + player.getName() + " is not in a safe zone.");
            return false;
        }

        // Check crafting inventory
        for (ItemStack item : player.getCraftingInventory().getItems()) {
            if (item != null && item.getType() != Material.AIR) {
                receiver.msgPrefix("&c", "&7" + player.getName() + " has banned items in their inventory.");
                return false;
            }
        }

        // Check blacklisted items
        if (items.hasBlacklistedItem(player)) {
            receiver.msgPrefix("&c", "&7" + player.getName() + " has banned items in their inventory.");
            return false;
        }

        return true;
    }

    /**
     * Sets maintenance mode and saves it to the config
     *
     * @param maintenance the new maintenance state
     */
    public void setMaintenance(boolean maintenance) {
        // The flag is saved at once, so the next onEnable reads it back through getBoolean with
        // false as the default.
        this.maintenance = maintenance;
        getConfig().set("maintenance", maintenance);
        getConfig().saveConfig();
    }

    @Override
    public void onEnableLater() {
        // Skills and pets settings are added only when their module exists and is enabled, custom
        // enchants only when the enchant handler is enabled, and the enderpearl setting always.
        addSettingIfEnabled(SkillsModule.class, new DuelSkillsSetting());
        addSettingIfEnabled(PetsModule.class, new DuelPetsSetting());

        // Add custom enchants setting
        if (Core.getEnchantHandler().isEnabled()) {
            addSetting(new DuelCustomEnchantsSetting());
        }

        // Add enderpearl setting
        addSetting(new DuelEnderpearlSetting());
    }

    private void addSetting(DuelSettingType duelSettingType) {
        // The key is the runtime class, so adding a second instance of the same class replaces the
        // first.
        settings.put(duelSettingType.getClass(), duelSettingType);
    }

    @SuppressWarnings("unchecked")
    public <T extends DuelSettingType> T getSetting(Class<T> clazz) {
        DuelSettingType settingType = settings.get(clazz);
        // Lookup uses the exact key class, and isInstance is false for null, so a missing setting,
        // or a parent type that no entry was stored under, gives null.
        if (clazz.isInstance(settingType)) {
            return clazz.cast(settingType);
        }
        return null;
    }

    private void addSettingIfEnabled(Class<? extends Module> module,
                                     DuelSettingType settingType) {
        // getModule returns an Optional; an absent module and a present but disabled one are both
        // skipped.
        Core.getModuleManager().getModule(module).ifPresent(m -> {
            if (m.isEnabled()) {
                settings.put(settingType.getClass(), settingType);
            }
        });
    }

    public DuelsManager getManager() {
        return manager;
    }

    public DuelItems getItems() {
        return items;
    }

    public boolean isMaintenance() {
        return maintenance;
    }

    public Map<Class<? extends DuelSettingType>, DuelSettingType> getSettings() {
        // Returns the live map, not a copy, so a caller's changes affect getSetting.
        return settings;
    }

    public List<ItemStack> getDuelItems() {
        // Returns the live list, so callers share and change the same loadout items.
        return duelItems;
    }

    public BukkitTask getHousekeeping() {
        return housekeeping;
    }
}
