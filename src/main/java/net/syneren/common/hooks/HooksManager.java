/*
 * Chooses one integration object for each optional plugin during construction and holds it for
 * other code to fetch. For Factions and ShopGUIPlus it picks an adapter package from the plugin's
 * version or a class probe, loads that class reflectively, and falls back to a generic
 * implementation on failure. JartexMines gets either its hook or a no-op one. canBreakAtLocation
 * combines WGAPI with the general hook.
 */
package net.syneren.common.hooks;

import javax.annotation.Nullable;

import net.syneren.common.Core;
import net.syneren.common.hooks.factions.GeneralFactionsHook;
import net.syneren.common.hooks.genbuckets.GenBucketsHook;
import net.syneren.common.hooks.interfaces.Hook;
import net.syneren.common.hooks.mines.IMinesHook;
import net.syneren.common.hooks.mines.JartexMinesHook;
import net.syneren.common.listeners.SynerenFactionKothListener;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.plugin.WGAPI;
import net.raldenix.grizzly.compatibility.shopguiplus.IShopAPIHook;
import net.raldenix.grizzly.compatibility.shopguiplus.ShopHook;
import net.soltaro.grizzly.compatibility.factions.api.FactionsHook;
import net.soltaro.grizzly.compatibility.factions.api.IFactionsHook;
import net.soltaro.grizzly.compatibility.factions.api.SandBotHook;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public class HooksManager {

    /**
     * Consulted by canBreakAtLocation. It stays null unless Factions is installed or setHook is
     * called.
     */
    private Hook hook;
    private IFactionsHook factionsHook;
    /**
     * Set only when the loaded Factions hook also implements SandBotHook.
     */
    @Nullable
    private SandBotHook sandBotHook;
    private IMinesHook minesHook;
    private GenBucketsHook genBucketsHook;
    /**
     * Stays null without ShopGUIPlus, because hookShopGUIPlus returns before assigning any
     * fallback.
     */
    private IShopAPIHook shopHook;

    public HooksManager() {
        // The default is assigned first so that hookFactions, which runs next, can replace it with
        // the Factions-backed hook.
        this.genBucketsHook = new GenBucketsHook() {
        };

        hookFactions();
        hookJartexMines();
        hookShopGUIPlus();
    }

    private void hookShopGUIPlus() {
        Plugin plugin = Bukkit.getPluginManager().getPlugin("ShopGUIPlus");

        if (plugin == null) {
            Logger.red("Not hooked into the ShopGUIPlus.");
            return;
        }

        String version = null;
        try {
            // If the ShopItem class is found, the "open" adapter package is used; otherwise
            // "custom" is used.
            try {
                Class.forName("net.brcdev.shopgui.shop.item.ShopItem");
                version = "open";
            } catch (Exception ex) {
                version = "custom";
            }
        } catch (Throwable t) {
            // Reached only for Errors the inner catch does not take. In that case version stays
            // null and is logged as null.
            t.printStackTrace();
            Logger.red("Could not hook into the ShopGUIPlus.");
        }

        Logger.red("ShopGUIPlus plugin version is " + plugin.getDescription().getVersion());
        Logger.red("Detected version is " + version);

        // For example, "open" gives net.raldenix.grizzly.compatibility.shopguiplus.open.ShopHook,
        // which needs an accessible no-argument constructor.
        String className = "net.raldenix.grizzly.compatibility.shopguiplus." + version + ".ShopHook";
        try {
            this.shopHook = (IShopAPIHook) Class.forName(className).getDeclaredConstructor().newInstance();
            Logger.aqua("Using ShopGUIPlus v" + version + " support.");
        } catch (Throwable e) {
            Logger.red("**WARNING**");
            Logger.red("Failed to enable ShopGUIPlus integration due to errors.");
            Logger.red("This is most likely due to an unsupported version of ShopGUIPlus.");
            Logger.red("Defaulting to a non-factions configuration.");
            // Any failure, including a class that is missing or does not implement IShopAPIHook,
            // leaves the generic ShopHook in place.
            this.shopHook = new ShopHook();
            e.printStackTrace();
        }
    }

    /**
     * The versioned lookup always sets factionsHook when Factions is present. GeneralFactionsHook
     * then serves as both the general hook and the generator-bucket hook.
     */
    public void hookFactions() {
        final Plugin factionsPlugin = Bukkit.getPluginManager().getPlugin("Factions");
        if (factionsPlugin != null) {
            this.hookFactions(factionsPlugin);
            final GeneralFactionsHook generalFactionsHook = new GeneralFactionsHook();
            this.hook = generalFactionsHook;
            this.genBucketsHook = generalFactionsHook;

            Logger.info("[HooksManager] Hooked into Factions.");
        }

        // Null only when Factions is absent and nothing was set earlier, so an existing hook is
        // kept.
        if (this.factionsHook == null) {
            this.factionsHook = new FactionsHook();
            Logger.red("Not using any Factions support for IFactionsHook");
        }

    }

    public void hookJartexMines() {
        final Plugin minesPlugin = Bukkit.getPluginManager().getPlugin("JartexMines");
        if (minesPlugin != null) {
            this.minesHook = new JartexMinesHook();
            Logger.info("[HooksManager] Hooked into JartexMines.");
        }

        if (this.minesHook == null) {
            // No-op fallback that reports no mine name for any location.
            this.minesHook = new IMinesHook() {
                @Override
                public String getMineNameAtLocation(Location location) {
                    return null;
                }
            };
            Logger.red("Not using any Mines support for IMinesHook");
        }
    }

    private void hookFactions(Plugin factionsPlugin) {
        String version = factionsPlugin.getDescription().getVersion();
        // Maps the version by prefix. "2.0.x" becomes 2_0_0 and "1.7.0…" becomes 1_7_0. Anything
        // starting with "3.", such as 3.2.0-SNAPSHOT, becomes 3_0_0. Other versions are used
        // unchanged.
        if (version.startsWith("2.0")) {
            version = "2_0_0";
        }

        if (version.startsWith("1.7.0")) {
            version = "1_7_0";
        }

        if (version.trim().startsWith("3.") || version.trim().equalsIgnoreCase("3.2.0-SNAPSHOT")) {
            version = "3_0_0";
            Logger.info("We got faction version due to it starting with 3.");
        }
        
        if (version.trim().equalsIgnoreCase("3.2.0-SNAPSHOT")) {
            version = "3_0_0";
            Logger.info("We got faction version due to hardcoding the name.");
        }

        Logger.red("Faction version is " + factionsPlugin.getDescription().getVersion());
        Logger.red("Trimmed version is " + version);

        // For 3.2.0-SNAPSHOT this gives
        // net.soltaro.grizzly.compatibility.factions.v3_0_0.FactionsHook.
        String className = "net.soltaro.grizzly.compatibility.factions.v" + version + ".FactionsHook";
        try {
            this.factionsHook = (IFactionsHook) Class.forName(className).getDeclaredConstructor().newInstance();
            // A hook that also implements SandBotHook is kept in both fields.
            if (this.factionsHook instanceof SandBotHook) {
                this.sandBotHook = (SandBotHook) this.factionsHook;

                Logger.aqua("Using a SandBot Hook for factions.");
            }
            Logger.aqua("Using Factions v" + version + " support.");

            if (this.factionsHook != null) {

                Core.getInstance().registerListener(new SynerenFactionKothListener());

            }
        } catch (Throwable e) {
            // A Throwable from the lookup, the construction or the listener registration leaves
            // the generic FactionsHook in place.
            Logger.red("**WARNING**");
            Logger.red("Failed to enable Factions integration due to errors.");
            Logger.red("This is most likely due to an unsupported version of Factions.");
            Logger.red("Defaulting to a non-factions configuration.");
            this.factionsHook = new FactionsHook();
            e.printStackTrace();
        }
    }

    public boolean canBreakAtLocation(Member player, Location location, boolean msg) {
        // A denial from WGAPI.canBuild returns false without consulting the hook. When no hook is
        // set, any location WGAPI allows is breakable.
        if (!WGAPI.canBuild(player, location)) return false;
        final Hook hook = this.getHook();
        if (hook != null) {
            return hook.canBreakAtLocation(player, location, msg);
        }
        return true;
    }

    public Hook getHook() {
        return this.hook;
    }

    public IFactionsHook getFactionsHook() {
        return factionsHook;
    }

    @Nullable
    public SandBotHook getSandBotHook() {
        return sandBotHook;
    }

    public IMinesHook getMinesHook() {
        return minesHook;
    }

    public GenBucketsHook getGenBucketsHook() {
        return genBucketsHook;
    }

    public IShopAPIHook getShopHook() {
        return shopHook;
    }

    public void setHook(Hook hook) {
        this.hook = hook;
    }

    /**
     * Does not update sandBotHook; setSandBotHook has to be called separately.
     */
    public void setFactionsHook(IFactionsHook factionsHook) {
        this.factionsHook = factionsHook;
    }

    public void setSandBotHook(@Nullable SandBotHook sandBotHook) {
        this.sandBotHook = sandBotHook;
    }

    public void setMinesHook(IMinesHook minesHook) {
        this.minesHook = minesHook;
    }

    public void setGenBucketsHook(GenBucketsHook genBucketsHook) {
        this.genBucketsHook = genBucketsHook;
    }

    public void setShopHook(IShopAPIHook shopHook) {
        this.shopHook = shopHook;
    }
}
