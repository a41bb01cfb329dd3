// Stands in for the Minecraft server's implementation (CraftBukkit): the colour of leather armour.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.Map;
import java.util.Objects;
import org.bukkit.Color;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class CraftMetaLeatherArmor extends CraftMetaItem implements LeatherArmorMeta {
    static final Color DEFAULT_LEATHER_COLOR = Color.fromRGB(0xA06540);
    private Color color = DEFAULT_LEATHER_COLOR;

    @Override
    boolean isEmpty() { return super.isEmpty() && DEFAULT_LEATHER_COLOR.equals(color); }

    public Color getColor() { return color; }
    public void setColor(Color color) { this.color = color == null ? DEFAULT_LEATHER_COLOR : color; }

    @Override
    void serializeInto(Map<String, Object> map) { if (!DEFAULT_LEATHER_COLOR.equals(color)) map.put("color", color.asRGB()); }

    @Override
    void deserializeFrom(Map<String, Object> map) { if (map.get("color") != null) color = Color.fromRGB(((Number) map.get("color")).intValue()); }

    public static CraftMetaItem deserialize(Map<String, Object> map) { return CraftMetaItem.deserialize(map); }//keep

    @Override
    public CraftMetaLeatherArmor clone() { return (CraftMetaLeatherArmor) super.clone(); }

    @Override
    public boolean equals(Object o) { return super.equals(o) && Objects.equals(color, ((CraftMetaLeatherArmor) o).color); }

    @Override
    public int hashCode() { return super.hashCode() * 31 + color.hashCode(); }
}
