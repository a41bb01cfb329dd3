/*
 * Provides an admin command that gives and spawns spawners, toggles the debug and grace flags, and
 * finds, counts and removes registered spawners. Player and console senders both go through
 * onConsoleCommand, which dispatches on the first argument. Player-only subcommands check that the
 * sender is a Member. The grace flag is read from the spawners-info YAML file in the constructor
 * and written back whenever it is toggled. The radius and invalid-spawner scans store their
 * results in the static activeSpawnersList. checktotalamounts and cleanupspawners act only on that
 * stored list, so a scan must run first.
 */
package net.syneren.common.spawners.commands;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.spawners.AbstractSpawners;
import net.syneren.common.spawners.Spawner;
import net.syneren.common.spawners.Spawners;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.helper.metadata.MetadataMap;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.location.LocationUtil;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.mob.MobType;
import net.syneren.common.utils.nms.SpawnUtils;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.inventory.ItemStack;

public class SpawnersCommand extends Command<Member> {

    /**
     * Toggled in memory by the debug subcommand and not saved, so it is false again after each
     * restart.
     */
    public static boolean DEBUG = false;
    /**
     * Loaded from the "grace" key of the spawners-info file in the constructor and saved back on
     * every toggle.
     */
    public static boolean GRACE = false;
    /**
     * Counter reported by the info subcommand together with preSpawnCancelled.
     */
    public static long preSpawnSpawned = 0;
    public static long preSpawnCancelled = 0;
    /**
     * One shared selection for the whole server, not per sender. The latest radius or invalid scan
     * replaces it, checktotalamounts reads it, and cleanupspawners empties it after deleting its
     * spawners.
     */
    public static List<? extends Spawner> activeSpawnersList = Lists.newArrayList();

    public SpawnersCommand(ServerType server) {
        super("spawners");

        setAliases(Arrays.asList("pikaspawners", "ps", "pspawner", "jartexspawners", "js", "jspawner"));
        setPermission("craftispawners.admin");

        // checking if grace is enabled
        File dataFile = DataFolder.get().toPath().resolve("spawners-info").toFile();
        // An empty new file is fine, because loadConfiguration then finds no "grace" key and
        // getBoolean falls back to false.
        if (!dataFile.exists()) {
            try {
                dataFile.createNewFile();
            } catch (Exception ex) {
                ex.printStackTrace();

                // If the file cannot be created, the constructor returns early and GRACE keeps its
                // current value, false unless already set.
                return;
            }
        }

        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(dataFile);
        GRACE = yaml.getBoolean("grace", false);
    }

    /**
     * The Supplier builds the message only when DEBUG is on, so callers pay no string-building
     * cost while debugging is off.
     */
    public static void debug(Supplier<String> s) {
        if (DEBUG) {
            Logger.debug(s.get());
        }
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        // Players use the same dispatcher as the console. Subcommands that need a world position
        // cast the sender back to Member after an instanceof check.
        this.onConsoleCommand(member, label, args);
    }

    @Override
    public boolean onConsoleCommand(Sender s, String label, String[] args) {
        // Missing positions become null, so each later branch can test arg2 or arg3 against null
        // instead of checking args.length.
        String arg1 = args.length > 0 ? args[0] : null;
        String arg2 = args.length > 1 ? args[1] : null;
        String arg3 = args.length > 2 ? args[2] : null;

        // With no arguments, or with help or ?, the usage list is printed and the method falls
        // through to the final return true.
        if (arg1 == null || arg1.equalsIgnoreCase("help") || arg1.equalsIgnoreCase("?")) {
            s.msg("&e&l&nSpawners Commands");
            s.msg("");

            s.msg("&e/" + label + " give <member> <type> [amount]");
            s.msg("&fGive a member a spawner");
            s.msg("");

            s.msg("&e/" + label + " spawn <type> [amount] [enchanted]");
            s.msg("&fSpawn a member a spawner");
            s.msg("");

            s.msg("&e/" + label + " debug");
            s.msg("&fToggle debugging");
            s.msg("");

            s.msg("&e/" + label + " grace");
            s.msg("&fToggle grace peroid");
            s.msg("");

            s.msg("&e/" + label + " info");
            s.msg("&fSee some info");
            s.msg("");


            s.msg("&e/" + label + " checkspawnersinradius");
            s.msg("&fCheck non visible spawners in radius");
            s.msg("");

            s.msg("&e/" + label + " allspawnersinradius");
            s.msg("&fCheck all spawners in radius");
            s.msg("");

            s.msg("&e/" + label + " selectallinvalidspawners");
            s.msg("&fSelect all broken spawners in whole server.");
            s.msg("");

            s.msg("&e/" + label + " checktotalamounts");
            s.msg("&fCheck total entity type amounts");
            s.msg("");

            s.msg("&e/" + label + " cleanupspawners");
            s.msg("&fCleanup spawners");
            s.msg("");

        } else if (arg1.equalsIgnoreCase("givebreakitem")) {
            if (args.length < 1) {
                s.msg("{prefix}Invalid arguments.");
                return true;
            }

            // arg2 is null when only "givebreakitem" was typed, so the lookup receives null here.
            Member target = this.getTarget(arg2);

            if (target == null) {
                s.msg("{prefix}There is no member with that name!");
                return true;
            }

            if (Spawners.getSpawners().getNeededBreakItem() == null) {
                s.msg("{prefix}There is no needed break item for spawners");
                return true;
            }

            // The configured break item is cloned before it is wrapped, so the stored template
            // stack is not handed to the player.
            Util.giveItemStack(target, new ItemBuilder(Spawners.getSpawners().getNeededBreakItem().clone()).toItemStack());
            s.msg("{prefix}You gave " + target.getName() + " a spawner break item.");
        } else if (arg1.equalsIgnoreCase("give")) {
            if (args.length < 2) {
                s.msg("{prefix}Invalid arguments.");
                return true;
            }
            // Expected layout is give <member> <type> [amount]. With exactly two arguments,
            // neither this block nor any message runs.
            if (args.length > 2) {
                Member target = this.getTarget(arg2);

                if (target == null) {
                    s.msg("{prefix}There is no member with that name!");

                    return true;
                }

                MobType type = MobType.getByName(arg3);

                if (type == null) {
                    s.msg("{prefix}&fSorry, &6" + arg3 + "&f is an invalid type!");

                    return true;
                }

                int amount = 1;

                // The amount is parsed only when there are exactly four arguments. With five or
                // more it stays 1.
                if (args.length == 4) {
                    try {
                        amount = Integer.parseInt(args[3]);
                    } catch (Exception ex) {
                        s.msg("{prefix}Invalid amount.");

                        return true;
                    }
                }

                // Each loop pass gives a separate single spawner stack. For example, an amount of
                // 3 makes three calls to giveItem with getSpawner(1).
                for (int i = 0; i < amount; i++) {
                    ItemStack spawnerItem = type.getSpawner(1);

                    target.giveItem(spawnerItem);
                }

                s.msg("&e&l(!)&f You have given &e" + amount + "x " +
                        "" + type.getName() + " Spawner&f to &e" + target.getName() + "&f!");
            }
        } else if (arg1.equalsIgnoreCase("spawn")) {
            if (!(s instanceof Member)) {
                s.msg("{prefix}Player only command.");

                return true;
            }

            if (args.length < 2) {
                s.msg("{prefix}Invalid arguments.");

                return true;
            }

            MobType type = MobType.getByName(arg2);

            if (type == null) {
                s.msg("{prefix}&fSorry, &6" + arg2 + "&f is an invalid type!");

                return true;
            }

            int amount = 1;

            // Layout is spawn <type> [amount] [enchanted]. The amount is not the number of
            // entities created, because one entity is made and the amount is passed to
            // updateEntityData.
            if (args.length >= 3) {
                try {
                    amount = Integer.parseInt(args[2]);
                } catch (Exception ex) {
                    s.msg("{prefix}Invalid amount.");

                    return true;
                }
            }

            // Any fourth argument at all turns enchanted on, whatever its text. For example,
            // "spawn zombie 5 no" still spawns an enchanted entity.
            boolean enchanted = args.length >= 4 ? true : false;

            // creating mob
            Location location = LocationUtil.getTarget((Member) s);

            if (location == null) {
                s.msg("&c&l(!)&c Location not found.");
                return true;
            }

            Object entity = SpawnUtils.getInstance().createEntity(location, type.getType());

            // create entity and return it, does not spawn it
            Entity bukkitEntity = SpawnUtils.getInstance().getBukkitEntity(entity);

            bukkitEntity.setCustomNameVisible(true);

            // store metadata
            MetadataMap map = Metadata.provideForEntity(bukkitEntity);

            if (enchanted) {
                // An enchanted entity is marked with prestige level 1. Otherwise no prestige key
                // is stored.
                map.put(AbstractSpawners.SPAWNER_PRESTIGE_LEVEL, 1);
            }

            // Spawned with reason CUSTOM into the target location's world, after the name
            // visibility and metadata setup above.
            SpawnUtils.getInstance().spawn(location.getWorld(), entity, CreatureSpawnEvent.SpawnReason.CUSTOM);
            Spawners.getSpawners().updateEntityData(bukkitEntity, amount, map);

            s.msg("&e&l(!)&f " + "You have spawned &e" + amount + "x " + type.getName() + " entities&f.");
        } else if (arg1.equalsIgnoreCase("debug")) {
            if (!s.hasPermission("spawners.debug")) {
                s.msg("&c&l(!)&c You do not have permission.");

                return true;
            }

            // Flips the static flag and keeps the new value in one statement, so the message below
            // reports the state just set.
            boolean debug = DEBUG = !DEBUG;

            if (debug) {
                s.msg("&a&l(!)&f Debugging is now &aenabled&f.");
            } else {
                s.msg("&c&l(!)&f Debugging is now &cdisabled&f.");
            }
        } else if (arg1.equalsIgnoreCase("grace")) {
            if (!s.hasPermission("spawners.grace")) {
                s.msg("&c&l(!)&c You do not have permission.");

                return true;
            }

            // The in-memory flag changes before the file is written. If saving fails, the toggle
            // still holds until restart.
            boolean grace = GRACE = !GRACE;

            if (grace) {
                s.msg("&a&l(!)&f Grace is now &aenabled&f.");
            } else {
                s.msg("&c&l(!)&f Grace is now &cdisabled&f.");
            }

            // The file is reloaded and only the "grace" key is set before saving, so any other
            // keys already in the file are kept.
            File dataFile = DataFolder.get().toPath().resolve("spawners-info").toFile();
            YamlConfiguration yaml = YamlConfiguration.loadConfiguration(dataFile);
            yaml.set("grace", grace);

            try {
                yaml.save(dataFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (arg1.equalsIgnoreCase("info")) {
            if (!s.hasPermission("spawners.info")) {
                s.msg("&c&l(!)&c You do not have permission.");

                return true;
            }

            // stats
            s.msg("&eDebug: &f" + DEBUG);
            s.msg("&eGrace: &f" + GRACE);
            // Counts the entries in the registry map returned by getSpawners(), not the spawners
            // selected in activeSpawnersList.
            s.msg("&eActive grizzly spawners: &f" + Util.format(Spawners.getSpawners().getSpawners().size()));
            s.msg("&ePreSpawnEvent cancelled: &f" + Util.format(preSpawnCancelled));
            s.msg("&ePreSpawnEvent spawned: &f" + Util.format(preSpawnSpawned));
        }

        else if (arg1.equalsIgnoreCase("allspawnersinradius")) {
            if (!s.hasPermission("spawners.allspawnersinradius")) {
                s.msg("&c&l(!)&c You do not have permission.");

                return true;
            }

            if (!(s instanceof Member)) {
                s.msg("Member only");
                return true;
            }
            Member member = (Member) s;

            if (arg2 == null) {
                s.msg("{prefix}Invalid arguments.");
                return true;
            }


            // A non-numeric radius is rejected by the catch below before any scan runs.
            Integer radius = null;
            try {
                radius = Integer.parseInt(arg2);
            } catch (Exception ex) {
                s.msg("{prefix}Radius not found.");
                return true;
            }
            Location location = member.getLocation();
            String world = location.getWorld().getName();
            List<Spawner> spawners = new ArrayList<>();
            long time = System.currentTimeMillis();
            // Scans a square of (2r+1)² columns over y from 1 to 254. For example, radius 10 gives
            // 441 × 254 = 112,014 registry lookups. A negative radius makes the x loop run zero
            // times and reports 0.
            for (int x = location.getBlockX() - radius; x <= location.getBlockX() + radius; x++) {
                for (int z = location.getBlockZ() - radius; z <= location.getBlockZ() + radius; z++) {
                    for (int y = 1; y < 255; y++) {
                        // Each block position is turned into a LazyLocation in the sender's world
                        // and looked up in the spawner registry one by one.
                        LazyLocation loc = new LazyLocation(world, x, y, z);
                        Spawner spawner = Spawners.getSpawners().getSpawner(loc);
                        if (spawner != null) {
                            Location bukkitLoc = spawner.getLazyLocation().getLocation();
                            if (bukkitLoc != null) {
                                Block block = bukkitLoc.getBlock();
                                if (block != null) {
                                    Material material = block.getType();
                                    // Only requires the spawner's location to resolve to a block
                                    // with a type. The block's type does not matter, so this
                                    // collects registered spawners whatever now stands at their
                                    // spot.
                                    if (material != null) {
                                        spawners.add(spawner);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            int totalLevels = 0;
            for (Spawner spawner : spawners) {
                // Levels are summed alongside the count. For example, spawners at levels 2 and 5
                // print "Found 2 (7)".
                totalLevels += spawner.getLevel();
            }

            // The elapsed time is in milliseconds, taken with System.currentTimeMillis from just
            // before the scan.
            member.msg("Found " + spawners.size() + " (" + totalLevels + ") in a " + radius + " radius. Took " + (System.currentTimeMillis() - time) + ")");
            // Replaces the shared selection even when nothing was found, which leaves an empty
            // list that checktotalamounts and cleanupspawners will reject.
            activeSpawnersList = spawners;
        }

        else if (arg1.equalsIgnoreCase("checkspawnersinradius")) {
            {
                if (!s.hasPermission("spawners.checkspawnersinradius")) {
                    s.msg("&c&l(!)&c You do not have permission.");

                    return true;
                }

                if (!(s instanceof Member)) {
                    s.msg("Member only");
                    return true;
                }
                Member member = (Member) s;

                if (arg2 == null) {
                    s.msg("{prefix}Invalid arguments.");
                    return true;
                }


                int radius;
                try {
                    radius = Integer.parseInt(arg2);
                } catch (Exception ex) {
                    s.msg("{prefix}Radius not found.");
                    return true;
                }
                Location location = member.getLocation();
                String world = location.getWorld().getName();
                List<Spawner> spawners = new ArrayList<>();
                long time = System.currentTimeMillis();
                // Uses the same square-column scan as allspawnersinradius, with the same lookup
                // count for a given radius.
                for (int x = location.getBlockX() - radius; x <= location.getBlockX() + radius; x++) {
                    for (int z = location.getBlockZ() - radius; z <= location.getBlockZ() + radius; z++) {
                        for (int y = 1; y < 255; y++) {
                            LazyLocation loc = new LazyLocation(world, x, y, z);
                            Spawner spawner = Spawners.getSpawners().getSpawner(loc);
                            if (spawner != null) {
                                Location bukkitLoc = spawner.getLazyLocation().getLocation();
                                if (bukkitLoc != null) {
                                    Block block = bukkitLoc.getBlock();
                                    if (block != null) {
                                        Material material = block.getType();
                                        // A spawner is listed as invalid when the block at its
                                        // registered position is not the mob spawner material
                                        // given by the compatibility API, such as after the block
                                        // was replaced.
                                        if (material != null && material != Core.getCompatibilityAPI().getMobSpawner()) {
                                            spawners.add(spawner);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                int totalLevels = 0;
                for (Spawner spawner : spawners) {
                    totalLevels += spawner.getLevel();
                }

                member.msg("Found invalid " + spawners.size() + " (" + totalLevels + ") in a " + radius + " radius. Took " + (System.currentTimeMillis() - time) + ")");
                // The invalid spawners become the shared selection, so a following cleanupspawners
                // deletes exactly these.
                activeSpawnersList = spawners;
            }
        }

        else if (arg1.equalsIgnoreCase("checktotalamounts")) {
            if (!s.hasPermission("spawners.checktotalamounts")) {
                s.msg("&c&l(!)&c You do not have permission.");
                return true;
            }
            // Works only on the last selection. Without a prior scan, or after a cleanup, this
            // reports an empty list.
            if (activeSpawnersList.isEmpty()) {
                s.msg("&c&l(!)&c None in active spawners list.");
                return true;
            }
            Map<MobType, Integer> countList = Maps.newHashMap();
            Map<MobType, Integer> levelList = Maps.newHashMap();
            // Two maps keyed by MobType are built in one pass. For example, two zombie spawners at
            // levels 3 and 5 end with count 2 and level total 8.
            for (Spawner spawner : activeSpawnersList) {
                MobType type = spawner.getType();
                Integer currentActiveCount = countList.getOrDefault(type, 0);
                countList.put(type, currentActiveCount + 1);

                Integer currentActiveLevelCount = levelList.getOrDefault(type, 0);
                levelList.put(type, currentActiveLevelCount + spawner.getLevel());
            }
            // HashMap iteration order is not fixed, so the per-type lines can appear in any order.
            for (Map.Entry<MobType, Integer> entry : countList.entrySet()) {
                MobType type = entry.getKey();
                Integer amount = entry.getValue();
                if (amount > 0) {
                    s.msg(type.getName() + " = " + Util.format(amount) + " (total level: " + Util.format(levelList.get(type)) + ")");
                }
            }
        }
        else if (arg1.equalsIgnoreCase("cleanupspawners")) {
            if (!s.hasPermission("spawners.cleanupspawners")) {
                s.msg("&c&l(!)&c You do not have permission.");
                return true;
            }
            if (activeSpawnersList.isEmpty()) {
                s.msg("&c&l(!)&c None in active spawners list.");
                return true;
            }
            // Each selected spawner's block is set to air before the spawner is removed from the
            // registry, so the block and the registry entry both go.
            for (Spawner spawner : activeSpawnersList) {
                Location location = spawner.getLazyLocation().getLocation();
                location.getBlock().setType(Material.AIR);

                Spawners.getSpawners().removeSpawner(spawner);
            }
            // The size is read before clear() below, so the message reports how many were removed.
            s.msg("&a&l(!)&a Successfully removed" + activeSpawnersList.size() + " spawners");
            // clear() is allowed on the wildcard-typed list because it takes no element argument,
            // and it empties the shared selection so it cannot be cleaned twice.
            activeSpawnersList.clear();
            return true;
        }

        else if (arg1.equalsIgnoreCase("selectallinvalidspawners")) {
            if (!s.hasPermission("spawners.selectallinvalidspawners")) {
                s.msg("&c&l(!)&c You do not have permission.");
                return true;
            }
            List<Spawner> spawners = new ArrayList<>();
            long time = System.currentTimeMillis();
            // Goes through every registry entry instead of scanning blocks, so the cost grows with
            // the number of registered spawners, not with an area. Values that are not Spawner
            // instances are skipped.
            for (Object o : Spawners.getSpawners().getSpawners().values()) {
                if (o instanceof Spawner) {
                    Spawner spawner = (Spawner) o;
                    Location location = spawner.getLazyLocation().getLocation();
                    // Spawners whose location does not resolve, for example because its world is
                    // not loaded, are skipped and not counted as invalid.
                    if (location == null) continue;
                    Block block = location.getBlock();
                    if (block != null) {
                        Material material = block.getType();
                        // Uses the same invalid test as checkspawnersinradius, but across the
                        // whole server.
                        if (material != null && material != Core.getCompatibilityAPI().getMobSpawner()) {
                            spawners.add(spawner);
                        }
                    }
                }
            }
            int totalLevels = 0;
            for (Spawner spawner : spawners) {
                totalLevels += spawner.getLevel();
            }

            s.msg("Found invalid " + spawners.size() + " (" + totalLevels + ") spawners. Took " + (System.currentTimeMillis() - time) + ")");
            // Becomes the shared selection for checktotalamounts and cleanupspawners.
            activeSpawnersList = spawners;
            return true;
        }
        // Every path returns true, including an unrecognised first argument, which falls through
        // here without any message.
        return true;
    }
}
