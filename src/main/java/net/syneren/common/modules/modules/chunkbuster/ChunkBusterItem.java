/*
 * Holds a chunk buster item stack and its tier; Lombok generates constructor, accessors, equality
 * and toString.
 */
package net.syneren.common.modules.modules.chunkbuster;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.bukkit.inventory.ItemStack;

@EqualsAndHashCode
@ToString
@Data
public class ChunkBusterItem {

    private final ItemStack itemStack;
    private final int tier;
}
