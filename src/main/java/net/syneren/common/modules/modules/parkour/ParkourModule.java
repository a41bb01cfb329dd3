/*
 * Loads parkour courses from the module config, marks each with holograms, and runs a member's
 * attempt from the start through numbered checkpoints to the end. loadConfig rebuilds the shared
 * parkours and holos lists, and byLocation finds the course whose start or end is a given block.
 * startParkour stores the course, the start time and a repeating action-bar task on the member.
 * setCheckpoint, teleportCheckpoint and completeParkour read that state, and stopParkour clears it
 * and gives flight back.
 */
package net.syneren.common.modules.modules.parkour;

import com.cryptomorin.xseries.XSound;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.filoghost.holographicdisplays.api.HolographicDisplaysAPI;
import me.filoghost.holographicdisplays.api.hologram.Hologram;

import net.syneren.common.Core;
import net.syneren.common.member.stats.SynerenStat;
import net.syneren.common.member.stats.StatsHelper;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.Sounds;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.logging.LoggerType;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class ParkourModule extends CommonModule implements ParkourAPI {

    /**
     * Static handle to the enabled module, read through getParkourAPI; it stays null until
     * onEnable runs.
     */
    private static ParkourAPI parkourAPI;

    /**
     * Courses that loaded with both a start and an end; cleared and refilled on every loadConfig.
     */
    private final List<Parkour> parkours = new ArrayList<>();
    /**
     * Every hologram made for those courses, kept so the next loadConfig can delete them before it
     * creates new ones.
     */
    private final List<Hologram> holos = new ArrayList<>();

    @Override
    public ModuleConfig setupConfig() {
        return new ParkourModuleConfig(this);
    }

    @Override
    public void onEnable() {
        // Set before the base enable, so the static accessor already returns this module while
        // super.onEnable runs.
        setParkourAPI(this);
        super.onEnable();
        registerListener(new ParkourListener(this));
        registerCommand(new StopParkourCommand());
    }

    @Override
    public void onDisable() {
        super.onDisable();
    }

    @Override
    public void loadConfig() {
        // Clearing both lists first makes a reload replace the courses and their holograms instead
        // of adding to them.
        parkours.clear();
        for (Hologram holo : holos) {
            holo.delete();
        }
        holos.clear();
        if (getConfig().contains("parkours")) {
            // Each child of "parkours" is one course, read with a prefix such as "parkours.spawn."
            // so its keys resolve to "parkours.spawn.start" and so on; a course that throws is
            // logged and skipped so the rest still load.
            for (String key : getConfig().getConfigurationSection("parkours").getKeys(false)) {
                try {
                    loadSingle("parkours." + key + ".");
                } catch (Throwable t) {
                    t.printStackTrace();
                    log("Could not load parkour " + key, LoggerType.RED);
                }
            }
        }
        // The empty prefix also reads a course from top-level name, start, end and checkpoints
        // keys; like the others, it is kept only if both start and end are present.
        loadSingle("");
        log("Successfully loaded " + parkours.size() + " parkours from config.");
    }

    /**
     * Builds one course from keys under path, which must be empty or end with a dot. The stat is
     * registered before the start and end check, so it is registered even for a course that is
     * then not added.
     */
    public void loadSingle(String path) {
        Parkour parkour = new ParkourImpl();
        if (getConfig().contains(path + "name")) {
            parkour.setName(getConfig().getString(path + "name"));
        }

        // The stat reads the course name each time it is asked, so the name set above is the one
        // used in its label and in its "parkour.<name>" identifier.
        SynerenStat stat = new SynerenStat() {
            @Override
            public String getName() {
                return "Highscore " + parkour.getName() + " Parkour";
            }

            @Override
            public String getIdentifier() {
                return "parkour." + parkour.getName();
            }
        };

        StatsHelper.registerStat(stat);
        parkour.setStat(stat);

        if (getConfig().contains(path + "start")) {
            try {
                parkour.setStart(getConfig().getConfigLazyLocation(path, "start"));
            } catch (ConfigItemNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (getConfig().contains(path + "end")) {
            try {
                parkour.setEnd(getConfig().getConfigLazyLocation(path, "end"));
            } catch (ConfigItemNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (getConfig().contains(path + "checkpoints")) {
            for (String c : getConfig().getConfigurationSection(path + "checkpoints").getKeys(false)) {
                try {
                    // Checkpoint keys must be integers: a key "3" becomes checkpoint 3, and other
                    // keys throw NumberFormatException and are skipped. setCheckpoint only accepts
                    // ids in order from 1, so they should run 1, 2, 3 without gaps.
                    int id = Integer.parseInt(c);
                    if (getConfig().get(path + "checkpoints." + id) != null) {
                        try {
                            parkour.addCheckpoint(id, getConfig().getConfigLazyLocation(path, "checkpoints." + id));
                        } catch (ConfigItemNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (NumberFormatException ignored) {
                    // non-numeric checkpoint keys are skipped
                }
            }
        }
        // A course missing either end is not added and gets no holograms.
        if (parkour.getStart() != null && parkour.getEnd() != null) {
            parkours.add(parkour);

            // The block location is cloned because Location.add changes the object it is called
            // on; the offset centres the hologram over the block and lifts it 1.5, so a start at
            // block 10, 64, -3 gets a hologram at 10.5, 65.5, -2.5.
            Hologram hologramStart = HolographicDisplaysAPI.get(Core.getPlugin()).createHologram(parkour.getStart().getLocation().clone().add(0.5, 1.5, 0.5));
            hologramStart.getLines().appendText(Util.color("&e&lParkour &8| &aStart"));
            hologramStart.getLines().appendText(Util.color("&7" + parkour.getName()));
            Hologram hologramEnd = HolographicDisplaysAPI.get(Core.getPlugin()).createHologram(parkour.getEnd().getLocation().clone().add(0.5, 1.5, 0.5));
            hologramEnd.getLines().appendText(Util.color("&e&lParkour &8| &cEnd"));
            hologramEnd.getLines().appendText(Util.color("&7" + parkour.getName()));

            holos.add(hologramStart);
            holos.add(hologramEnd);
            // One hologram per checkpoint, labelled with its id and placed with the same offset as
            // start and end.
            for (Map.Entry<Integer, LazyLocation> entry : parkour.getCheckpoints().entrySet()) {
                Hologram hologramCheckpoint = HolographicDisplaysAPI.get(Core.getPlugin()).createHologram(entry.getValue().getLocation().clone().add(0.5,1.5,0.5));
                hologramCheckpoint.getLines().appendText(Util.color("&e&lCheckpoint &8| &b" + entry.getKey()));
                hologramCheckpoint.getLines().appendText(Util.color("&7" + parkour.getName()));
                holos.add(hologramCheckpoint);
            }

        }
    }

    @Override
    public void startParkour(Parkour parkour, ParkourMember member) {
        member.setParkour(parkour);
        if (member.getAllowFlight() && member.isFlying()) {
            member.getParkourMemberData().setCouldFly(true);
            member.setFlying(false);
            member.setAllowFlight(false);
        }
        member.msg("");
        member.msg("&a&lParkour started.");
        member.msg("&7Use /stopparkour &7to quit this parkour.");
        member.msg("&7Shift left click to teleport to your checkpoint.");
        member.msg("");

        // The action bar and completeParkour both subtract this start time from the current time.
        member.setStartTime(System.currentTimeMillis());
        // Runs every 2 ticks with no initial delay and cancels itself once the member is offline;
        // otherwise stopParkour cancels it.
        member.setParkourTask(new BukkitRunnable() {
            @Override
            public void run() {
                if (!member.isOnline()) {
                    cancel();
                    return;
                }
                // The stored best is negative, so abs gives the duration: a stored -45000 is shown
                // as 45000 ms formatted, and 0 shows "No score.".
                int fastestTime = Math.abs(member.getFastestTime(parkour).intValue());
                String score = "No score.";
                if (fastestTime != 0) {
                    score = Util.formatHourMinute((long) fastestTime);
                }
                member.actionbar("§e§lPARKOUR §7➟ §f§lBEST TIME: §a" + score + " §7♦ §f§lATTEMPT: §a" + Util.formatHourMinute(Long.valueOf(System.currentTimeMillis() - member.getStartTime())));
            }
        }.runTaskTimer(Core.getPlugin(), 0L, 2L));
    }

    @Override
    public void completeParkour(ParkourMember member) {
        completeParkour(member, false);
    }

    @Override
    public void completeParkour(ParkourMember member, boolean force) {
        Parkour parkour = member.getParkour();
        if (parkour == null) {
            return;
        }
        LazyLocation checkpoint = member.getCheckpoint();
        if (!force) {
            Map<Integer, LazyLocation> checkpoints = parkour.getCheckpoints();
            if (checkpoints != null && !checkpoints.isEmpty()) {
                int maxCheckpoint = Collections.max(parkour.getCheckpoints().keySet());
                if (parkour.getCheckpointId(checkpoint) < maxCheckpoint) {
                    member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
                    member.msg("§e§lPARKOUR §7➟ &7You missed out on some checkpoints. You can only finish the parkour when you have reached all &b" + maxCheckpoint + " checkpoints&7!");
                    return;
                }
            }
        }
        member.playSound(XSound.ENTITY_PLAYER_LEVELUP);
        // Elapsed milliseconds, cast to int before it is compared and stored.
        int t = (int) (System.currentTimeMillis() - member.getStartTime());
        BigDecimal time = new BigDecimal(t);
        member.msg("§e§lPARKOUR §7➟ &7You completed the parkour in &a&l" + Util.formatHourMinute(Long.valueOf(t)));
        // With a stored best of -60000, a finish of 50000 ms beats 60000 and becomes the
        // highscore, while a finish of 70000 does not.
        BigDecimal fastest = member.getFastestTime(parkour);
        // The best is stored negated; a zero best counts as "none", so the first finish always
        // becomes the highscore.
        if (time.compareTo(fastest.negate()) < 0 || fastest.equals(BigDecimal.ZERO)) {
            member.msg("&a&lCongratulations! &fThis is your new highscore!");
            member.setFatestTime(parkour, t);
        }
        // Every completion that passes the checkpoint check ends the run, whether or not it set a
        // highscore.
        stopParkour(member);
    }

    @Override
    public void stopParkour(ParkourMember member) {
        member.setCheckpoint(null);
        BukkitTask task = member.getParkourTask();
        if (task != null) {
            task.cancel();
        }
        member.setParkourTask(null);
        member.setParkour(null);
        if (member.getParkourMemberData().isCouldFly()) {
            member.setAllowFlight(true);
            member.getParkourMemberData().setCouldFly(false);
        }
    }

    @Override
    public void setCheckpoint(Block block, ParkourMember member) {
        Parkour parkour = member.getParkour();
        LazyLocation checkpoint = member.getCheckpoint();
        LazyLocation location = new LazyLocation(block.getLocation());
        if (checkpoint != null && checkpoint.equals(location)) {
            return;
        }
        int checkpointId = parkour.getCheckpointId(location);
        if (checkpointId == -1) {
            return;
        }

        // With no checkpoint yet the current id counts as 0, so checkpoint 1 is the only one that
        // can come first.
        int currentId = checkpoint != null ? parkour.getCheckpointId(checkpoint) : 0;

        // Only the next id is accepted: from checkpoint 2, stepping on 3 records it, while 4 or 1
        // leaves the checkpoint as it is and sends the warning.
        if (checkpointId == currentId + 1) {
            member.setCheckpoint(new LazyLocation(block.getLocation()));
            member.playSound(Sounds.ORB_PICKUP);
            member.msg("&e&lPARKOUR §7➟ &bCheckpoint " + checkpointId + " &7has been reached.");
        } else {
            member.msg("&e&lPARKOUR §7➟ &7You missed out on the previous checkpoint. Make sure you walk on every checkpoint.");
        }

    }

    @Override
    public void teleportCheckpoint(ParkourMember member) {
        LazyLocation checkpoint = member.getCheckpoint();
        if (checkpoint == null) {
            Parkour parkour = member.getParkour();
            if (parkour == null) {
                member.playSound(XSound.UI_BUTTON_CLICK);
                return;
            }
            member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
            member.teleport(parkour.getStart().getLocation().clone().add(0.5, 0, 0.5));
            return;
        }
        member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
        Location location = checkpoint.getLocation();
        // Moves to the centre of the checkpoint block and keeps the member's current facing.
        member.teleport(new Location(location.getWorld(), location.getBlockX() + 0.5, location.getBlockY(), location.getBlockZ() + 0.5, member.getLocation().getYaw(), member.getLocation().getPitch()));
    }

    /**
     * Linear search for the course whose start (start true) or end (start false) is exactly this
     * block; null when none matches.
     */
    public Parkour byLocation(Block block, boolean start) {
        LazyLocation location = new LazyLocation(block.getLocation());
        for (Parkour parkour : parkours) {
            if (start) {
                if (parkour.getStart().equals(location)) {
                    return parkour;
                }
            } else {
                if (parkour.getEnd().equals(location)) {
                    return parkour;
                }
            }
        }
        return null;
    }

    /**
     * Returns the module's own list, not a copy, so changes made by callers affect the loaded
     * courses.
     */
    public List<Parkour> getParkours() {
        return parkours;
    }

    public List<Hologram> getHolos() {
        return holos;
    }

    public static ParkourAPI getParkourAPI() {
        return parkourAPI;
    }

    public static void setParkourAPI(ParkourAPI parkourAPI) {
        ParkourModule.parkourAPI = parkourAPI;
    }
}
