// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit;

public enum NetherWartsState { SEEDED, STAGE_ONE, STAGE_TWO, RIPE }
