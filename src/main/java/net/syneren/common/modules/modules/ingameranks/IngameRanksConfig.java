/*
 * Writes the in-game ranks module's default configuration: one sample rank under ranks.1 and the
 * player-facing message texts with their placeholders.
 */
package net.syneren.common.modules.modules.ingameranks;

import java.util.Arrays;
import java.util.Collections;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class IngameRanksConfig extends ModuleConfig {
    public IngameRanksConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // The sample rank is only seeded when no ranks key exists, so a file that already defines
        // ranks never gets rank 1 mixed into it; the messages below are added regardless.
        if (!file.contains("ranks")) {
            file.addDefault("ranks.1.name", "Supersaurus");
            file.addDefault("ranks.1.permissionNeeded", "");
            file.addDefault("ranks.1.denyPermissions", Collections.singletonList("group.level-1"));
            file.addDefault("ranks.1.item.displayname", "&b&lRank 1; &e&l{name}");
            file.addDefault("ranks.1.item.material", "397:3");
            file.addDefault("ranks.1.item.playerhead", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODNiOWE0YmRhNGJkOTE4YzE1NjQzZjg2MTRmYTdlNDE3OWJlMjMwNDFjZTk2YTM1MjVkZWI4NmViOThmYzIifX19");
            file.addDefault("ranks.1.item.slot", 11);
            file.addDefault("ranks.1.description", Arrays.asList("2 Playervaults", "/feed command"));
            file.addDefault("ranks.1.commands", Collections.singletonList("/lp user {player} parent add level-1"));
            // Each requirement is an amount and a requirement name separated by a space;
            // IngameRanksModule.loadConfig splits on the space, parses the first part as a double
            // and looks up the second.
            file.addDefault("ranks.1.requirements", Collections.singletonList("1000 money"));
        }

        // The unlock lore is a template whose {unlock}, {perks} and {requirements} lines are
        // placeholders; each requirement line uses the has- or hasnt-requirement format below with
        // its {requirement} placeholder.
        addMessage("gui-unlock-lore", Arrays.asList(
                "{unlock}",
                "",
                "&fUnlock perks:",
                "{perks}",
                        "",
                        "&fRequires:",
                        "{requirements}")
                );
        addMessage("has-requirement-lore"," &a✔ &7{requirement}");
        addMessage("hasnt-requirement-lore", " &c✖ &7{requirement}");
        addMessage("unlock-lower", "&c&l(!)&c You need to unlock the lower ranks first.");
        addMessage("already-owned", "&c&l(!)&c You already own this rank.");
        addMessage("invalid-requirements", "&c&l(!)&c You do not have meet all the requirements.");
        addMessage("rank-bought", "&a&l(!)&a You successfully purchased the {rank} rank!");
        addMessage("gui-unlock-lore-label", "&b&l◆&c ");
        addMessage("gui-rank-locked", "&cYou haven`t unlocked this rank yet!");
        addMessage("gui-rank-unlocked", "&aYou have unlocked this rank!");
    }
}
