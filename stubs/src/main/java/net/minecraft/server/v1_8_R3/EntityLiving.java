// Stand-in for the Minecraft 1.8.8 server's living entity.
package net.minecraft.server.v1_8_R3;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;

public class EntityLiving extends Entity {
    private final Map<IAttribute, AttributeInstance> attributes = new HashMap<>();
    public EntityHuman killer;
    protected float ba;

    public EntityLiving(World world) {
        super(world);
    }

    /**
     * Max health is the Bukkit entity's own value; the other attributes are kept here.
     */
    public AttributeInstance getAttributeInstance(IAttribute attribute) {
        // Any attribute is made on first use; the server returns null for one not registered.
        return attributes.computeIfAbsent(attribute, type -> type == GenericAttributes.maxHealth && bukkitEntity instanceof LivingEntity
                ? new AttributeInstance(type) {
                    @Override
                    public double getValue() {
                        return ((LivingEntity) bukkitEntity).getMaxHealth();
                    }

                    @Override
                    public void setValue(double value) {
                        ((LivingEntity) bukkitEntity).setMaxHealth(value);
                    }
                }
                : new AttributeInstance(type));
    }

    /**
     * Extra health from the absorption effect: 4 per level (the stand-in does not wear it down).
     */
    public float getAbsorptionHearts() {
        if (!(bukkitEntity instanceof LivingEntity)) return 0;
        for (org.bukkit.potion.PotionEffect effect : ((LivingEntity) bukkitEntity).getActivePotionEffects()) {
            if (effect.getType().equals(org.bukkit.potion.PotionEffectType.ABSORPTION)) return 4 * (effect.getAmplifier() + 1);
        }
        return 0;
    }

    /**
     * Whether the entity is on a ladder or vine.
     */
    public boolean k_() {
        final Material type = new Location(world.getWorld(), locX, locY, locZ).getBlock().getType();
        return type == Material.LADDER || type == Material.VINE;
    }

    protected String bo() {
        return "game.neutral.hurt";
    }

    protected String bp() {
        return "game.neutral.die";
    }

    /**
     * The stand-in has no loot tables, so nothing drops.
     */
    protected void dropDeathLoot(boolean killedByPlayer, int looting) {
    }
}
