// Stand-in for the broadcast plug-in's broadcast types.
package net.jartex.broodkast;

public enum Type {
    HELP,
    INFO
}
