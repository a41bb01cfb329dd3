// Stands in for the Minecraft server's implementation (CraftBukkit): a ArmorStand (no behaviour of its own beyond its state).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.*;
import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.*;
import org.bukkit.entity.Skeleton.SkeletonType;
import org.bukkit.entity.Villager.Profession;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.EulerAngle;
import org.bukkit.util.Vector;
import org.bukkit.Material;

public class CraftArmorStand extends CraftLivingEntity implements ArmorStand {
    private EulerAngle leftArmPose = new EulerAngle(Math.toRadians(-10), 0, Math.toRadians(-10));
    private EulerAngle rightArmPose = new EulerAngle(Math.toRadians(-15), 0, Math.toRadians(10));
    private EulerAngle leftLegPose = new EulerAngle(Math.toRadians(-1), 0, Math.toRadians(-1));
    private EulerAngle rightLegPose = new EulerAngle(Math.toRadians(1), 0, Math.toRadians(1));
    private EulerAngle headPose = EulerAngle.ZERO;
    private boolean basePlate = true;
    private boolean visible = true;
    private boolean arms;
    private boolean small;
    private boolean marker;

    public CraftArmorStand(CraftWorld world, Location location) { super(world, location, EntityType.ARMOR_STAND); }

    protected CraftArmorStand(CraftWorld world, Location location, EntityType type) { super(world, location, type); }

    public ItemStack getItemInHand() { return getEquipment().getItemInHand(); }
    public void setItemInHand(ItemStack item) { getEquipment().setItemInHand(item); }
    public ItemStack getBoots() { return getEquipment().getBoots(); }
    public void setBoots(ItemStack item) { getEquipment().setBoots(item); }
    public ItemStack getLeggings() { return getEquipment().getLeggings(); }
    public void setLeggings(ItemStack item) { getEquipment().setLeggings(item); }
    public ItemStack getChestplate() { return getEquipment().getChestplate(); }
    public void setChestplate(ItemStack item) { getEquipment().setChestplate(item); }
    public ItemStack getHelmet() { return getEquipment().getHelmet(); }
    public void setHelmet(ItemStack item) { getEquipment().setHelmet(item); }
    /**
     * Returns the stored angle itself; CraftBukkit rebuilds it from float degrees, so values come
     * back as a new, rounded object.
     */
    public EulerAngle getLeftArmPose() { return leftArmPose; }
    /**
     * Pose setters keep null here, where CraftBukkit fails with NullPointerException while
     * converting the angle.
     */
    public void setLeftArmPose(EulerAngle pose) { this.leftArmPose = pose; }
    public EulerAngle getRightArmPose() { return rightArmPose; }
    public void setRightArmPose(EulerAngle pose) { this.rightArmPose = pose; }
    public void setLeftLegPose(EulerAngle pose) { this.leftLegPose = pose; }
    public void setRightLegPose(EulerAngle pose) { this.rightLegPose = pose; }
    public void setHeadPose(EulerAngle pose) { this.headPose = pose; }
    public boolean hasBasePlate() { return basePlate; }
    public void setBasePlate(boolean basePlate) { this.basePlate = basePlate; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public void setArms(boolean arms) { this.arms = arms; }
    public boolean isSmall() { return small; }
    public void setSmall(boolean small) { this.small = small; }
    public void setMarker(boolean marker) { this.marker = marker; }
}
