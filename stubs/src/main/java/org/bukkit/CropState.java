// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit;

public enum CropState { SEEDED, GERMINATED, VERY_SMALL, SMALL, MEDIUM, TALL, VERY_TALL, RIPE }
