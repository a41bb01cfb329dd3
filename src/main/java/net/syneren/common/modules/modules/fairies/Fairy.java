/*
 * Holds one fairy type as an immutable record of id, name, description lines and particle effect,
 * and builds the jar item that players right-click to try to tame it. Equality and hashing use
 * only the id, so set lookups and matches against the module's fixed instances work by id.
 */
package net.syneren.common.modules.modules.fairies;

import java.util.Objects;

import net.syneren.common.core.Identifiable;
import net.syneren.common.core.Nameable;
import net.syneren.common.core.item.GiveItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Fairy implements Identifiable, Nameable, GiveItem {

    private int id;
    private String name;
    private String[] description;
    private ParticleEffect effect;

    public Fairy(int id, String name, String[] description, ParticleEffect effect) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.effect = effect;
    }

    @Override
    public boolean equals(Object o) {
        // Only the id is compared, so two instances with the same id but different names count as
        // the same fairy.
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        Fairy fairy = (Fairy)o;
        return id == fairy.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public ItemStack getItem() {
        // A new stack is built on each call. The lore is the same for every fairy, so the display
        // name is the only thing that tells their jars apart when they are compared with
        // isSimilar.
        ItemBuilder builder = new ItemBuilder(Material.GLASS_BOTTLE);
        builder.setName("&eFairy of " + getName() + " in a jar");
        builder.setLore("&7A small creature from a different world.",
                        "&7You can try to tame this Fairy, but it",
                        "&7has a high chance to escape while taming!",
                        "&e► Right click to tame");
        return builder.toItemStack();
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public String[] getDescription() {
        return description;
    }

    public ParticleEffect getEffect() {
        return effect;
    }
}
