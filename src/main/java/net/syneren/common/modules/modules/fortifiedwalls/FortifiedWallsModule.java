/*
 * Holds the per-chunk explosion timestamps, the optional cannon-chunk hook and the four timing
 * limits read from config, and wires up the listener and admin command on enable. Lombok generates
 * getters for every field and a setter for the hook.
 */
package net.syneren.common.modules.modules.fortifiedwalls;

import com.google.common.collect.Maps;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.ChunkPosition;

@Getter
public class FortifiedWallsModule extends CommonModule {

    /**
     * Keyed by chunk; the values are System.currentTimeMillis() stamps written by the listener
     * when a window starts or resets.
     */
    private Map<ChunkPosition, Long> cooldownMap = Maps.newHashMap();
    @Setter
    private FortifiedWallsHook fortifiedWallsHook;

    private long delayCannonsFor;
    private long allowCannonsFor;

    private long delayWallsFor;
    private long allowWallsFor;

    @Override
    public FortifiedWallsConfig setupConfig() {
        return new FortifiedWallsConfig(this);
    }

    @Override
    public void onEnable() {
        // Loaded first so the listener reads the configured limits from its first event.
        loadConfig();
        registerListener(new FortifiedWallsListener(this));
        registerCommand(new FortifiedWallsCommand(this));

        log("enabled");
    }

    @Override
    public void loadConfig() {
        // getInt values are widened into long fields; the second argument is used when a key is
        // absent.
        this.allowCannonsFor = getConfig().getInt("allowCannonsFor", 1000);
        this.delayCannonsFor = getConfig().getInt("delayCannonsFor", 5000);

        this.delayWallsFor = getConfig().getInt("delayWallsFor", 2200);
        this.allowWallsFor = getConfig().getInt("allowWallsFor", 3200);
    }
}
