/*
 * Writes default values for the playtime rewards file: the menu size and title, the text shown for
 * each claim state, and one sample reward. Each group is only added when its top-level section is
 * absent. So a file that already has a "rewards" section gets none of the sample reward's keys,
 * even if some of them are missing.
 */
package net.syneren.common.modules.modules.playtimereward;

import com.cryptomorin.xseries.XMaterial;

import java.util.concurrent.TimeUnit;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.configuration.file.FileConfiguration;

public class PlaytimeModuleConfig extends ModuleConfig {

    public PlaytimeModuleConfig(PlaytimeModule module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        if (!file.contains("menu")) {
            file.addDefault("menu.gui-size", 4);
            file.addDefault("menu.gui-title", "Playtime Rewards");
        }

        if (!file.contains("placeholders")) {
            // These keys match PlaytimeRewardState names in lower case, which is how
            // PlaytimeReward looks them up for {claim_status}.
            file.addDefault("placeholders.can_claim", "&aClick here to claim");
            file.addDefault("placeholders.cant_claim", "&cPlay more to unlock");
            file.addDefault("placeholders.already_claimed", "&6You already claimed this");
        }

        if (!file.contains("rewards")) {
            // The sample reward has key "1" and index 1, and it unlocks after 3 hours; its single
            // action runs as a console command, with {player} in it.
            file.addDefault("rewards.1.index", 1);
            file.addDefault("rewards.1.time.amount", 3);
            // Stored as the enum name "HOURS", which the settings parse back with TimeUnit.valueOf
            // after upper-casing.
            file.addDefault("rewards.1.time.unit", TimeUnit.HOURS.name());
            file.addDefault("rewards.1.name", "&e&lPlay Time Rewards I");
            file.addDefault("rewards.1.rewards.1.command", "[consolecommand] crates givekey {player} Epic 1");
            file.addDefault("rewards.1.rewards.1.display", "&a1x Epic Crate Key");
            // The lore placeholders {time_required}, {time_current} and {claim_status} are filled
            // per member by PlaytimeReward.getIcon.
            addItemToFile("rewards.1.icon", new ItemBuilder(XMaterial.CLOCK.parseMaterial())
                    .setName("&e&lPlay Time Rewards I")
                    .addLoreLines(
                            "&7Earn rewards by playing!",
                            "",
                            "&7Play time required: &a{time_required}",
                            "&7You have: &a{time_current}",
                            "",
                            "{claim_status}"
                    ).toConfigItem());
        }
    }
}
