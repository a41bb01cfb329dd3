/*
 * Describes one configured block currency: its id, block material, display name, the amount
 * credited per broken block, and the rules for where breaking it pays. Equality and hashing use
 * only id and material, which lets instances act as keys in member balance maps.
 */
package net.syneren.common.modules.modules.blockcurrency;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Objects;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.Location;
import org.bukkit.Material;

@Setter
@Getter
@ToString
public class BlockCurrency {
    private int id;

    private Material material;

    private String name;

    /**
     * The base credit for one block, before any booster multiplier or change made by an event
     * listener.
     */
    private int amountPerBlock;

    private List<String> allowedRegions = Lists.newArrayList();
    /**
     * When true, the listener and the module skip isAllowedHere entirely.
     */
    private boolean anywhere = false;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BlockCurrency that = (BlockCurrency) o;
        // Name, amount and regions are not compared. A currency rebuilt from config with the same
        // id and material therefore matches keys already held in member balance maps.
        return id == that.id && material == that.material;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, material);
    }

    /**
     * An empty region list allows every location; otherwise a WorldGuard region at the location
     * must be listed.
     */
    public boolean isAllowedHere(Location location) {
        if (allowedRegions.isEmpty()) {
            return true;
        }

        return WGAPI.getRegions(location).stream().anyMatch(region -> allowedRegions.contains(region.getId()));
    }
}
