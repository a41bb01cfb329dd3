/*
 * Supplies default values for the anti-cheat config file: two switches, a three-step punishment
 * ladder and the flag message. addDefault only fills in values the file lacks. The ladder and
 * message blocks are added only when their whole section is absent, so a user-edited ladder is
 * never merged with the default steps.
 */
package net.syneren.common.modules.modules.anticheat;

import java.util.Collections;

import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class AntiCheatConfig extends ModuleConfig {

    public AntiCheatConfig(AntiCheatModule module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        file.addDefault("ignoreKillAuraCPSWhenFlying", true);
        file.addDefault("logMatrix", false);

        if (!file.contains("violations")) {
            file.addDefault("violations.1.commands", Collections.singletonList("kick {player} [VL#1] {reason}"));
            file.addDefault("violations.1.recent-minutes", 10);
            file.addDefault("violations.2.commands", Collections.singletonList("ban {player} 10m [VL#2] {reason}"));
            file.addDefault("violations.2.recent-minutes", 30);
            file.addDefault("violations.3.commands", Collections.singletonList("ban {player} 1h [VL#3] {reason}"));
            file.addDefault("violations.3.recent-minutes", 30);
        }

        if (!file.contains("messages")) {
            file.addDefault("messages.flag", "&6⚡ &8▏ &e{player} &fmight be using &e{check}&7(&f{type}&6&7) &7(VL {vl})");
        }
    }

}
