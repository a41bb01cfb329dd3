// Stands in for the Minecraft server's implementation (CraftBukkit): a potion's custom effects.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.Map;
import java.util.ArrayList;
import java.util.List;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class CraftMetaPotion extends CraftMetaItem implements PotionMeta {
    private List<PotionEffect> effects = new ArrayList<>();

    @Override
    void copyFrom(CraftMetaItem other) {
        super.copyFrom(other);
        if (other instanceof CraftMetaPotion) effects = new ArrayList<>(((CraftMetaPotion) other).effects);
    }

    @Override
    boolean isEmpty() { return super.isEmpty() && effects.isEmpty(); }

    /**
     * This returns a mutable copy, while CraftBukkit returns an immutable list.
     */
    public List<PotionEffect> getCustomEffects() { return new ArrayList<>(effects); }

    public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
        int index = indexOf(effect.getType());
        if (index != -1) {
            if (!overwrite) return false;
            PotionEffect old = effects.get(index);
            if (old.getAmplifier() == effect.getAmplifier() && old.getDuration() == effect.getDuration() && old.isAmbient() == effect.isAmbient()) return false;
            effects.set(index, effect);
            return true;
        }
        effects.add(effect);
        return true;
    }

    public boolean removeCustomEffect(PotionEffectType type) {
        int index = indexOf(type);
        if (index == -1) return false;
        effects.remove(index);
        return true;
    }


    public boolean setMainEffect(PotionEffectType type) {
        int index = indexOf(type);
        // This returns true when the type is already first. CraftBukkit returns false in that
        // case, and otherwise swaps the two effects rather than moving one ahead of the rest.
        if (index <= 0) return index == 0;
        effects.add(0, effects.remove(index));
        return true;
    }

    public boolean clearCustomEffects() {
        boolean changed = !effects.isEmpty();
        effects.clear();
        return changed;
    }

    private int indexOf(PotionEffectType type) {
        for (int i = 0; i < effects.size(); i++) if (effects.get(i).getType().equals(type)) return i;
        return -1;
    }

    @Override
    void serializeInto(Map<String, Object> map) {
        List<Object> list = new ArrayList<>();
        for (PotionEffect effect : effects) {
            Map<String, Object> one = new java.util.LinkedHashMap<>();
            one.put("effect", effect.getType().getName());
            one.put("duration", effect.getDuration());
            one.put("amplifier", effect.getAmplifier());
            one.put("ambient", effect.isAmbient());
            list.add(one);
        }
        // CraftBukkit puts the PotionEffect objects themselves under custom-effects rather than
        // maps, so deserializeFrom cannot read a list the server wrote.
        if (!list.isEmpty()) map.put("custom-effects", list);
    }

    @Override
    void deserializeFrom(Map<String, Object> map) {
        Object raw = map.get("custom-effects");
        if (!(raw instanceof List)) return;
        for (Object o : (List<?>) raw) {
            Map<?, ?> one = (Map<?, ?>) o;
            effects.add(new PotionEffect(PotionEffectType.getByName(String.valueOf(one.get("effect"))), ((Number) one.get("duration")).intValue(),
                    ((Number) one.get("amplifier")).intValue(), Boolean.TRUE.equals(one.get("ambient"))));
        }
    }

    public static CraftMetaItem deserialize(Map<String, Object> map) { return CraftMetaItem.deserialize(map); }//keep

    @Override
    public CraftMetaPotion clone() { return (CraftMetaPotion) super.clone(); }

    @Override
    public boolean equals(Object o) { return super.equals(o) && effects.equals(((CraftMetaPotion) o).effects); }

    @Override
    public int hashCode() { return super.hashCode() * 31 + effects.hashCode(); }
}
