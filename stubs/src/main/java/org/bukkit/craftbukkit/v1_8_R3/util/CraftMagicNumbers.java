// Stands in for the Minecraft server's implementation (CraftBukkit): conversions between API materials and the server's own ids.
package org.bukkit.craftbukkit.v1_8_R3.util;

public final class CraftMagicNumbers {
    private CraftMagicNumbers() {
    }

    // ---- NMS-facing members (added by the NMS stand-in) ----

    @SuppressWarnings("deprecation")
    public static net.minecraft.server.v1_8_R3.Block getBlock(org.bukkit.Material material) {
        return net.minecraft.server.v1_8_R3.Block.getById(material.getId());
    }

    @SuppressWarnings("deprecation")
    public static net.minecraft.server.v1_8_R3.Block getBlock(org.bukkit.block.Block block) {
        return net.minecraft.server.v1_8_R3.Block.getById(block.getTypeId());
    }
}
