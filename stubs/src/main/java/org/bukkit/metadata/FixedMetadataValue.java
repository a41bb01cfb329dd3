// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;
import org.bukkit.util.NumberConversions;

public class FixedMetadataValue implements MetadataValue {
    private final Plugin owningPlugin;
    private final Object value;

    public FixedMetadataValue(Plugin owningPlugin, Object value) {
        this.owningPlugin = owningPlugin;
        this.value = value;
    }

    public Object value() { return value; }//keep
    public int asInt() { return NumberConversions.toInt(value); }//keep
    public float asFloat() { return NumberConversions.toFloat(value); }//keep
    public double asDouble() { return NumberConversions.toDouble(value); }//keep
    public long asLong() { return NumberConversions.toLong(value); }//keep
    public short asShort() { return (short) NumberConversions.toInt(value); }//keep
    public byte asByte() { return (byte) NumberConversions.toInt(value); }//keep
    /**
     * Any other non-null value gives false in this stub, where Bukkit's metadata values give true
     * for any non-null value.
     */
    public boolean asBoolean() { return value instanceof Boolean ? (Boolean) value : value instanceof Number ? ((Number) value).intValue() != 0 : value instanceof String && Boolean.parseBoolean((String) value); }//keep
    public String asString() { return value == null ? "" : value.toString(); }//keep
    public Plugin getOwningPlugin() { return owningPlugin; }//keep
    public void invalidate() { }//keep
}
