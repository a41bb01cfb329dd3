// Stand-in for the Minecraft 1.8.8 server's item type (one per legacy item id).
package net.minecraft.server.v1_8_R3;

public class Item {
    private static final Item[] ITEMS = new Item[32000];

    private final int id;
    private int maxStackSize = 64;

    private Item(int id) {
        this.id = id;
    }

    /**
     * Any id gets an item; the server gives null for an unknown one.
     */
    public static Item getById(int id) {
        if (ITEMS[id] == null) ITEMS[id] = new Item(id);
        return ITEMS[id];
    }

    public static int getId(Item item) {
        return item.id;
    }
}
