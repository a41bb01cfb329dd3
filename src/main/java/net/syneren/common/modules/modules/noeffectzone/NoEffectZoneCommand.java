/*
 * Handles the noeffectzone player command. With no arguments it prints help; otherwise the first
 * argument, matched ignoring case, picks reload, list, add or remove. Add and remove edit the
 * static zone map in NoEffectZone and write the changed list to noeffectzone.<world> before
 * saving, so the running checks and the saved file stay in step. Any other first argument gets a
 * usage message.
 */
package net.syneren.common.modules.modules.noeffectzone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;

public class NoEffectZoneCommand extends Command {
    private final NoEffectZone noEffectZone;

    NoEffectZoneCommand(NoEffectZone noEffectZone) {
        super("noeffectzone");
        this.noEffectZone = noEffectZone;
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        if (args.length == 0) {
            member.msg("&bNoEffectZone Help");
            member.msg("");
            member.msg("&b/" + label);
            member.msg("&fShow help");
            member.msg("");
            member.msg("&b/" + label + " reload");
            member.msg("&fReload config");
            member.msg("");
            member.msg("&b/" + label + " list (world)");
            member.msg("&fList all/world no effect regions");
            member.msg("");
            member.msg("&b/" + label + " add <world> <region>");
            member.msg("&fAdd a no effect region");
            member.msg("");
            member.msg("&b/" + label + " remove <world> <region>");
            member.msg("&fRemove a no effect region");
            member.msg("");
            return;
        }
        if (args[0].equalsIgnoreCase("reload")) {
            // Order is reloadConfig, then saveConfig, then loadConfig, and the last call rebuilds
            // the zones and the effect set from the config.
            noEffectZone.reloadConfig();
            noEffectZone.getConfig().saveConfig();
            noEffectZone.loadConfig();
            member.msg("&a&l(!)&a Configuration successfully reloaded!");
            return;
        }
        if (args[0].equalsIgnoreCase("list")) {
            // A bare list prints every world with its regions; with a world name given, only that
            // world is shown, looked up case-sensitively.
            if (NoEffectZone.noEffectZones != null && !NoEffectZone.noEffectZones.isEmpty()) {
                if (args.length == 1) {
                    member.msg("&bNoEffectZone worlds:");
                    for (String world : NoEffectZone.noEffectZones.keySet()) {
                        List<String> regions = NoEffectZone.noEffectZones.get(world);
                        if (regions != null && !regions.isEmpty()) {
                            // Region names are joined with a gray comma separator, so [spawn,
                            // warzone] becomes spawn&7, &fwarzone before the colour codes apply.
                            member.msg("&b" + world + "&f " + String.join("&7, &f", regions));
                        } else {
                            member.msg("&b" + world + "&c No Regions loaded");
                        }
                    }
                    return;
                }
                String world = args[1];
                if (NoEffectZone.noEffectZones.containsKey(world)) {
                    if (NoEffectZone.noEffectZones.get(world) != null && !NoEffectZone.noEffectZones.get(world).isEmpty()) {
                        List<String> regions = NoEffectZone.noEffectZones.get(world);
                        member.msg("&b" + world + "&f NoEffectZone regions: " + regions.size());
                        member.msg(String.join("&7, &f", regions));
                        return;
                    }
                }
                // Reached when the named world is absent or its list is null or empty.
                member.msg("&c&l(!)&c No regions loaded for world: &f" + world);
                return;
            }
            member.msg("&c&l(!)&c No regions loaded!");
            return;
        }
        if (args[0].equalsIgnoreCase("add")) {
            // Exactly three arguments are required: add, the world and the region. Any extra word
            // is rejected, so region names cannot contain spaces.
            if (args.length != 3) {
                member.msg("&c&l(!)&c Incorrect usage! /" + label + " add <world> <region>");
                return;
            }
            String world = args[1];
            String region = args[2];
            // An empty map is replaced with a new HashMap before the insert.
            if (NoEffectZone.noEffectZones == null || NoEffectZone.noEffectZones.isEmpty())
                NoEffectZone.noEffectZones = new HashMap<>();
            if (NoEffectZone.noEffectZones.containsKey(world) && NoEffectZone.noEffectZones.get(world) != null) {
                // Copies the existing regions into a new list while checking for a duplicate,
                // ignoring case; for example, adding Spawn when spawn is already listed is
                // refused.
                List<String> regz = new ArrayList<>();
                boolean contains = false;
                for (String inList : NoEffectZone.noEffectZones.get(world)) {
                    if (inList.equalsIgnoreCase(region)) {
                        contains = true;
                        break;
                    } else {
                        regz.add(inList);
                    }
                }
                if (contains) {
                    member.msg("Region " + region + " in world " + world + " is already a NoEffectZone!");
                    return;
                }
                // Example: [spawn, warzone] plus arena becomes [spawn, warzone, arena], which is
                // stored in the map and written to the config.
                regz.add(region);
                NoEffectZone.noEffectZones.put(world, regz);
                // The config path uses the loaded "noeffectzone" section, whatever name the
                // command is run under.
                noEffectZone.getConfig().getConfig().set("noeffectzone" + "." + world, regz);
                noEffectZone.getConfig().saveConfig();
                member.msg(region + " in world " + world + " has been marked as a NoEffectZone!");
                return;
            }
            // A world with no entry, or a null one, starts a one-element list.
            NoEffectZone.noEffectZones.put(world, Collections.singletonList(region));
            member.msg(region + " in world " + world + " has been marked as a NoEffectZone!");
            noEffectZone.getConfig().getConfig().set("noeffectzone" + "." + world, NoEffectZone.noEffectZones.get(world));
            noEffectZone.getConfig().saveConfig();
            return;
        }
        if (args[0].equalsIgnoreCase("remove")) {
            if (args.length != 3) {
                member.msg("&c&l(!)&c Incorrect usage! /" + label + " remove <world> <region>");
                return;
            }
            // Nothing can be removed while the map is empty.
            if (NoEffectZone.noEffectZones == null || NoEffectZone.noEffectZones.isEmpty()) {
                member.msg("&cNo regions loaded to remove!");
                return;
            }
            String world = args[1];
            if (NoEffectZone.noEffectZones.containsKey(world) && NoEffectZone.noEffectZones.get(world) != null && !NoEffectZone.noEffectZones.get(world).isEmpty()) {
                List<String> temp = new ArrayList<>();
                String region = args[2];
                boolean contains = false;
                // Keeps every entry that does not match ignoring case, so all case variants go:
                // removing SPAWN from [spawn, Spawn, warzone] leaves [warzone].
                for (String inList : NoEffectZone.noEffectZones.get(world)) {
                    if (inList.equalsIgnoreCase(region)) contains = true;
                    else temp.add(inList);
                }
                if (!contains) {
                    member.msg("No region marked as a NoEffectZone in world " + world + " with the name " + region + "!");
                    return;
                }
                // When the last region goes, the world key is removed from the map and its config
                // path is set to null, which deletes that path.
                if (temp.isEmpty()) {
                    NoEffectZone.noEffectZones.remove(world);
                    noEffectZone.getConfig().getConfig().set("noeffectzone" + "." + world, null);
                } else {
                    NoEffectZone.noEffectZones.put(world, temp);
                    noEffectZone.getConfig().getConfig().set("noeffectzone" + "." + world, temp);
                }
                noEffectZone.getConfig().saveConfig();
                member.msg(region + " in world " + world + " is no longer a NoEffectZone");
                return;
            }
            member.msg("&cNo regions loaded for world &f" + world + " &cto remove!");
            return;
        }
        // Any unrecognised first argument ends up here.
        member.msg("&cIncorrect usage! Use /" + label + " help!");
    }
}
