// Stands in for the Minecraft server's implementation (CraftBukkit): a firework star's effect.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.Map;
import java.util.Objects;
import org.bukkit.FireworkEffect;
import org.bukkit.inventory.meta.FireworkEffectMeta;

public class CraftMetaCharge extends CraftMetaItem implements FireworkEffectMeta {
    /**
     * Not serialized here, unlike on the server.
     */
    private FireworkEffect effect;

    @Override
    boolean isEmpty() { return super.isEmpty() && effect == null; }

    public void setEffect(FireworkEffect effect) { this.effect = effect; }
    public FireworkEffect getEffect() { return effect; }

    public static CraftMetaItem deserialize(Map<String, Object> map) { return CraftMetaItem.deserialize(map); }//keep

    @Override
    public CraftMetaCharge clone() { return (CraftMetaCharge) super.clone(); }

    @Override
    public boolean equals(Object o) { return super.equals(o) && Objects.equals(effect, ((CraftMetaCharge) o).effect); }

    @Override
    public int hashCode() { return super.hashCode() * 31 + Objects.hashCode(effect); }
}
