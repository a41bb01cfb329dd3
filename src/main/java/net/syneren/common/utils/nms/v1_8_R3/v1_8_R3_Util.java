package net.syneren.common.utils.nms.v1_8_R3;

import net.minecraft.server.v1_8_R3.Block;
import net.minecraft.server.v1_8_R3.BlockPosition;
import net.minecraft.server.v1_8_R3.NBTTagCompound;
import net.minecraft.server.v1_8_R3.NBTTagList;
import net.minecraft.server.v1_8_R3.NBTTagString;
import net.minecraft.server.v1_8_R3.World;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;

/**
 * Direct world and item access for 1.8 servers.
 */
public class v1_8_R3_Util {

    /**
     * Sets the block without physics or block events.
     */
    public static void setBlockSuperFast(org.bukkit.block.Block block, int blockId, byte data, boolean applyLightUpdate) {
        final World world = ((CraftWorld) block.getWorld()).getHandle();
        final BlockPosition position = new BlockPosition(block.getX(), block.getY(), block.getZ());
        // Combined id: the block id in the low 12 bits, the data value above them.
        world.setTypeAndData(position, Block.getByCombinedId(blockId + (data << 12)), 2);
        // Runs only when applyLightUpdate is set.
        if (applyLightUpdate) world.x(position);
    }

    /**
     * Opens (true) or closes (false) the lid of the chest at the location for every viewer.
     */
    public static void playChestAction(Location location, boolean open) {
        final World world = ((CraftWorld) location.getWorld()).getHandle();
        final BlockPosition position = new BlockPosition(location.getBlockX(), location.getBlockY(), location.getBlockZ());
        // Open sends 1 and closed sends 0 as the block action's parameter.
        world.playBlockAction(position, world.getType(position).getBlock(), 1, open ? 1 : 0);
    }

    public static ItemStack book(String title, String author, String... pages) {
        // Work on a server-side copy so the book tag can be set directly; the result is converted
        // back as another copy.
        final net.minecraft.server.v1_8_R3.ItemStack book = CraftItemStack.asNMSCopy(new ItemStack(Material.WRITTEN_BOOK));
        final NBTTagCompound tag = new NBTTagCompound();
        final NBTTagList pageList = new NBTTagList();
        // Pages keep the given order. No pages gives an empty list.
        for (String page : pages) pageList.add(new NBTTagString(page));
        tag.set("pages", pageList);
        tag.setString("title", title);
        tag.setString("author", author);
        // Replaces any tag the copy had.
        book.setTag(tag);
        return CraftItemStack.asBukkitCopy(book);
    }
}
