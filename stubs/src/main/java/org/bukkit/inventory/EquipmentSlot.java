// Stands in for the Minecraft server's API (Bukkit): the hand an interaction was made with.
package org.bukkit.inventory;

public enum EquipmentSlot { HAND, OFF_HAND }
