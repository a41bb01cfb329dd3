/*
 * Registers default values for the souls module's config: an enabled flag, a drop chance and
 * cooldown for player and mob kills, chat messages using {member} and {amount} placeholders, and
 * the sound for receiving souls. Each addDefault only supplies a value for a key the file does not
 * set.
 */
package net.syneren.common.modules.modules.souls;

import java.util.Arrays;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class SoulsConfig extends ModuleConfig {
    public SoulsConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        file.addDefault("enabled", false);

        // By default player kills use chance 50 and cooldown 45, and mob kills use 10 and 5. The D
        // and L suffixes store chances as doubles and cooldowns as longs.
        file.addDefault("player-kill.chance", 50D);
        file.addDefault("player-kill.cooldown", 45L);

        file.addDefault("mob-kill.chance", 10D);
        file.addDefault("mob-kill.cooldown", 5L);

        file.addDefault("messages.only-players", "&c&l(!)&c Only players can do this.");
        file.addDefault("messages.no-permission", "&c&l(!)&c You do not have access to do this.");
        file.addDefault("messages.invalid-number", "&c&l(!)&c The number you entered is invalid.");
        file.addDefault("messages.invalid-member", "&c&l(!)&c The member you entered is invalid.");

        file.addDefault("messages.reload-success", "&e&l(!)&e You have successfully reloaded souls.");
        file.addDefault("messages.souls-give", "&e&l(!)&e You have gave &6&n{member}&r &6&n{amount}&e Souls.");
        file.addDefault("messages.souls-give-other", "&e&l(!)&e You have been given &6&n{amount}&e Souls.");
        file.addDefault("messages.souls-take", "&e&l(!)&e You have taken &6&n{member}&r &6&n{amount}&e Souls.");
        file.addDefault("messages.souls-take-other", "&e&l(!)&e You have been taken &6&n{amount}&e Souls.");
        file.addDefault("messages.souls-set", "&e&l(!)&e You set &6&n{member}&e's Souls balance to &6&n{amount}&e.");
        file.addDefault("messages.souls-set-other", "&e&l(!)&e Your Souls balance has been set to &6&n{amount}&e.");
        file.addDefault("messages.souls-reset", "&e&l(!)&e You have reset &6&n{member}&e's Soul balance.");
        file.addDefault("messages.souls-reset-other", "&e&l(!)&e Your Souls balance has been reset.");
        file.addDefault("messages.soul-received", "&a&l+ &a&l{amount} Souls");

        // These two defaults are lists with one chat line per entry, unlike the single-string
        // messages above.
        file.addDefault("messages.your-balance-format", Arrays.asList("&e&lYour Souls: &f{amount}", "&7Use /transfer or /souls withdraw to transfer Souls."));
        file.addDefault("messages.others-balance-format", Arrays.asList("&e&l{member}'s Souls: &f{amount}", "&7Use /transfer or /souls withdraw to transfer Souls."));

        file.addDefault("messages.shop-no-permission", "&c&l(!)&c You do not have access to purchase this.");

        // The sound is stored as a name string.
        file.addDefault("sounds.soul-received", "FIREWORK_TWINKLE");

    }
}
