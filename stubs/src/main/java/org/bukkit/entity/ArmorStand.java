// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public interface ArmorStand extends LivingEntity {
    ItemStack getItemInHand();
    void setItemInHand(ItemStack item);
    ItemStack getBoots();
    void setBoots(ItemStack item);
    ItemStack getLeggings();
    void setLeggings(ItemStack item);
    ItemStack getChestplate();
    void setChestplate(ItemStack item);
    ItemStack getHelmet();
    void setHelmet(ItemStack item);
    EulerAngle getLeftArmPose();
    void setLeftArmPose(EulerAngle pose);
    EulerAngle getRightArmPose();
    void setRightArmPose(EulerAngle pose);
    /**
     * Leg and head poses only have setters here; Bukkit also declares getters for them.
     */
    void setLeftLegPose(EulerAngle pose);
    void setRightLegPose(EulerAngle pose);
    void setHeadPose(EulerAngle pose);
    boolean hasBasePlate();
    void setBasePlate(boolean basePlate);
    boolean isVisible();
    void setVisible(boolean visible);
    void setArms(boolean arms);
    boolean isSmall();
    void setSmall(boolean small);
    void setMarker(boolean marker);
}
