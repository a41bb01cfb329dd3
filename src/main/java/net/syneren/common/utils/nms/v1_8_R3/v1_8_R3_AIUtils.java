package net.syneren.common.utils.nms.v1_8_R3;

import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.mob.AIUtils;
import net.minecraft.server.v1_8_R3.EntityInsentient;
import net.minecraft.server.v1_8_R3.NBTTagCompound;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftLivingEntity;
import org.bukkit.entity.LivingEntity;

/**
 * Mob AI control for 1.8 servers.
 */
public class v1_8_R3_AIUtils {

    /**
     * Mobs lose their AI unless they carry the forced AI metadata (pets); players and other
     * entities without AI are left alone.
     */
    public static void updateAi(LivingEntity le) {
        // Only EntityInsentient handles hold the NoAI flag; others return unchanged.
        if (!(((CraftLivingEntity) le).getHandle() instanceof EntityInsentient)) return;
        final EntityInsentient entity = (EntityInsentient) ((CraftLivingEntity) le).getHandle();
        final NBTTagCompound tag = new NBTTagCompound();
        // The entity is saved to the tag, the flag is changed and the tag is read back.
        entity.c(tag);
        // NoAI 1 turns the AI off and 0 keeps it, so only entities with MOB_AI metadata keep
        // theirs.
        tag.setInt("NoAI", Metadata.provideForEntity(le).has(AIUtils.MOB_AI) ? 0 : 1);
        entity.f(tag);
    }
}
