/*
 * Publishes claim-block counts as placeholders. onEnable registers total_claimblocks and
 * remaining_claimblocks, each formatting a value from GriefPreventionMember, and the static
 * ENABLED flag lets other code check whether the module is running.
 */
package net.syneren.common.modules.modules.griefprevention;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.placeholders.AbstractPlaceholder;
import net.syneren.common.utils.Util;

public class GriefPreventionModule extends CommonModule {

    /**
     * Static and mutable, so it holds the result of the most recent enable or disable call.
     */
    public static boolean ENABLED = false;

    @Override
    public ModuleConfig setupConfig() {
        return defaultConfig();
    }

    @Override
    public void onEnable() {
        Core.getPlaceholders().registerPlaceholder("total_claimblocks", new AbstractPlaceholder<GriefPreventionMember>() {
            @Override
            public String getPlaceholder() {
                return "total_claimblocks";
            }

            @Override
            public String getResult(GriefPreventionMember member) {
                return Util.format(member.getTotalClaimBlocks());
            }
        });

        Core.getPlaceholders().registerPlaceholder("remaining_claimblocks", new AbstractPlaceholder<GriefPreventionMember>() {
            @Override
            public String getPlaceholder() {
                return "remaining_claimblocks";
            }

            @Override
            public String getResult(GriefPreventionMember member) {
                return Util.format(member.getRemainingClaimBlocks());
            }
        });

        log("enabled");
        // Set only after both placeholders are registered, so a true value means registration has
        // already run.
        ENABLED = true;
    }

    @Override
    public void onDisable() {
        ENABLED = false;
        log("disabled");
    }

}
