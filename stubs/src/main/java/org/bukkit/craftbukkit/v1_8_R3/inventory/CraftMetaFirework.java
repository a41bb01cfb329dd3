// Stands in for the Minecraft server's implementation (CraftBukkit): a firework rocket's effects and power.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.Map;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.bukkit.FireworkEffect;
import org.bukkit.inventory.meta.FireworkMeta;

public class CraftMetaFirework extends CraftMetaItem implements FireworkMeta {
    private List<FireworkEffect> effects = new ArrayList<>();
    private int power;

    @Override
    void copyFrom(CraftMetaItem other) {
        super.copyFrom(other);
        if (other instanceof CraftMetaFirework) effects = new ArrayList<>(((CraftMetaFirework) other).effects);
    }

    @Override
    boolean isEmpty() { return super.isEmpty() && effects.isEmpty() && power == 0; }

    public void addEffect(FireworkEffect effect) { effects.add(effect); }
    public List<FireworkEffect> getEffects() { return new ArrayList<>(effects); }
    public int getPower() { return power; }

    public void setPower(int power) {
        // This accepts 128, while CraftBukkit rejects any power above 127.
        if (power < 0 || power > 128) throw new IllegalArgumentException("Power cannot be less than zero or greater than 128");
        this.power = power;
    }

    @Override
    void serializeInto(Map<String, Object> map) { if (power != 0) map.put("power", power); }

    @Override
    void deserializeFrom(Map<String, Object> map) { if (map.get("power") != null) power = ((Number) map.get("power")).intValue(); }

    public static CraftMetaItem deserialize(Map<String, Object> map) { return CraftMetaItem.deserialize(map); }//keep

    @Override
    public CraftMetaFirework clone() { return (CraftMetaFirework) super.clone(); }

    @Override
    public boolean equals(Object o) { return super.equals(o) && effects.equals(((CraftMetaFirework) o).effects) && power == ((CraftMetaFirework) o).power; }

    @Override
    public int hashCode() { return super.hashCode() * 31 + effects.hashCode() + power; }
}
