/*
 * Loads per-mob head drop settings from the module config into a static list on enable, then
 * registers the death listener and the admin command. The listener looks settings up by entity
 * type through the static lookup and passes each qualifying drop to the replaceable drop handler
 * held by the module instance. loadMobHeads must run before anything reads the list, so onEnable
 * calls it first and the logged count matches what was loaded.
 */
package net.syneren.common.modules.modules.mobheads;

import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.mobheads.api.MobDeathDropItem;
import net.syneren.common.modules.modules.mobheads.commands.HeadsAdminCommand;
import net.syneren.common.modules.modules.mobheads.listeners.MobDeathEvent;
import net.syneren.common.modules.modules.mobheads.manager.MobHead;
import net.syneren.common.utils.mob.MobType;

import org.bukkit.entity.EntityType;

public class MobHeads extends CommonModule {

    /**
     * Shared by all instances and read statically; it is replaced as a whole on each load rather
     * than changed in place.
     */
    private static List<MobHead> mobHeads = Lists.newArrayList();

    /**
     * This method returns the mob head data by the given
     * entitytype.
     *
     * @param type Entity type where the data should returned.
     * @return the data when found, otherwise null is returned.
     */
    public static MobHead getMobHeadByEntityType(EntityType type) {
        // Linear scan; if two config keys resolve to the same mob type, the entry loaded first
        // wins.
        for (MobHead mobHead : mobHeads) {
            if (mobHead.getType().getType().equals(type)) {
                return mobHead;
            }
        }
        return null;
    }

    /**
     * Default handler drops getHead(amount) of the head's mob type at the dead entity's location;
     * setDropItem lets other code swap in its own behaviour.
     */
    private MobDeathDropItem dropItem = (entity, head, amount) -> {
        entity.getLocation().getWorld().dropItemNaturally(entity.getLocation(), head.getType().getHead(amount));
    };

    public void setDropItem(MobDeathDropItem dropItem) {
        this.dropItem = dropItem;
    }

    @Override
    public ModuleConfig setupConfig() {
        return new MobHeadsConfig(this);
    }

    @Override
    public void onEnable() {
        this.loadMobHeads();

        this.registerListener(new MobDeathEvent(this));
        this.registerCommand(new HeadsAdminCommand());

        this.log("enabled with a total of " + mobHeads.size() + " mobs that will drop heads.");
    }


    private void loadMobHeads() {
        // Built as a local list and assigned to the static field at the end, so lookups never see
        // a half-filled list.
        List<MobHead> mobHeads = Lists.newArrayList();

        for (String s : getConfig().getConfigurationSection("mobs").getKeys(false)) {
            MobType mobType = MobType.getByName(s);
            if (mobType == null) {
                this.error("cannot find mobtype: " + s);
                continue;
            }

            // -1 marks a missing value, so a configured chance of exactly -1 is also rejected;
            // playerKillDrop defaults to true when absent.
            double chance =  getConfig().getDouble("mobs." + s + ".chance", -1);
            if (chance == -1) {
                this.error("cannot find drop chance for mob type" + s);
                continue;
            }
            boolean playerKillDrop = getConfig().getBoolean("mobs." + s + ".playerKillDrop", true);

            mobHeads.add(new MobHead(mobType, chance, playerKillDrop));
        }
        MobHeads.mobHeads = mobHeads;
    }

    /**
     * @return all mobhead data's currently registered.
     */
    public static List<MobHead> getMobHeads() {
        return mobHeads;
    }

    /**
     * @return the handler called when a mob head needs to be dropped after killing a mob.
     */
    public MobDeathDropItem getDropItem() {
        return this.dropItem;
    }
}
