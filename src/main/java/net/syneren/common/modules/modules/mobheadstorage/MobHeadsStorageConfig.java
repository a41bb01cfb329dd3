/*
 * Adds this module's default settings, messages and sound to its config file. ClickHeadCollect
 * uses the head-redeem-all message, replacing {type} and {amount}, and the head-redeem sound.
 */
package net.syneren.common.modules.modules.mobheadstorage;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class MobHeadsStorageConfig extends ModuleConfig {

    public MobHeadsStorageConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        file.addDefault("click-cauldron", true);
        file.addDefault("epic-heads-redeemable.enabled", false);
        // This value is read only while epic-heads-redeemable.enabled is true.
        file.addDefault("epic-heads-redeemable.value", 5);

        addMessage("head-redeem", "&a&l+ 1 {type} Head&7 (Added to your Heads Storage)");
        addMessage("head-redeem-all", "&a&l+ {amount} {type} Heads&7 (Added to your Heads Storage)");
        addSound("head-redeem", "FIREWORK_TWINKLE");
    }

}
