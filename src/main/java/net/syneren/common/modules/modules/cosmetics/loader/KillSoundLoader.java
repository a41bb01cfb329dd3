/*
 * Builds kill sound cosmetics from each child of kill-sounds, pairing the display name with a
 * Sounds value and a pitch, then attaching the entry's icon.
 */
package net.syneren.common.modules.modules.cosmetics.loader;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.modules.modules.cosmetics.CosmeticsModule;
import net.syneren.common.modules.modules.cosmetics.type.KillSound;
import net.syneren.common.modules.modules.cosmetics.type.impl.KillSoundImpl;
import net.syneren.common.utils.Sounds;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.logging.LoggerType;

public class KillSoundLoader implements CosmeticConfigLoader<KillSound> {

    @Override
    public List<KillSound> onLoad(CosmeticsModule module, Config config) {
        List<KillSound> cosmetics = new ArrayList<>();
        for (String key : config.getConfigurationSection("kill-sounds").getKeys(false)) {
            String path = "kill-sounds." + key + ".";
            // Entries lacking a name or an icon, or with enabled set to false, are dropped
            // silently, since CosmeticModuleSettings has already logged them; enabled counts as
            // true when absent.
            if (!config.contains(path + "name") || !config.contains(path + "icon") || !config.getBoolean(path + "enabled", true)) continue;
            if (!config.contains(path + "sound")) {
                module.log("Kill Sound " + key + " did not contain a sound.", LoggerType.RED);
                continue;
            }
            String name = config.getString(path + "name");
            // A null result means the configured sound name matched nothing, so the entry is
            // logged and skipped.
            Sounds sounds = Sounds.getByName(config.getString(path + "sound"));
            if (sounds == null) {
                module.log("Kill Sound " + key + " contained an invalid sound.", LoggerType.RED);
                continue;
            }
            // Pitch is 0 when the key is absent; the default pling entry sets 1.0.
            float pitch = (float) config.getDouble(path + "pitch", 0f);

            KillSound killSound = new KillSoundImpl(name, sounds, pitch);
            // The icon is set after construction, and the sound is added even if its icon could
            // not be read.
            setIcon(config, path, killSound);
            cosmetics.add(killSound);
        }
        return cosmetics;
    }
}
