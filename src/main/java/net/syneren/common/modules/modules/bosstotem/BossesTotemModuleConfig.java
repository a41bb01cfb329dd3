/*
 * Supplies the default values for the boss totem module's config: an example disabled zone, an
 * announcement that is off by default with its lines, and the player-facing error messages. The
 * disable and announce defaults are only added when their section is missing, so an existing
 * section gets no example entry merged into it.
 */
package net.syneren.common.modules.modules.bosstotem;

import java.util.Arrays;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class BossesTotemModuleConfig extends ModuleConfig {

    public BossesTotemModuleConfig(final Module module) {
        super(module);
    }

    @Override
    public void addToFile(final FileConfiguration file) {

        if (!file.contains("disable")) {
            // These keys match what BossesTotemModule.loadConfig reads:
            // disable.<name>.location.world, x, y and z, plus disable.<name>.range.
            file.addDefault("disable.example.location.world", "world");
            file.addDefault("disable.example.location.x", 0);
            file.addDefault("disable.example.location.y", 64);
            file.addDefault("disable.example.location.z", 0);
            file.addDefault("disable.example.range", 32);
        }

        if (!file.contains("announce")) {
            file.addDefault("announce.enabled", false);
            file.addDefault("announce.message", Arrays.asList("", "&6&lA Boss has been summoned in the Wild Area.", "&ePrepare your weapons and gear and get ready!", ""));
        }

        // Message keys go through addMessage on every call, unlike the two guarded sections above.
        this.addMessage("invalid-location", "&c&l(!) &cYou can only use Boss Totems in the Boss World.");
        this.addMessage("invalid-placement", "&c&l(!) &cYou can not place a Boss Totem here.");
        this.addMessage("invalid-space", "&c&l(!) &cThere is not enough space to summon a Boss here.");
        this.addMessage("invalid-amount", "&c&l(!) &cThere are too many Bosses nearby.");
        this.addMessage("invalid-inventory", "&c&l(!) &cYou do not have any Boss Totems in your inventory.");

    }
}
