/*
 * Holds one stacked block: its material, world position, owning chunk container and stack count,
 * plus an optional floating text hologram showing the count. Count changes made through add and
 * remove refresh the hologram and mark the container for saving, while setAmount does neither,
 * which is why both deserializers use it. State is stored either as a JSON object or as a binary
 * record whose fields are read back in the order they were written. destroy optionally drops the
 * stack as items and then always removes the hologram.
 */
package net.syneren.common.modules.modules.blockstacker.block;

import com.cryptomorin.xseries.XMaterial;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Objects;

import me.filoghost.holographicdisplays.api.HolographicDisplaysAPI;
import me.filoghost.holographicdisplays.api.hologram.Hologram;
import me.filoghost.holographicdisplays.api.hologram.line.TextHologramLine;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.blockstacker.BlockStackerModule;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.helper.serialize.BlockPosition;
import net.syneren.common.utils.item.ItemBuilder;
import net.raldenix.compatibility.CompatibilityApi;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StackedBlock implements GsonSerializable {

    private final StackedContainer container;
    private final XMaterial material;
    private final BlockPosition position;

    private int amount = 0;
    /**
     * Stays null until updateHologram runs while the chunk is loaded, and destroyHologram sets it
     * back to null.
     */
    private Hologram hologram;

    public StackedBlock(StackedContainer container, XMaterial material, BlockPosition position) {
        this.container = container;
        this.material = material;
        this.position = position;
    }

    public @Override @NotNull JsonElement serialize() {
        JsonObject object = new JsonObject();
        object.addProperty("material", material.name());
        object.addProperty("x", position.getX());
        object.addProperty("y", position.getY());
        object.addProperty("z", position.getZ());
        object.addProperty("amount", amount);
        return object;
    }

    /**
     * Returns null when the element is not a JSON object; a missing key or an unknown material
     * name throws from the Gson access or from XMaterial.valueOf instead.
     */
    public static @Nullable StackedBlock deserialize(StackedContainer container, JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();

            XMaterial material = XMaterial.valueOf(object.get("material").getAsString());
            int x = object.get("x").getAsInt();
            int y = object.get("y").getAsInt();
            int z = object.get("z").getAsInt();
            // Only coordinates are stored per block, so the world name comes from the owning
            // container.
            BlockPosition position = BlockPosition.of(x, y, z, container.getWorld());
            int amount = object.get("amount").getAsInt();

            StackedBlock block = new StackedBlock(container, material, position);
            block.setAmount(amount);
            return block;
        }

        return null;
    }

    /**
     * Writes material name, x, y, z and amount in that order; the DataInputStream deserialize
     * reads the same order, so the two must change together.
     */
    public void serialize(DataOutputStream out) throws IOException {
        out.writeUTF(material.name());
        out.writeInt(position.getX());
        out.writeInt(position.getY());
        out.writeInt(position.getZ());
        out.writeInt(amount);
    }

    public static StackedBlock deserialize(StackedContainer container, DataInputStream in) throws IOException {
        XMaterial material = XMaterial.valueOf(in.readUTF());
        // Declarators are evaluated left to right, so x, y and z are read in the order they were
        // written.
        int x = in.readInt(), y = in.readInt(), z = in.readInt();
        BlockPosition position = BlockPosition.of(x, y, z, container.getWorld());
        int amount = in.readInt();

        StackedBlock block = new StackedBlock(container, material, position);
        block.setAmount(amount);
        return block;
    }

    public void add(int amount) {
        this.amount += amount;

        updateHologram();
        container.setNeedsSaving(true);
    }

    /**
     * The count is clamped at zero: with amount 3, remove(5) leaves 0 instead of -2.
     */
    public void remove(int amount) {
        this.amount -= amount;
        if (this.amount < 0) {
            this.amount = 0;
        }

        updateHologram();
        container.setNeedsSaving(true);
    }

    /**
     * Creates or refreshes the hologram text; when the block's chunk is not loaded it deletes any
     * existing hologram and creates none.
     */
    public void updateHologram() {
        Location location = position.toLocation();
        if (!location.getWorld()
                .isChunkLoaded(location.getBlockX() >> 4, location.getBlockZ() >> 4)) {
            destroyHologram();
            return;
        }

        if (hologram == null) {
            // Offsetting by 0.5 on x and z centres the hologram over the block, and 1.5 on y
            // floats it above.
            hologram = HolographicDisplaysAPI.get(Core.getPlugin())
                    .createHologram(location.clone().add(0.5, 1.5, 0.5));
        }

        String name;
        // Items use the name from the compatibility lookup; otherwise the enum name becomes words,
        // so STONE_BRICKS turns into "Stone Bricks".
        ItemStack item = material.parseItem();
        if (item != null) {
            name = CompatibilityApi.getItemCompatibility().lookup(item);
        } else {
            name = WordUtils.capitalize(material.name().toLowerCase(Locale.ROOT).replace("_", " "), new char[]{' '});
        }
        String hologram;
        BlockStackerModule module = Core.getModuleManager().get(BlockStackerModule.class);
        // Without the module or its settings a fixed format is used; otherwise the configured
        // template has its {amount} and {block} placeholders filled.
        if (module == null || module.getSettings() == null) {
            hologram = "&a&lx" + amount + " &a" + name;
        } else {
            hologram = module.getSettings().getHologram()
                    .replace("{amount}", String.valueOf(amount))
                    .replace("{block}", name);
        }

        // Rewriting the first line, when there is one, keeps repeated updates from appending more
        // lines; the cast requires that line to be a text line.
        if (this.hologram.getLines().size() > 0) {
            TextHologramLine line = (TextHologramLine) this.hologram.getLines().get(0);
            line.setText(Util.color(hologram));
        } else {
            this.hologram.getLines().appendText(Util.color(hologram));
        }
    }

    public void destroyHologram() {
        if (hologram != null) {
            hologram.delete();
            hologram = null;
        }
    }

    /**
     * With player true, the stack drops in piles of at most 64: amount 150 drops 64, 64 and 22,
     * leaving amount at -42. Being a do-while, the loop makes one drop even when amount is already
     * 0 or less.
     */
    public void destroy(boolean player) {
        if (player) {
            Location location = position.toLocation();
            ItemStack item = material.parseItem();
            if (item != null) {
                do {
                    location.getWorld().dropItemNaturally(location.clone().add(0.5, 0.5, 0.5),
                            new ItemBuilder(item).setAmount(Math.min(amount, 64)).toItemStack());
                    amount -= 64;
                } while (amount > 0);
            }
        }

        destroyHologram();
    }

    /**
     * Equality and hash use only the position, matching the key StackedContainer stores blocks
     * under, so material and amount are ignored.
     */
    public @Override boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StackedBlock)) return false;
        StackedBlock that = (StackedBlock) o;
        return Objects.equals(position, that.position);
    }

    public @Override int hashCode() {
        return Objects.hash(position);
    }

    public @Override String toString() {
        return "StackedBlock{" +
                "material=" + material +
                ", position=" + position +
                ", amount=" + amount +
                '}';
    }

    public StackedContainer getContainer() {
        return container;
    }

    public XMaterial getMaterial() {
        return material;
    }

    public BlockPosition getPosition() {
        return position;
    }

    public int getAmount() {
        return amount;
    }

    public Hologram getHologram() {
        return hologram;
    }

    /**
     * Sets the count directly, without refreshing the hologram or marking the container for
     * saving.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setHologram(Hologram hologram) {
        this.hologram = hologram;
    }

}
