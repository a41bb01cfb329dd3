/*
 * Models a placed sand bot that, while active, spawns falling sand under tracked blocks in a cube
 * around it and pays for this from its own balance. The module drives it. Toggle fills the block
 * list and registers the bot as active, handleBotTick counts calls and runs dropSand on the type's
 * timer, and dropSand charges the balance and spawns sand. Spawned sand is tracked by UUID and
 * tagged with metadata. Periodic checks prune that list and pause the bot for 30 seconds when too
 * many falling blocks build up. Only identity, owner, type, location, active flag, balance and the
 * optional entity are persisted.
 */
package net.syneren.common.modules.modules.sandbot;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import net.syneren.common.Core;
import net.syneren.common.utils.ChunkPosition;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.helper.metadata.MetadataKey;
import net.syneren.common.utils.helper.metadata.MetadataMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.util.Vector;

/**
 * Lombok supplies getters and setters for every field, so getBlocks returns the live list that
 * dropSand edits, and it supplies the no-argument constructor that deserialize fills through
 * setters.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class SandBot implements GsonSerializable {

    /**
     * Key under which dropSand stores this bot on each falling block it spawns;
     * clearFallingBlocksInChunks removes that metadata together with the entity.
     */
    public static final MetadataKey<SandBot> SANDBOT_FALLING = MetadataKey.create("SandBotSand", SandBot.class);

    private UUID id;

    private SandBotType type;

    private LazyLocation location;

    private SandBotEntity entity;
    private String factionOwner;

    private double balance;

    private boolean active = false;
    /**
     * Candidate drop positions. Toggle rebuilds them on activation and dropSand shrinks them as
     * positions stop holding the configured block. They are not serialized, so a loaded bot starts
     * with an empty list.
     */
    private List<org.bukkit.Location> blocks = Lists.newArrayList();

    /**
     * Runtime-only state that serialize never writes. The first three count calls to pace drops,
     * pruning and the nearby entity count. Cooldown is the epoch-millisecond time until which
     * dropSand does nothing.
     */
    private transient int currentTick;
    private transient int activeEntitiesCheck;
    private transient int entitiesInChunkCheck;
    private transient long cooldown;

    /**
     * UUIDs of sand this bot spawned. Every 1200 ticks they are pruned to those still found in the
     * armor stand's chunk, and cooldownCheck compares their count with the size of the block list.
     */
    private transient List<UUID> fallingBlocks = new ArrayList<>();

    /**
     * Creates a new bot with a random id; owner, balance and entity keep their defaults until set.
     */
    public SandBot(Location location, SandBotType type){
        this.id = UUID.randomUUID();
        this.location = LazyLocation.of(location);
        this.type = type;
    }

    /**
     * Builds and spawns the display entity only when none exists, so repeated calls never create a
     * second one.
     */
    public void spawnBot(SandBotModule module){
        Location location = this.location.getLocation();

        if(this.entity == null){
            setEntity(new SandBotEntity());
            getEntity().setBot(this);
            getEntity().setLocation(LazyLocation.of(location, true));
            getEntity().spawn(module);
        }
    }

    /**
     * Activation recomputes the whole cube before registering with the module, so positions
     * dropped since the last run come back into consideration. Deactivation only unregisters and
     * keeps the list.
     */
    public void toggle(SandBotModule module){
        active = !active;

        if(isActive()){
            blocks.clear();
            blocks.addAll(getDropLocations());

            module.getActiveBots().add(this);
        }else{
            module.getActiveBots().remove(this);
        }
    }

    /**
     * Lists every position in a cube of side 2 × radius + 1 centred on the bot, including its own
     * block. Radius 12 gives 25 × 25 × 25 = 15,625 positions. Filtering by block type happens
     * later in dropSand.
     */
    private List<Location> getDropLocations(){
        List<org.bukkit.Location> blocks = new ArrayList<>();

        for(int x = location.getBlockX() - type.getRadius(); x <= location.getBlockX() + type.getRadius(); x++){
            for(int y = location.getBlockY() - type.getRadius(); y <= location.getBlockY() + type.getRadius(); y++){
                for(int z = location.getBlockZ() - type.getRadius(); z <= location.getBlockZ() + type.getRadius(); z++){
                    blocks.add(new org.bukkit.Location(location.getLocation().getWorld(), x, y, z));
                }
            }
        }

        return blocks;
    }

    /**
     * The default cooldown of zero is always in the past, so a new bot is never on cooldown.
     */
    public boolean isOnCooldown(){
        return this.cooldown >= System.currentTimeMillis();
    }

    public void dropSand(SandBotModule module){
        Iterator<Location> iterator = getBlocks().iterator();

        boolean taxed = false;
        double costs = type.getDropPrice();

        if(isOnCooldown()){
            return;
        }

        // The counter reaches 11 on every eleventh round, so nearby falling blocks are counted
        // once per eleven rounds. At 5000 or more, both branches fire: the entities are cleared
        // and the bot is also paused and marked inactive. From 2500 to 4999 it is only paused.
        if (++entitiesInChunkCheck > 10) {
            int entities = getFallingBlocksInChunks();
            if (entities >= 5000 ) {
                clearFallingBlocksInChunks();
                module.log("Cleaned entities for " + getLocation().toString() + " (entities: " + entities + ")");
            }

            if (entities >= 2500) {
                module.log("Cooldown activated for " + getLocation().toString() + " (entities: " + entities + ")");

                setCooldown(System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30));
                setActive(false);
            }


            entitiesInChunkCheck = 0;
        }

        while (iterator.hasNext()) {
            Location location = iterator.next();
            Block b = location.getBlock();

            // A position whose block is no longer the configured type leaves the live list for
            // good, until toggle refills it.
            if (b == null || b.getType() != module.getSettings().getSandBotBlock()) {
                iterator.remove();
            } else {
                if(b.getLocation().getBlock().getRelative(BlockFace.DOWN).getType() == Material.AIR){
                    boolean drop = false;

                    // Without per-block pricing, one dropPrice covers the whole round and is
                    // charged at the first eligible block; if the balance falls short, the method
                    // returns and nothing drops. With per-block pricing each drop is charged and
                    // unaffordable blocks are skipped: a balance of 50 at price 20 gives two drops
                    // and leaves 10.
                    if(!type.isPricePerBlock()){
                        if(!taxed){
                            if(!(balance >= costs)){
                                return;
                            }

                            setBalance(getBalance() - costs);

                            taxed = true;
                        }
                        drop = true;
                    }else{
                        taxed = true;

                        if(balance >= costs){
                            setBalance(getBalance() - costs);
                            drop = true;
                        }
                    }

                    if(drop){
                        // The spawn point is one block below the source block. The sand is pushed
                        // straight down and set not to drop an item.
                        Location spawnLocation = b.getLocation();
                        spawnLocation.subtract(0, 1, 0);
                        FallingBlock falling = b.getWorld().spawnFallingBlock(spawnLocation, Material.SAND, (byte) 0);
                        falling.setDropItem(false);
                        falling.setVelocity(new Vector(0, -1, 0));

                        fallingBlocks.add(falling.getUniqueId());

                        // Runs after every spawn, so the UUID just added counts toward the limit.
                        cooldownCheck(module);

                        MetadataMap metadataMap = Metadata.provideForEntity(falling);
                        metadataMap.put(SANDBOT_FALLING, this);

                    }
                }
            }
        }
    }

    /**
     * Pauses the bot for 30 seconds and marks it inactive once its tracked falling blocks reach
     * 150 per tracked position; with 10 positions the limit is 1500.
     */
    private void cooldownCheck(SandBotModule module){
        if(isOnCooldown()){
            return;
        }

        final int blocksSize = getBlocks().size();
        final int size = fallingBlocks.size();

        if(size >= 150 * blocksSize){
            module.log("Cooldown activated for " + getLocation().toString() + " (size: " + size + ")");

            setCooldown(System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30));
            setActive(false);
        }
    }

    /**
     * Reads back the keys serialize writes. The sand bot module must already be loaded so the type
     * name can be resolved; a missing module or unknown type throws UnsupportedOperationException.
     * The optional entity is linked back to the new bot.
     */
    public static SandBot deserialize(JsonElement element) {
        Preconditions.checkArgument(element.isJsonObject());

        JsonObject object = element.getAsJsonObject();
        SandBot sandBot = new SandBot();
        sandBot.setId(UUID.fromString(object.get("id").getAsString()));

        SandBotModule module = Core.getModuleManager().get(SandBotModule.class);
        if (module == null) {
            throw new UnsupportedOperationException("Can not load sand bots with module not existing.");
        }

        sandBot.setFactionOwner(object.get("owner").getAsString());
        sandBot.setType(module.getSettings().getSandBotType(object.get("type").getAsString()));

        if (sandBot.getType() == null) {
            throw new UnsupportedOperationException("Can not load sand bots with invalid type.");
        }

        sandBot.setLocation(LazyLocation.deserialize(object.get("location")));

        sandBot.setActive(object.get("active").getAsBoolean());
        sandBot.setBalance(object.get("balance").getAsDouble());

        if(object.has("entity")){
            sandBot.setEntity(SandBotEntity.deserialize(object.get("entity")));
            sandBot.getEntity().setBot(sandBot);
        }
        return sandBot;
    }

    /**
     * The entity key is written only when an entity exists, which matches the optional read in
     * deserialize.
     */
    @Override
    @Nonnull
    public JsonElement serialize() {
        JsonBuilder.JsonObjectBuilder builder = JsonBuilder.object();

        if(entity != null) {
            builder.add("entity", entity.serialize());
        }

        builder.add("owner", factionOwner);
        builder.add("id", id.toString());
        builder.add("type", type.getIdentifiableName());
        builder.add("location", location.serialize());
        builder.add("active", active);
        builder.add("balance", balance);
        return builder.build();
    }

    /**
     * Returns true without doing any work when the entity or its armor stand is missing or dead,
     * and false otherwise. A drop round runs every getTimer calls, so a timer of 20 means every
     * 20th call. A priced type whose balance is zero or less is marked inactive instead.
     */
    public boolean handleBotTick(SandBotModule module){
        if(entity == null || entity.getArmorStand() == null || entity.getArmorStand().isDead()){
            return true;
        }

        if(++currentTick >= getType().getTimer()){
            if(getType().getDropPrice() > 0 && getBalance() <= 0){
                if(isActive()){
                    setActive(false);
                }
            }else{
                dropSand(module);
            }

            currentTick = 0;
        }

        // Every 1200 calls, fallingBlocks is cut down to the UUIDs still present in the armor
        // stand's own chunk; neighbouring chunks are not searched. An exception is logged and the
        // counter is still reset.
        if(++activeEntitiesCheck >= 1200){
            try{
                Location location = entity.getArmorStand().getLocation();
                Entity[] entities = location.getChunk().getEntities();
                List<UUID> newEntitiesList = new ArrayList<>();

                for(UUID fallingBlock : fallingBlocks){
                    for(Entity entity : entities){
                        if(entity.getUniqueId().equals(fallingBlock)){
                            newEntitiesList.add(fallingBlock);
                        }
                    }
                }

                setFallingBlocks(newEntitiesList);
            }catch (Exception ex){
                module.error("Error ticking active entities check.");
                ex.printStackTrace();
            }

            activeEntitiesCheck = 0;
        }

        return false;
    }

    public void remove(SandBotModule module){
        remove(module, true, true);

    }

    /**
     * Removes the armor stand if present, then optionally the module list entry and the stored
     * file; the shorter overloads default the missing flags to true.
     */
    public void remove(SandBotModule module, boolean removeFromList, boolean removeFile){
        if(entity != null && entity.getArmorStand() != null)entity.getArmorStand().remove();
        if(removeFromList)module.getBots().remove(this);
        if(removeFile)module.deleteFile(this);
    }

    public void remove(SandBotModule module, boolean removeFromList){
        remove(module, removeFromList, true);
    }

    /**
     * Equality uses the id only, so removing a bot from a module list matches any instance with
     * the same id.
     */
    @Override
    public boolean equals(Object o) {
        if(!(o instanceof SandBot)){
            return false;
        }

        return ((SandBot) o).id.equals(id);
    }

    /**
     * Counts every falling block in the bot's chunk and its neighbours, not only this bot's, and
     * skips unloaded chunks. Returns 0 when the location cannot be resolved.
     */
    public int getFallingBlocksInChunks(){
        int found = 0;

        final LazyLocation lazyLocation = getLocation();
        final Location loc = lazyLocation.getLocation();

        if(loc != null) {
            for (ChunkPosition position : lazyLocation.toChunk().getNearbyChunksAndSelf()) {
                if (position == null || !position.isLoaded(loc.getWorld()) || position.toChunk() == null) continue;

                for (Entity entity : position.toChunk().getEntities()) {
                    if (entity instanceof FallingBlock) {
                        ++found;
                    }
                }
            }
        }

        return found;
    }

    /**
     * Removes every falling block in those chunks, whoever spawned it, and clears its metadata and
     * its UUID in this bot's list.
     */
    public void clearFallingBlocksInChunks(){
        for(ChunkPosition position : getLocation().toChunk().getNearbyChunksAndSelf()){
            for(Entity entity : position.toChunk().getEntities()){
                if(entity instanceof FallingBlock){
                    entity.remove();
                    removeFallingBlock((FallingBlock) entity);
                    Metadata.remove(entity);
                }
            }
        }
    }

    public void removeFallingBlock(FallingBlock fallingBlock){
        fallingBlocks.remove(fallingBlock.getUniqueId());
    }
}
