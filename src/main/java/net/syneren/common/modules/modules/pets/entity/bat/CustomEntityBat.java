/*
 * A bat that follows a player set as master. t_ runs the superclass version, then either holds the
 * bat still while asleep or damps its vertical speed. E clears the asleep flag and, if master is
 * in the same world, either slows the bat when it is close or points its motion at the player.
 */
package net.syneren.common.modules.modules.pets.entity.bat;

import net.syneren.common.modules.modules.pets.entity.ActivePet;
import net.minecraft.server.v1_8_R3.EntityBat;
import net.minecraft.server.v1_8_R3.MathHelper;
import net.minecraft.server.v1_8_R3.World;

import org.bukkit.entity.Bat;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class CustomEntityBat extends EntityBat implements OwnableBat {
    private Player master;
    private ActivePet pet;

    public CustomEntityBat(World world) {
        super(world);
    }

    @Override
    public void t_() {
        super.t_();

        if (isAsleep()) {
            this.motZ = 0.0;
            this.motY = 0.0;
            this.motX = 0.0;
            // Pins the bat below the next whole block; for locY 64.3 and length 0.9 this gives 64
            // + 1 - 0.9 = 64.1.
            this.locY = (double) MathHelper.floor(this.locY) + 1.0D - (double) this.length;
        } else {
            // The factor is the double value of 0.6f, so a vertical speed of 0.5 becomes about
            // 0.3.
            this.motY *= 0.6000000238418579D;
        }
    }

    protected void E() {
        this.setAsleep(false);
        Player target = this.master;

        if (target != null) {
            // Worlds are compared before distance because Bukkit's Location.distance throws when
            // the two locations are in different worlds.
            if (this.bukkitEntity.getLocation().getWorld().getName().equalsIgnoreCase(target.getLocation().getWorld().getName())) {
                if (this.getBukkitEntity().getLocation().distance(target.getLocation()) < 1.5D) {

                    // Each axis below 0.05 is set to zero, which also zeroes every negative value;
                    // otherwise it shrinks by 10%, e.g. 0.2 to 0.18.
                    if (this.motX < 0.05D) {
                        this.motX = 0.0D;
                    } else {
                        this.motX *= 0.9D;
                    }

                    if (this.motY < 0.05D) {
                        this.motY = 0.0D;
                    } else {
                        this.motY *= 0.9D;
                    }

                    if (this.motZ < 0.05D) {
                        this.motZ = 0.0D;
                    } else {
                        this.motZ *= 0.9D;
                    }
                } else {

                    org.bukkit.util.Vector vector = target.getLocation().toVector().subtract(this.getBukkitEntity().getLocation().toVector());
                    vector.setY(vector.getY() / 2.0D);

                    // Normalizing longer offsets caps speed at 0.5 after the multiply: an offset
                    // of (4, 2, 0) becomes (4, 1, 0), then about (0.97, 0.24, 0), then (0.485,
                    // 0.12, 0).
                    if (vector.length() > 1.0D) {
                        vector.normalize();
                    }
                    vector.multiply(0.5);

                    if(vector.length() < 0.1) {
                        vector = new org.bukkit.util.Vector();
                    }

                    this.motX = vector.getX();
                    this.motY = vector.getY();
                    this.motZ = vector.getZ();

                    // The heading comes from b on the new motZ and motX, scaled by 180 over a
                    // float approximation of pi and shifted by -90; yaw then moves by g of its gap
                    // to it.
                    float targetYaw = (float) (MathHelper.b(this.motZ, this.motX) * 180.0D / 3.14159274101257324D) - 90.0F;
                    float yawChange = MathHelper.g(targetYaw - this.yaw);

                    this.ba = 0.5F;
                    this.yaw += yawChange;
                }
            }
        }
    }

    protected boolean s_() {
        return true;
    }

    @Override
    public Bat getAsBat() {
        return (Bat) this.bukkitEntity;
    }

    @Override
    public Player getMaster() {
        return this.master;
    }

    @Override
    public ActivePet getPet() {
        return this.pet;
    }

    @Override
    public void setMaster(Player master) {
        this.master = master;
    }

    @Override
    public void setPet(ActivePet pet) {
        this.pet = pet;
    }
}
