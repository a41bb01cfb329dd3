/*
 * Base for /pika subcommands. Each carries a fixed name, optional argument and description texts,
 * and an enabled flag that starts true. onCommand does the subcommand's work.
 */
package net.syneren.common.commands.commands.pika;

import net.syneren.common.member.interfaces.Sender;

/**
 * A subcommand of /pika; the sender needs pika.commands.&lt;name&gt; besides pika.commands.
 */
public abstract class PikaSubCommand {

    private final String name;
    /**
     * Null until setArgs is called; the same holds for description.
     */
    private String args;
    private String description;
    private boolean enabled = true;

    public PikaSubCommand(String name) {
        this.name = name;
    }

    /**
     * @return false to show the usage line
     */
    public abstract boolean onCommand(Sender s, String label, String[] args);

    public boolean hasPermission(Sender s) {
        // A subcommand named "home" checks pika.commands.home.
        return s.hasPermission("pika.commands." + name);
    }

    public String getName() {
        return name;
    }

    public String getArgs() {
        return args;
    }

    public void setArgs(String args) {
        this.args = args;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
