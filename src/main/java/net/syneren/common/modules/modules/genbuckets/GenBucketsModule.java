/*
 * Runs the generation buckets feature. On enable it registers a member setting, a listener and an
 * admin command, then builds the list of GenBucket definitions from the config. Placing a bucket
 * goes through startGenBucket. That method builds a RunningGenbucket, adds it to activeGenerations
 * and schedules a GenForwardRunnable on a repeating Bukkit timer. reverseGenBucket stops that
 * timer and schedules a GenReverseRunnable on the same interval. The buckets list is also served
 * to the shared item commands through getItems, and the pseudoBlacklist holds Material values
 * parsed from the config.
 */
package net.syneren.common.modules.modules.genbuckets;

import com.massivecraft.factions.FPlayers;
import com.massivecraft.factions.Faction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import net.syneren.common.Core;
import net.syneren.common.core.item.ItemModule;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.genbuckets.commands.GenBucketCommand;
import net.syneren.common.modules.modules.genbuckets.listeners.GenBucketListener;
import net.syneren.common.modules.modules.genbuckets.objects.GenBucket;
import net.syneren.common.modules.modules.genbuckets.objects.GenBucketType;
import net.syneren.common.modules.modules.genbuckets.objects.GenType;
import net.syneren.common.modules.modules.genbuckets.objects.RunningGenbucket;
import net.syneren.common.modules.modules.genbuckets.util.GenForwardRunnable;
import net.syneren.common.modules.modules.genbuckets.util.GenReverseRunnable;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.block.Block;

public class GenBucketsModule extends CommonModule implements ItemModule<GenBucket> {

    /**
     * This list is replaced, not cleared, on every reload. A collection obtained earlier from
     * getItems still points at the old list afterwards.
     */
    private List<GenBucket> buckets = new ArrayList<GenBucket>();
    private List<Material> pseudoBlacklist = new ArrayList<>();
    /**
     * Holds running generations from the moment startGenBucket adds them. No code in this class
     * ever removes an entry.
     */
    private List<RunningGenbucket> activeGenerations = new ArrayList<RunningGenbucket>();
    private GenBucketPlaceCostSetting setting;

    @Override
    public ModuleConfig setupConfig() {
        return new GenBucketsConfig(this);
    }

    @Override
    public void onEnable() {
        // The setting is created and registered before the config loads, so it exists even if
        // loading fails part way.
        this.setting = new GenBucketPlaceCostSetting();
        Core.getSettingManager().addSetting(setting);
        registerListener(new GenBucketListener(this));
        registerCommand(new GenBucketCommand(this));
        loadConfig();

        log("enabled");
    }

    @Override
    public void loadConfig() {
        // Starts from an empty list, so buckets removed from the file disappear on reload.
        setBuckets(new ArrayList<GenBucket>());

        final Config c = this.getConfig();
        if (!c.contains("genbuckets")) {
            // An early return here also skips the pseudoBlacklist reload below, so the previous
            // blacklist entries stay in place.
            return;
        }
        // getKeys(false) returns only the direct children of the section, such as 1, 2 and 3. Each
        // child is one bucket definition.
        final Set<String> keys = c.getConfigurationSection("genbuckets").getKeys(false);
        for (final String bucket : keys) {
            // Each bucket gets its own try, so a bad entry is logged and skipped while the rest
            // still load.
            try {
                final String path = "genbuckets." + bucket + ".";

                final GenBucket genBucket = new GenBucket();
                genBucket.setName(this.getConfigString(path, "name"));
                genBucket.setMaterial(this.getConfigMaterial(path, "material"));
                genBucket.setPseudo(this.getConfigBoolean(path, "pseudo", false));
                genBucket.setDynamic(this.getConfigBoolean(path, "dynamic", false));
                // A bucket with no cost key costs 999999.
                genBucket.setCost(this.getConfigDouble(path, "cost", 999999D));
                // genType is parsed by its exact enum constant name. A missing value or an unknown
                // name throws, the exception is swallowed, and the bucket keeps whatever genType
                // GenBucket starts with.
                try{
                    genBucket.setGenType(GenType.valueOf(this.getConfigString(path,"genType")));
                }catch (Exception ignored){
                    // genType is optional
                }
                // The item is built before the type is checked. A broken item section therefore
                // fails this bucket through the catch blocks below, before the type is ever looked
                // at.
                genBucket.setItem(ItemBuilder.of(new ConfigItem(c, path + "item")).toItemStack());
                // The type is read with the plain getString rather than the helper. When
                // GenBucketType.of finds no match it returns null, which is handled next.
                final GenBucketType type = GenBucketType.of(this.getConfig().getString(path + "type"));
                if (type == null) {
                    this.error("Can not find type of genbucket " + bucket);
                    continue;
                }
                genBucket.setType(type);
                // radiusY and radius both default to 75, and interval defaults to 5. For example,
                // a bucket without an interval key ticks every 5 server ticks once started.
                genBucket.setRadiusY(this.getInt(path + "radiusY",75));
                genBucket.setRadius(this.getInt(path + "radius",75));
                genBucket.setInterval(this.getInt(path + "interval",5));

                this.getBuckets().add(genBucket);
            } catch (ConfigItemNotFoundException e) {
                this.error(e.getMessage());
            } catch (final Exception e) {
                this.error("Invalid booster was found in genbuckets.yml (" + bucket + ")");
                e.printStackTrace();
            }
        }
        // Clearing the existing list keeps the same list object alive for anyone holding it from
        // getPseudoBlacklist.
        pseudoBlacklist.clear();
        for(String matName : c.getStringList("pseudoBlacklist")){
            // This runs outside any try. An unknown name throws out of loadConfig and leaves the
            // blacklist holding only the entries before it.
            pseudoBlacklist.add(Material.valueOf(matName));
        }
    }

    /**
     * Sets up a running generation and schedules it. The admin flag is copied once from the
     * Factions player's bypass state at start time. The entry is added to activeGenerations before
     * its first tick. The starting block is counted as the first block placed. The current block
     * is then moved one step in the chosen direction, so the first tick of the GenForwardRunnable
     * works on the neighbouring block. The timer starts with no delay and repeats every
     * getInterval() ticks. The returned object holds the task handle that reverseGenBucket needs.
     */
    public RunningGenbucket startGenBucket(Member member, Faction faction, GenBucket genBucket, Block block) {
        RunningGenbucket runningGenbucket = new RunningGenbucket(this);
        runningGenbucket.setMember(member);
        runningGenbucket.setAdmin(FPlayers.getInstance().getByPlayer(member).isAdminBypassing());
        runningGenbucket.setFaction(faction);
        runningGenbucket.setGenBucket(genBucket);
        runningGenbucket.setStartingBlock(block);
        runningGenbucket.setCurrentBlock(block);
        // setDirection is called only after both the starting and current blocks have been set.
        runningGenbucket.setDirection();
        activeGenerations.add(runningGenbucket);
        runningGenbucket.setLimit(null);
        runningGenbucket.setStartBlock();
        runningGenbucket.increaseBlocksPlaced();
        // Moves one block along the direction. For example, a start at y 64 with an upward
        // direction makes the runnable continue from y 65.
        runningGenbucket.setCurrentBlock(runningGenbucket.getCurrentBlock().getRelative(runningGenbucket.getDirection()));
        GenForwardRunnable runnable = new GenForwardRunnable(this, runningGenbucket, member);
        runningGenbucket.setGenerationTask(runnable.runTaskTimer(Core.getPlugin(), 0L, runningGenbucket.getInterval()));
        return runningGenbucket;
    }

    /**
     * Requires a generation started through startGenBucket, because it cancels the stored
     * generation task first. Once the forward timer is stopped and the object is marked stopped, a
     * reverse runnable is scheduled on the same interval. The entry stays in activeGenerations.
     */
    public void reverseGenBucket(RunningGenbucket runningGenbucket) {
        runningGenbucket.getGenerationTask().cancel();
        runningGenbucket.setStopped(true);
        runningGenbucket.setStartBlock();
        GenReverseRunnable runnable = new GenReverseRunnable(this, runningGenbucket);
        runningGenbucket.setReverseTask(runnable.runTaskTimer(Core.getPlugin(), 0L, runningGenbucket.getInterval()));
    }

    /**
     * Returns the live bucket list used by the shared item subcommands, not a copy.
     */
    @Override
    public Collection<GenBucket> getItems() {
        return buckets;
    }

    @Override
    public String getItemType() {
        return "genbucket";
    }

    public List<GenBucket> getBuckets() {
        return this.buckets;
    }

    public List<Material> getPseudoBlacklist() {
        return this.pseudoBlacklist;
    }

    public List<RunningGenbucket> getActiveGenerations() {
        return this.activeGenerations;
    }

    public GenBucketPlaceCostSetting getSetting() {
        return this.setting;
    }

    public void setBuckets(List<GenBucket> buckets) {
        this.buckets = buckets;
    }

    public void setPseudoBlacklist(List<Material> pseudoBlacklist) {
        this.pseudoBlacklist = pseudoBlacklist;
    }

    public void setActiveGenerations(List<RunningGenbucket> activeGenerations) {
        this.activeGenerations = activeGenerations;
    }

    public void setSetting(GenBucketPlaceCostSetting setting) {
        this.setting = setting;
    }
}
