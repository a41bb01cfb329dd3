/*
 * Root "raldenix" command that owns the maintenance and reboot state shared by its two
 * subcommands, the login and command listeners and the countdown tasks. Building it registers both
 * subcommands and both listeners, handing each a reference to itself, and stores itself in a
 * static field for getInstance. The subcommands set a flag and a starting number of seconds; the
 * tasks then count the seconds down once per run and clear the flag when they finish. The
 * listeners only read the flags and the reboot counter.
 */
package net.syneren.common.commands.commands.raldenix;

import java.util.Arrays;

import net.syneren.common.Core;
import net.syneren.common.commands.AbstractSubCommandExecutor;
import net.syneren.common.commands.commands.raldenix.subcommands.Maintenance;
import net.syneren.common.commands.commands.raldenix.subcommands.Rebooting;
import net.syneren.common.member.interfaces.Member;

public class RaldeNixExecutor extends AbstractSubCommandExecutor<Member, RaldeNixSubCommand> {

    private boolean maintenance = false;
    private boolean rebooting = false;

    /**
     * Seconds left in each countdown; the subcommands start them at 60 unless given a number, and
     * a task lowers them by one each run, ending at -1.
     */
    private int maintenanceTime;
    private int rebootingTime;


    /**
     * Holds the most recently constructed executor; null until the constructor has run once.
     */
    private static RaldeNixExecutor instance;

    public RaldeNixExecutor() {
        super("raldenix");
        instance = this;
        this.setAliases(Arrays.asList("cg", "craftig", "cgames"));
        this.registerCommand(new Maintenance(this), new Rebooting(this));
        preloadClasses();
        Core.getInstance().registerListener(new LoginListener(this));
        Core.getInstance().registerListener(new CommandListener(this));
    }

    // Loads the task classes up front so they are available when a countdown starts
    private void preloadClasses() {
        try {
            Class.forName("net.syneren.common.commands.commands.raldenix.task.MaintenanceTask");
            Class.forName("net.syneren.common.commands.commands.raldenix.task.RebootingTask");
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public String getBasePermission() {
        return "raldenix.commands.";
    }

    public boolean isMaintenance() {
        return maintenance;
    }

    public boolean isRebooting() {
        return rebooting;
    }

    public void setMaintenance(boolean maintenance) {
        this.maintenance = maintenance;
    }

    public void setRebooting(boolean rebooting) {
        this.rebooting = rebooting;
    }

    public int getMaintenanceTime() {
        return maintenanceTime;
    }

    public int getRebootingTime() {
        return rebootingTime;
    }

    public void setMaintenanceTime(int maintenanceTime) {
        this.maintenanceTime = maintenanceTime;
    }

    public void setRebootingTime(int rebootingTime) {
        this.rebootingTime = rebootingTime;
    }

    public static RaldeNixExecutor getInstance() {
        return instance;
    }
}
