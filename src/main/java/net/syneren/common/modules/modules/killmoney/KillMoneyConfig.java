/*
 * Seeds default settings for the kill-money module: when the file has no "killmoney" section at
 * all, one sample entry keyed "1" is added, switched off, taking 10 percent, with placeholder
 * messages and a head item.
 */
package net.syneren.common.modules.modules.killmoney;

import java.util.Arrays;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class KillMoneyConfig extends ModuleConfig {

    public KillMoneyConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // Defaults are added only when the whole section is absent, so once any entry exists no
        // sample keys are added again.
        if(!file.contains("killmoney")) {
            file.addDefault("killmoney.1.name", "one");
            file.addDefault("killmoney.1.active", false);
            // The "10%" in both messages below is literal text, so changing this value does not
            // change what the messages say.
            file.addDefault("killmoney.1.percentage", 10);
            file.addDefault("killmoney.1.give-item", true);
            file.addDefault("killmoney.1.killer-message", "&a&l(!)&a You killed {killed} and got ${money} &7(10% of {killed} balance)");
            file.addDefault("killmoney.1.player-message", "&c&l(!)&c You got killed by {killer} and lost ${money} &7(10% of your balance)");
            file.addDefault("killmoney.1.item.material", "PLAYER_HEAD");
            file.addDefault("killmoney.1.item.displayname", "&6&l{player}'s Head");
            file.addDefault("killmoney.1.item.lore", Arrays.asList("&fYou killed {player} and got ${money}!."));
        }
    }
}
