/*
 * Owns a static registry of Patch instances that the constructor fills by reflective
 * instantiation, adding faction-specific patches only on servers whose name mentions factions. On
 * enable the module loads its config, copies each patch's enabled flag from the "patch" section,
 * gives list-based patches their configured strings, and registers the enabled ones as listeners;
 * on disable every patch is switched off and unregistered. PatchesConfig reads the same registry
 * to write defaults, and the registry is also exposed as the module's items, which the list
 * subcommand of PatchesCommand shows.
 */
package net.syneren.common.modules.modules.patches;

import com.google.common.collect.Lists;

import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.core.Reloadable;
import net.syneren.common.core.item.ItemModule;
import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.patches.patches.dupe.AntiExpPortalDupe;
import net.syneren.common.modules.modules.patches.patches.dupe.AntiInvDupe;
import net.syneren.common.modules.modules.patches.patches.dupe.BedrockPatch;
import net.syneren.common.modules.modules.patches.patches.entity.AntiArrow;
import net.syneren.common.modules.modules.patches.patches.entity.AntiBabyMobsPatch;
import net.syneren.common.modules.modules.patches.patches.entity.AntiBlaze;
import net.syneren.common.modules.modules.patches.patches.entity.AntiChicken;
import net.syneren.common.modules.modules.patches.patches.entity.AntiFishPlayer;
import net.syneren.common.modules.modules.patches.patches.entity.AntiSlimeSplit;
import net.syneren.common.modules.modules.patches.patches.entity.AntiWither;
import net.syneren.common.modules.modules.patches.patches.entity.JockeyFixer;
import net.syneren.common.modules.modules.patches.patches.entity.SafezoneMinecart;
import net.syneren.common.modules.modules.patches.patches.entity.SnowmanLag;
import net.syneren.common.modules.modules.patches.patches.factions.AntiBoat;
import net.syneren.common.modules.modules.patches.patches.factions.AntiChestMinecart;
import net.syneren.common.modules.modules.patches.patches.factions.FallingBlockListener;
import net.syneren.common.modules.modules.patches.patches.factions.FullBlocks;
import net.syneren.common.modules.modules.patches.patches.factions.InstantBreak;
import net.syneren.common.modules.modules.patches.patches.factions.LoginOnClaim;
import net.syneren.common.modules.modules.patches.patches.factions.TNTPlaceLimitPatch;
import net.syneren.common.modules.modules.patches.patches.factions.TeleportToClaim;
import net.syneren.common.modules.modules.patches.patches.factions.WorldBorderBlockPatches;
import net.syneren.common.modules.modules.patches.patches.factions.WorldBorderEntityPatches;
import net.syneren.common.modules.modules.patches.patches.item.AntiCraft;
import net.syneren.common.modules.modules.patches.patches.item.AntiEmptyBottle;
import net.syneren.common.modules.modules.patches.patches.item.AntiItemBurn;
import net.syneren.common.modules.modules.patches.patches.item.AntiItemDestory;
import net.syneren.common.modules.modules.patches.patches.item.AntiItemExplode;
import net.syneren.common.modules.modules.patches.patches.item.AntiWaterRedstone;
import net.syneren.common.modules.modules.patches.patches.item.BucketAmount;
import net.syneren.common.modules.modules.patches.patches.member.AntiBowBoost;
import net.syneren.common.modules.modules.patches.patches.member.AntiLavaClick;
import net.syneren.common.modules.modules.patches.patches.member.AntiLooter;
import net.syneren.common.modules.modules.patches.patches.member.AntiPhase;
import net.syneren.common.modules.modules.patches.patches.member.AntiSyntax;
import net.syneren.common.modules.modules.patches.patches.member.DownBedrockPatch;
import net.syneren.common.modules.modules.patches.patches.member.EnderpearlFix;
import net.syneren.common.modules.modules.patches.patches.member.JellyLegs;
import net.syneren.common.modules.modules.patches.patches.member.RepairFix;
import net.syneren.common.modules.modules.patches.patches.member.SethomeFix;
import net.syneren.common.modules.modules.patches.patches.server.AntiJoinMessage;
import net.syneren.common.modules.modules.patches.patches.server.AntiRain;
import net.syneren.common.plugin.ServerType;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.Nullable;

public class PatchesModule extends CommonModule implements ItemModule<Patch>, Reloadable {
    /** List of patches **/
    public static final List<Patch> PATCHES = Lists.newArrayList();

    /**
     * Filling the registry in the constructor means PATCHES already holds these patches when
     * onEnable loads the config. The list is static and add rejects names already present ignoring
     * case, so a second module instance adds nothing, and those rejections stay silent because no
     * module is passed.
     */
    public PatchesModule() {
        this.setEnabledByDefault(true);

        if (Core.getType() != ServerType.SNAP) {
            this.setOverride(true);
        }


        //entity patches
        PatchesModule.addPatch(AntiBabyMobsPatch.class);
        // Each call builds the patch through its no-argument constructor; the order of these calls
        // is the order in which patches get config defaults and are registered.
        PatchesModule.addPatch(AntiBlaze.class);
        PatchesModule.addPatch(AntiWither.class);
        PatchesModule.addPatch(AntiSlimeSplit.class);
        PatchesModule.addPatch(JockeyFixer.class);
        PatchesModule.addPatch(AntiArrow.class);
        PatchesModule.addPatch(AntiChicken.class);
        PatchesModule.addPatch(SnowmanLag.class);
        PatchesModule.addPatch(SafezoneMinecart.class);
        PatchesModule.addPatch(AntiFishPlayer.class);

        //item patches
        PatchesModule.addPatch(AntiCraft.class);
        PatchesModule.addPatch(AntiItemBurn.class);
        PatchesModule.addPatch(AntiItemDestory.class);
        PatchesModule.addPatch(AntiItemExplode.class);
        PatchesModule.addPatch(AntiEmptyBottle.class);
        PatchesModule.addPatch(BucketAmount.class);
        PatchesModule.addPatch(AntiWaterRedstone.class);
        PatchesModule.addPatch(AntiLavaClick.class);

        //member patches
        PatchesModule.addPatch(AntiSyntax.class);
        PatchesModule.addPatch(RepairFix.class);
        PatchesModule.addPatch(AntiBowBoost.class);
        PatchesModule.addPatch(DownBedrockPatch.class);
        PatchesModule.addPatch(SethomeFix.class);
        PatchesModule.addPatch(EnderpearlFix.class);
        PatchesModule.addPatch(AntiLooter.class);
        PatchesModule.addPatch(AntiPhase.class);
        PatchesModule.addPatch(JellyLegs.class);

        //dupe patches
        PatchesModule.addPatch(BedrockPatch.class);
        PatchesModule.addPatch(AntiExpPortalDupe.class);
        PatchesModule.addPatch(AntiInvDupe.class);

        //server patches
        PatchesModule.addPatch(AntiJoinMessage.class);
        PatchesModule.addPatch(AntiRain.class);

        // Matched ignoring case against the core's server name, so a name like "Factions-2"
        // becomes "factions-2" and gets these patches; on any other server they are never
        // instantiated, so they get no config defaults and no listeners.
        if (Core.getInstance().getServerName().toLowerCase().contains("factions")) {

            // Global
            PatchesModule.addPatch(FullBlocks.class);
            PatchesModule.addPatch(InstantBreak.class);

            // Login on faction
            PatchesModule.addPatch(LoginOnClaim.class);
            PatchesModule.addPatch(TeleportToClaim.class);

            //entity patches
            PatchesModule.addPatch(AntiBoat.class);
            PatchesModule.addPatch(AntiChestMinecart.class);

            // Border patches
            PatchesModule.addPatch(WorldBorderBlockPatches.class);
            PatchesModule.addPatch(WorldBorderEntityPatches.class);

            // TNT Place Limit
            PatchesModule.addPatch(TNTPlaceLimitPatch.class);

            // Fix falling blocks
            PatchesModule.addPatch(FallingBlockListener.class);

            this.log("Successfully initialized Factions Patches.");

        }

    }

    @Override
    public ModuleConfig setupConfig() {
        // PatchesConfig writes defaults for every patch currently in PATCHES.
        return new PatchesConfig(this);
    }

    @Override
    public void onEnable() {
        // loadConfig both applies settings and registers the enabled patches, so after this line
        // those patches are listening.
        this.loadConfig();
        this.registerCommand(new PatchesCommand(this));
        this.log("enabled");
    }

    @Override
    public void loadConfig() {
        //set enabled
        this.getConfig().loadDefaultConfig();
        ConfigurationSection section = this.getConfig().getConfigurationSection("patch");
        // A missing "patch" section goes straight to registration, leaving every flag as it was,
        // which is false for patches never enabled before.
        if (section != null) {
            for (String patchName : section.getKeys(false)) {
                // Keys are matched ignoring case, so "AntiRain" in the file finds the patch whose
                // key is "antirain"; keys with no matching patch are reported and skipped.
                Patch patch = this.getPatchByConfigKey(patchName);
                if (patch == null) {
                    this.error("Could not find patch " + patchName);
                    continue;
                }

                // Only a real boolean overrides the default; a quoted "false" is a String and
                // leaves enabledByDefault in effect, as does any other non-boolean value.
                boolean enabled = patch.isEnabledByDefault();
                Object value = this.getConfig().get("patch." + patchName + ".enabled");
                if (value instanceof Boolean) {
                    enabled = (boolean) value;
                }

                patch.setEnabled(enabled);
            }
        }

        //enable/ disable
        for (Patch p : PATCHES) {
            // Each patch gets its own try, so an exception from one patch's setup is printed and
            // logged and the loop continues with the next patch.
            try {
                if (p.isEnabled()) {
                    // The list is set before register because register runs onEnable, so a patch's
                    // onEnable can already read its configured list.
                    if (p instanceof PatchList) {
                        ((PatchList) p).setList(this.getConfig().getStringList("patch." + p.getConfigKey() + ".list"));
                    }
                    p.register(this);
                    p.log("is successfully registered.");
                }else {
                    p.log("is not enabled.");
                }
            }catch (Exception e) {
                e.printStackTrace();
                p.log("error enabling patch " + p.getName() + " module, see console for stacktrace");
            }
        }
    }

    @Override
    public void onDisable() {
        // Clears each flag and unregisters each patch as a listener; PATCHES itself is kept, so
        // the same instances are reused on the next enable.
        for (Patch patch : PATCHES) {
            patch.setEnabled(false);
            this.unregisterListener(patch);
        }
    }

    private Patch getPatchByConfigKey(String configKey) {
        // Linear search over PATCHES; on this sequential stream findAny yields the first match, or
        // null when no key matches.
        return PATCHES.stream().filter(patch -> patch.getConfigKey().equalsIgnoreCase(configKey)).findAny().orElse(null);
    }

    /**
     * Instantiates the class through its declared no-argument constructor, which may be private
     * thanks to setAccessible, and adds the result. Any Throwable, such as a missing constructor
     * or an exception thrown inside it, is caught: the stack trace is printed and, when a module
     * is given, an error names the class.
     */
    public static <T extends Patch> void addPatch(Class<T> clazz, @Nullable Module module) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            T patch = constructor.newInstance();

            PatchesModule.addPatch(patch);
        }catch (Throwable t) {
            if (module != null) {
                module.error("Could not load patch: " + clazz.getName());
            }
            t.printStackTrace();
        }
    }

    /**
     * Same as above with no module, so failures only print a stack trace; the constructor uses
     * this form.
     */
    public static <T extends Patch> void addPatch(Class<T> clazz) {
        PatchesModule.addPatch(clazz, null);
    }

    /**
     * Rejects a patch equal to one already listed, meaning the same name ignoring case; the
     * rejection is reported only when a module is given, otherwise the patch is silently dropped.
     */
    public static void addPatch(Patch patch, @Nullable Module module) {
        if (PATCHES.contains(patch)) {
            if (module != null) {
                module.error("Patch " + patch.getName() + " is already registered.");
            }
        }else {
            PATCHES.add(patch);
        }
    }

    public static void addPatch(Patch patch) {
        PatchesModule.addPatch(patch, null);
    }

    @Override
    public Collection<Patch> getItems() {
        // Returns the shared static list itself, so changes made through it affect the registry.
        return PATCHES;
    }

    @Override
    public String getItemType() {
        return "patch";
    }
}
