/*
 * Supplies the default layout and texts for the candidates and mayor election feature: a
 * candidates menu, a mayor menu, chat messages and one placeholder candidate. Plain values use
 * addDefault. Menu items are built with ItemBuilder, turned into config form by toConfigItem and
 * passed to addItemToFile only when their key is missing, so items already in the file are not
 * rebuilt. Braced placeholders such as {candidate}, {votes}, {percentage}, {event}, {time} and
 * {mayor} are stored as literal text.
 */
package net.syneren.common.modules.modules.candidates;

import com.cryptomorin.xseries.XMaterial;

import java.util.Arrays;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.configuration.file.FileConfiguration;

public class CandidatesConfig extends ModuleConfig {
    public CandidatesConfig(final Module module) {
        super(module);
    }

    @Override
    public void addToFile(final FileConfiguration file) {

        // enabled defaults to false, so the feature stays off until it is switched on in the file.
        file.addDefault("enabled", false);
        file.addDefault("menu.candidates.title", "Candidates");
        file.addDefault("menu.candidates.size", 6);

        if (!file.contains("menu.candidates.elements.help")) {
            // Each item carries its own slot through setSlot; here help sits at slot 4, and the
            // timer below uses slot 5.
            addItemToFile("menu.candidates.elements.help", new ItemBuilder(XMaterial.BOOK.parseMaterial())
                    .setName("&e&lWhat is this?")
                    .addLoreLines("", "&7Every saturday you have a chance to vote", "&7for Your candidate in order to",
                            "&7elect them to be a mayor!", "", "&7Every candidate has &eadvantages", "&7and &cdisadvantages&7.",
                            "&7Choose wisely!")
                    .setSlot(4)
                    .toConfigItem());
        }

        if (!file.contains("menu.candidates.elements.none")) {
            addItemToFile("menu.candidates.elements.none", new ItemBuilder(XMaterial.WHITE_BANNER.parseItem())
                    .setName("&c&lNo candidates available yet")
                    .setSlot(22)
                    .toConfigItem());
        }

        if (!file.contains("menu.candidates.elements.currently-elected")) {
            addItemToFile("menu.candidates.elements.currently-elected", new ItemBuilder(XMaterial.PLAYER_HEAD.parseItem())
                    .setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvN2I0NWFhYjA3MjdkYjVmYzkxMjg5Y2MwMWFiODk2NzA2MTg1MTQ4ZjRkYWNkODE5ZjgzYTZhMjU2MDI3YjRmMCJ9fX0=")
                    .setName("&e&lElected candidate")
                    .addLoreLines("", "&a&lClick&a to open elected menu")
                    .setSlot(40)
                    .toConfigItem());
        }

        if (!file.contains("menu.candidates.elements.timer")) {
            addItemToFile("menu.candidates.elements.timer", new ItemBuilder(XMaterial.CLOCK.parseMaterial())
                    .setName("&e&lTime left")
                    .addLoreLines("", "&7Time until {event}:", " &a{time}")
                    .setSlot(5)
                    .toConfigItem());
        }

        // Candidate slots are not items but a plain integer list with four entries: 19, 21, 23 and
        // 25.
        file.addDefault("menu.candidates.elements.slots", Arrays.asList(19, 21, 23, 25));

        file.addDefault("menu.candidates.prefix", "&e&l");

        file.addDefault("menu.candidates.elements.end-lore", Arrays.asList("", "&7The election has &lended&7.", "&7Total votes:&a {votes}"));
        file.addDefault("menu.candidates.elements.discord-lore", Arrays.asList("", "&cYou cannot vote for a candidate without linking", "&cyour account to our Discord server.", "", "&7Type &e&l/linkaccount&7 to link your account."));

        // Three separate lore strings cover three states: not yet voted, voted for this candidate,
        // and voted for a different one.
        file.addDefault("menu.candidates.elements.vote-lore-click", "&a&lClick here&a to vote for {candidate}");
        file.addDefault("menu.candidates.elements.vote-lore-voted-this", "&aYou have already voted for {candidate}!");
        file.addDefault("menu.candidates.elements.vote-lore-voted", "&cYou have already voted for different candidate.");
        file.addDefault("menu.candidates.elements.vote-lore", Arrays.asList("", "&7Votes:&a {votes}&7 ({percentage} %)", ""));

        file.addDefault("menu.mayor.title", "Current Mayor");
        file.addDefault("menu.mayor.size", 5);

        if (!file.contains("menu.mayor.elements.help")) {
            addItemToFile("menu.mayor.elements.help", new ItemBuilder(XMaterial.BOOK.parseMaterial()).setName("&e&lElection")
                    .addLoreLines("", "&7In order to elect a Mayor, you need to vote", "&7for them during the election day.",
                            "", "&a&lClick &ato open election menu")
                    .setSlot(14)
                    .toConfigItem());
        }

        file.addDefault("menu.mayor.elements.elected-lore", Arrays.asList("", "Total votes: {votes}"));


        if (!file.contains("menu.mayor.elements.empty-elected")) {
            // Unlike the other items, empty-elected has no setSlot call; the mayor menu's slot is
            // a separate value, 22, stored at menu.mayor.elements.slot.
            addItemToFile("menu.mayor.elements.empty-elected", new ItemBuilder(XMaterial.PLAYER_HEAD.parseItem())
                    .setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvN2FkMGRkNTM3MTQ4ZTE4YjM4ODA3OGNjNzllYzVlNDUyZTU4ZTMzM2ZhNTJmZmY2NTMxMDU3ZmQzYzgxNTAyOSJ9fX0=")
                    .setName("&cNobody yet")
                    .addLoreLines("", "&8Nobody has been elected yet or", "there is an election running.", "", "&eType &c&l/candidates&e to vote!")
                    .toConfigItem());
        }

        file.addDefault("menu.mayor.elements.slot", 22);

        file.addDefault("menu.mayor.prefix", "&c&l");

        file.addDefault("messages.successfully-voted", "&e&l(!)&a You have successfully voted for {candidate}.");
        file.addDefault("messages.already-voted", "&c&l(!)&e You have already voted.");
        file.addDefault("messages.election-not-started", "&c&l(!)&e Election is already over or hasn't started yet.");
        // election-win and election-start are stored as one-line lists rather than strings, so
        // further lines can be added in the file.
        file.addDefault("messages.election-win", Arrays.asList("&e&l(!)&e Candidate &6&l{mayor} &ehas won the election with {votes} votes. &lCongratulations!&7 (/mayor)"));
        file.addDefault("messages.election-start", Arrays.asList("&e&l(!)&e The election has started! Type &c&l/candidates&e to view candidates!"));

        // Candidates are written with file.set rather than addDefault, so the dummy entry goes
        // into the file's own values. It is only written when no candidates section exists.
        if (!file.contains("candidates")) {
            file.set("candidates.default.name", "Dummy");
            file.set("candidates.default.texture", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODU0NDhjZmY4ZDQ4Y2RjMDcxYTIzMzJhZTAwOTFkZTNjNmE3MzZjZjExMGUzNGY2MDdlY2E4NzlkOTNmOWZmMSJ9fX0=");
            file.set("candidates.default.lore", Arrays.asList("", "&7This is a dummy. It won't say anything", "&7back if you try to punch it."));
        }
    }
}
