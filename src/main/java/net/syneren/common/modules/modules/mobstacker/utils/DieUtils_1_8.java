/*
 * Kills a living entity by making the server's internal entity drop its death loot, reached
 * through reflection. The constructor resolves the wrapper class, its getHandle method and the
 * internal dropDeathLoot method once. kill then uses them to get the internal handle and drop loot
 * scaled by the killer's looting level. cleanup nulls every resolved handle, so kill must not be
 * called after it.
 */
package net.syneren.common.modules.modules.mobstacker.utils;

import net.syneren.common.utils.nms.ReflectionUtils;
import net.syneren.common.utils.nms.ReflectionUtils.RefClass;
import net.syneren.common.utils.nms.ReflectionUtils.RefMethod;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class DieUtils_1_8 extends DieUtils {
	
	/**
	 * Created when the class loads, which runs the reflective lookups at that moment.
	 */
	private static final DieUtils_1_8 instance;
	
	static {
		instance = new DieUtils_1_8();
	}
	
	private RefClass<?> craftEntity;
	private RefClass<?> entityLiving;
	private RefMethod<?> entityGetHandle;
	private RefMethod<?> dropDeathLoot;
	
	public DieUtils_1_8() {
		this.setCraftEntity(ReflectionUtils.getRefClass("{cb}.entity.CraftLivingEntity"));
		// The {nms} placeholder path is tried first; if resolving it throws a RuntimeException,
		// the fixed net.minecraft.world.entity path is used instead.
		try {
			this.setEntityLiving(ReflectionUtils.getRefClass("{nms}.EntityLiving"));
		} catch (RuntimeException e) {
			this.setEntityLiving(ReflectionUtils.getRefClass("net.minecraft.world.entity.EntityLiving"));
		}
		this.setEntityGetHandle(this.getCraftEntity().getMethod("getHandle"));
		// Looked up by name only, so which overload is picked depends on findMethodByName.
		this.setDropDeathLoot(this.getEntityLiving().findMethodByName("dropDeathLoot"));
	}
	
	@Override
	public void cleanup() {
		this.setCraftEntity(null);
		this.setEntityLiving(null);
		this.setEntityGetHandle(null);
		this.setDropDeathLoot(null);
	}
	
	@Override
	public void kill(final LivingEntity entity, final Player killer) {
		final Object entityHandle = this.getEntityGetHandle().of(entity).call();
		int looting = 0;
		if (killer != null) {
			// The looting level is the held item's LOOT_BONUS_MOBS level, for example 3 for
			// Looting III; a missing killer, an empty hand or no enchantment gives 0.
			looting = ((killer.getItemInHand() != null && killer.getItemInHand().containsEnchantment(Enchantment.LOOT_BONUS_MOBS)) ? killer.getItemInHand().getEnchantmentLevel(Enchantment.LOOT_BONUS_MOBS) : 0);
		}
		// Called on the internal handle from getHandle, not on the Bukkit entity, with true and
		// the looting level as arguments.
		this.getDropDeathLoot().of(entityHandle).call(true, looting);
	}
	
	public RefClass<?> getCraftEntity() {
		return this.craftEntity;
	}
	
	public RefClass<?> getEntityLiving() {
		return this.entityLiving;
	}
	
	public RefMethod<?> getEntityGetHandle() {
		return this.entityGetHandle;
	}
	
	public RefMethod<?> getDropDeathLoot() {
		return this.dropDeathLoot;
	}
	
	public void setCraftEntity(final RefClass<?> craftEntity) {
		this.craftEntity = craftEntity;
	}
	
	public void setEntityLiving(final RefClass<?> entityLiving) {
		this.entityLiving = entityLiving;
	}
	
	public void setEntityGetHandle(final RefMethod<?> entityGetHandle) {
		this.entityGetHandle = entityGetHandle;
	}
	
	public void setDropDeathLoot(final RefMethod<?> dropDeathLoot) {
		this.dropDeathLoot = dropDeathLoot;
	}
	
	public static DieUtils_1_8 getInstance() {
		return DieUtils_1_8.instance;
	}
}
