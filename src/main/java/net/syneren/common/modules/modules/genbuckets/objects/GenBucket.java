/*
 * Holds one configured gen bucket: the template item players hold, the block material it
 * generates, whether it charges money instead of being used up, its direction type, and generation
 * parameters. Because it implements both UseItem and GiveItem, the same object is matched against
 * held items and used to hand items out. Fields are filled only through setters, and no
 * constructor or setter checks them.
 */
package net.syneren.common.modules.modules.genbuckets.objects;

import net.syneren.common.core.item.GiveItem;
import net.syneren.common.core.item.UseItem;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class GenBucket implements UseItem, GiveItem {

    private String name;
    private String[] aliases;

    /**
     * Block type placed by the generation; RunningGenbucket also uses it for the starting block.
     */
    private Material material;
    private ItemStack item;

    private boolean pseudo;
    /**
     * When true, each placement is paid from the member's money and the item is not used up.
     */
    private boolean dynamic;

    private double cost;

    private GenBucketType type;

    /**
     * Defaults to BUCKET unless a setter changes it.
     */
    private GenType genType = GenType.BUCKET;

    /**
     * Defaults of 75, 75 and 5 apply whenever the setters are not called.
     */
    private int radiusY = 75;
    private int radius = 75;

    private int interval = 5;

    @Override
    public ItemStack getItem(int amount) {
        // Clones the template so setting the amount never changes it; item must already be set.
        ItemStack item = this.item.clone();
        item.setAmount(amount);
        return item;
    }

    @Override
    public String getDisplayName() {
        // Requires an item with meta; the listener only matches held items that have a display
        // name.
        return this.item.getItemMeta().getDisplayName();
    }

    @Override
    public String getName() {
        return name;
    }

    public String[] getAliases() {
        return this.aliases;
    }

    public Material getMaterial() {
        return material;
    }

    @Override
    public ItemStack getItem() {
        // Returns the template itself, so changing it affects every later getItem(amount) copy.
        return item;
    }

    public boolean isPseudo() {
        return pseudo;
    }

    public boolean isDynamic() {
        return dynamic;
    }

    public double getCost() {
        return cost;
    }

    public GenBucketType getType() {
        return this.type;
    }

    public GenType getGenType() {
        return this.genType;
    }

    public int getRadiusY() {
        return this.radiusY;
    }

    public int getRadius() {
        return this.radius;
    }

    public int getInterval() {
        return interval;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAliases(String[] aliases) {
        this.aliases = aliases;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    public void setPseudo(boolean pseudo) {
        this.pseudo = pseudo;
    }

    public void setDynamic(boolean dynamic) {
        this.dynamic = dynamic;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setType(GenBucketType type) {
        this.type = type;
    }

    public void setGenType(GenType genType) {
        this.genType = genType;
    }

    public void setRadiusY(int radiusY) {
        this.radiusY = radiusY;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
