package net.syneren.common.modules.modules.minesuit;

import lombok.Data;
import org.bukkit.inventory.ItemStack;

/**
 * This class represents a single piece of a {@link MineSuit}, with the costs to buy it.
 *
 * @see MineSuit
 */
@Data
public class MineSuitPiece {
    /**
     * Combined with the piece type to build the purchasable item, so the stored stack is treated
     * as a template and cloned or wrapped before display.
     */
    private final MineSuitPieceType pieceType;
    private final ItemStack itemStack;
    /**
     * Compared against the player's stored or carried currency of the owning suit, in units of
     * that currency.
     */
    private final int costs;

    /**
     * The constructor.
     *
     * @param pieceType The type of the piece
     * @param itemStack The mining suit `ItemStack`
     * @param costs     The costs
     */
    public MineSuitPiece(MineSuitPieceType pieceType, ItemStack itemStack, int costs) {
        this.pieceType = pieceType;
        this.itemStack = itemStack;
        this.costs = costs;
    }
}
