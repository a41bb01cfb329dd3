/*
 * Tracks withers as WitherData records kept in a WitherLimitData store that is loaded on enable
 * and saved on disable. setupWither adds a record for a given wither, and removeEntity links a
 * live wither to a saved record or reports it for removal. A repeating task drops each record
 * whose run call returns false.
 */
package net.syneren.common.modules.modules.witherlimit;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.witherlimit.listener.WitherChunk;
import net.syneren.common.modules.modules.witherlimit.listener.WitherDeath;
import net.syneren.common.modules.modules.witherlimit.listener.WitherPlace;
import net.syneren.common.modules.modules.witherlimit.model.WitherData;
import net.syneren.common.modules.modules.witherlimit.model.WitherLimitData;

import org.bukkit.entity.Wither;

public class WitherLimitModule extends CommonModule {

    private WitherLimitData data;
    /**
     * Static so other code can see whether the module runs; set at the end of onEnable and cleared
     * in onDisable.
     */
    public static boolean ENABLED = false;

    /**
     * 72 hours in milliseconds, 259,200,000, unless changed through setCooldown.
     */
    private long cooldown = TimeUnit.HOURS.toMillis(72);

    @Override
    public ModuleConfig setupConfig() {
        return new WitherLimitConfig(this);
    }

    @Override
    public void onEnable() {

        this.data = new WitherLimitData();
        // The store is loaded before the task and commands that read it are registered.
        data.load(this);

        this.registerListener(new WitherDeath(this));
        this.registerListener(new WitherPlace(this));
        this.registerListener(new WitherChunk(this));

        this.registerCommand(new AdminWitherLimitCommand(this));

        // Runs every 20 ticks after a 20-tick delay; each record gets the module and the current
        // time, and a false result removes it.
        this.registerTask(Core.getScheduler().runTaskTimer(() ->{

            final List<WitherData> data = this.data.getData();
            final long now = System.currentTimeMillis();
            data.removeIf(witherData -> !witherData.run(this, now));

        },20,20));

        this.log("enabled");
        ENABLED = true;
    }

    @Override
    public void onDisable() {
        // data stays null if the module is disabled before onEnable created it; each record is
        // stopped before the store is saved.
        if(data != null){
            for(WitherData data: data.getData()){
                data.stop(this);
            }
            data.save(this);
        }
        ENABLED = false;
    }

    @Override
    public void loadConfig() {

    }

    public void setupWither(final Wither wither){
        final WitherData data = new WitherData();
        data.setupWither(wither);
        this.data.getData().add(data);
    }

    // Returns true when the wither is not tracked and should be removed from the world.
    public boolean removeEntity(final Wither wither){
        final UUID witherUuid = wither.getUniqueId();
        // Records are checked in list order and the first match returns false: by live entity
        // UUID, or by stored UUID when the record has no wither.
        for(WitherData data : getData().getData()){
            final Wither dataWither = data.getWither();
            if(dataWither != null){
                final UUID dataWitherUuid = dataWither.getUniqueId();
                if(witherUuid.equals(dataWitherUuid)){
                    this.log("Wither already exist. (" + witherUuid + ")");
                    return false;
                }
            }
            if(dataWither == null && witherUuid.equals(data.getUuid())){
                data.setWither(new WeakReference<>(wither));
                this.log("Setting existing entity to wither data. (" + witherUuid + ")");
                return false;
            }
        }

        this.log("Removing wither.(" + witherUuid + ")");
        return true;
    }

    public WitherLimitData getData() {
        return data;
    }

    public long getCooldown() {
        return cooldown;
    }

    public void setData(WitherLimitData data) {
        this.data = data;
    }

    public void setCooldown(long cooldown) {
        this.cooldown = cooldown;
    }
}
