/*
 * Builds killstreak message cosmetics from each child of kill-streak-messages, pairing the entry's
 * name with its message text and attaching its icon.
 */
package net.syneren.common.modules.modules.cosmetics.loader;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.modules.modules.cosmetics.CosmeticsModule;
import net.syneren.common.modules.modules.cosmetics.type.KillstreakMessage;
import net.syneren.common.modules.modules.cosmetics.type.impl.KillstreakMessageImpl;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.logging.LoggerType;

public class KillstreakMessageLoader implements CosmeticConfigLoader<KillstreakMessage> {

    @Override
    public List<KillstreakMessage> onLoad(CosmeticsModule module, Config config) {
        List<KillstreakMessage> cosmetics = new ArrayList<>();
        for (String key : config.getConfigurationSection("kill-streak-messages").getKeys(false)) {
            String path = "kill-streak-messages." + key + ".";
            // Entries lacking a name or an icon, or with enabled false, are skipped without a log,
            // since CosmeticModuleSettings has already reported them; enabled defaults to true.
            if (!config.contains(path + "name") || !config.contains(path + "icon") || !config.getBoolean(path + "enabled", true)) continue;
            // The message text is the only field specific to this type; without it the entry is
            // logged and skipped.
            if (!config.contains(path + "message")) {
                module.log("Kill Streak message " + key + " did not contain a message.", LoggerType.RED);
                continue;
            }
            String name = config.getString(path + "name");

            KillstreakMessage killstreakMessage = new KillstreakMessageImpl(name, config.getString(path + "message"));
            // For key x, the path passed is kill-streak-messages.x., which is the same prefix used
            // for the name and message.
            setIcon(config, path, killstreakMessage);
            cosmetics.add(killstreakMessage);
        }
        return cosmetics;
    }
}
