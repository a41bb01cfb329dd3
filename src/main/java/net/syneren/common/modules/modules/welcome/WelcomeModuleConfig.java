/*
 * Seeds the welcome config with default greeting parts, autosend options, messages and reward
 * commands, which WelcomeModule.loadConfig later reads.
 */
package net.syneren.common.modules.modules.welcome;

import java.util.Arrays;

import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class WelcomeModuleConfig extends ModuleConfig{

    public WelcomeModuleConfig(WelcomeModule module) {
        super(module);
    }

    @Override
    public void addToFile(final FileConfiguration file) {

        // Lists are written only when the key is missing, so edited lists stay, while addDefault
        // below only supplies fallback values.
        if(!file.contains("welcome.first")){
            file.set("welcome.first", Arrays.asList("Welcome {user}","Hi {user}","Hey {user}"));
        }
        if(!file.contains("welcome.second")){
            file.set("welcome.second", Arrays.asList("!"));
        }

        file.addDefault("autosend.enabled",false);
        file.addDefault("autosend.size",1);

        file.addDefault("messages.cooldown","&c&l(!) &cYou cannot use this command for {time} seconds.");
        file.addDefault("messages.no-member","&c&l(!) &cThere's nobody to welcome.");
        
        // The whole rewards section is written only if absent, so an existing section keeps its
        // enabled flag and commands.
        if(!file.contains("rewards")){
            file.set("rewards.enabled",false);
            file.set("rewards.commands", Arrays.asList("echo {user} is cool", "echo give {user} diamond 999"));
        }

    }
}
