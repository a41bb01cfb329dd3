/*
 * Runs a custom crop feature. At enable it checks the server version, loads crop type definitions
 * from config, and loads per-chunk crop containers from JSON files in a crops folder. It then
 * registers listeners, a command and three repeating tasks. One task ticks each chunk's container
 * while its world and chunk are loaded and postpones it otherwise. Another walks one partition of
 * online members per run and re-sends nearby crop displays to members who changed block, while the
 * third saves boosts and changed containers. Crop types sit in a static map read by the static
 * lookup helpers, containers in a map keyed by chunk position, and disable saves on the calling
 * thread.
 */
package net.syneren.common.modules.modules.customcrops;

import com.cryptomorin.xseries.XMaterial;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.syneren.common.Core;
import net.syneren.common.core.Reloadable;
import net.syneren.common.core.item.ItemUtils;
import net.syneren.common.hooks.interfaces.Hook;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.customcrops.command.CropCommand;
import net.syneren.common.modules.modules.customcrops.crop.CropBlock;
import net.syneren.common.modules.modules.customcrops.crop.CropContainer;
import net.syneren.common.modules.modules.customcrops.crop.CustomCrop;
import net.syneren.common.modules.modules.customcrops.crop.CustomCropType;
import net.syneren.common.modules.modules.customcrops.crop.RelativeCropLocation;
import net.syneren.common.modules.modules.customcrops.crop.loot.CropLootData;
import net.syneren.common.modules.modules.customcrops.crop.loot.CropLootType;
import net.syneren.common.modules.modules.customcrops.crop.state.CropState;
import net.syneren.common.modules.modules.customcrops.crop.state.CropStateData;
import net.syneren.common.modules.modules.customcrops.cropboost.CropBoostHandler;
import net.syneren.common.modules.modules.customcrops.hook.CombatHook;
import net.syneren.common.modules.modules.customcrops.hook.EmptyCombatHook;
import net.syneren.common.modules.modules.customcrops.hook.JartexCombatLoggerHook;
import net.syneren.common.modules.modules.customcrops.listener.CropListener;
import net.syneren.common.modules.modules.customcrops.listener.StatsListener;
import net.syneren.common.modules.modules.customcrops.nms.IBlockUtil;
import net.syneren.common.modules.modules.customcrops.nms.v1_8_BlockUtil;
import net.syneren.common.modules.modules.customcrops.util.CropLocation;
import net.syneren.common.utils.ChunkPosition;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.helper.bucket.Bucket;
import net.syneren.common.utils.helper.bucket.BucketPartition;
import net.syneren.common.utils.helper.bucket.factory.BucketFactory;
import net.syneren.common.utils.helper.bucket.partitioning.PartitioningStrategies;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.plugin.EssAPI;

import org.apache.commons.lang3.EnumUtils;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class CustomCropsModule extends CommonModule implements Reloadable {

   /**
    * When true, setupCompatibility lets the module finish loading even though no block utility was
    * created for this server version.
    */
   public static boolean CUSTOM_HOOK = false;
   /**
    * Both the initial delay and the period of the save task, in scheduler units.
    */
   private static final int SAVE_TIME = 8400;

   public static int CHECK_DISTANCE = 2704;
   public static int MAX_CHECK_DISTANCE = 4096;

   /**
    * Static and keyed by configured crop id; each loadCropTypes call clears and refills it, and
    * the static lookup helpers below read it.
    */
   private static Map<Integer, CustomCropType> cropTypes = Maps.newHashMap();
   private File cropsFolder;
   /**
    * Loot item definitions keyed by lowercased loot id, the same lowercased ids that the per-state
    * CropLootData entries carry.
    */
   private Map<String, CropLootType> cropLootTypes = Maps.newHashMap();
   /**
    * One container per chunk; the tick task, display updates, breakArea and saving all read this
    * map.
    */
   private Map<ChunkPosition, CropContainer> cropContainers = Maps.newHashMap();

   /**
    * The default hook accepts every call by returning true.
    */
   private Hook extraHook = (member, location, msg) -> true;

   private CropBoostHandler cropBoostHandler;
   private IBlockUtil blockUtil;
   private CombatHook combatHook;
   /**
    * Online members are spread over 20 partitions, and the display task processes one partition
    * per run.
    */
   private Bucket<CustomCropsMember> bucket = BucketFactory.newHashSetBucket(20, PartitioningStrategies.lowestSize());

   public CustomCropsModule() {
      // Created here rather than in onEnable, so the handler already exists when onEnable calls
      // load() on it.
      cropBoostHandler = new CropBoostHandler(this);
   }

   @Override
   public CustomCropsStatistics registerStatistic() {
      return new CustomCropsStatistics();
   }

   @Override
   public void onEnable() {
      // On an unsupported version the method returns before any data, listener, command or task is
      // set up.
      if (!setupCompatibility()) {
         error("This server version is not compatible. :(");
         return;
      }

      // The folder is created before loadCropContainers reads it, so listFiles finds a directory.
      this.cropsFolder = DataFolder.get().toPath().resolve("crops").toFile();
      cropsFolder.mkdirs();
      loadCropTypes();
      loadCropContainers();
      cropBoostHandler.load();

      registerListener(new StatsListener());
      registerListener(new CropListener(this));
      registerListener(new Listener() {

         @EventHandler
         public void postJoin(PlayerJoinEvent event) {
            Member member = Members.getMember(event.getPlayer());
            // Only online members of the crop member type join the bucket; the quit handler
            // removes them again.
            if (member instanceof CustomCropsMember && member.isOnline()) {
               bucket.add((CustomCropsMember) member);
            }
         }

         @EventHandler
         public void quit(PlayerQuitEvent event) {
            Member member = Members.getMember(event.getPlayer());
            if (member instanceof CustomCropsMember) {
               bucket.remove((CustomCropsMember) member);
            }
         }
      });
      registerCommand(new CropCommand(this));

      // Chooses the combat hook by whether the combat logger class is on the classpath, and falls
      // back to EmptyCombatHook without it.
      try {
         Class.forName("net.jartex.combatlog.combat.CombatManager");
         combatHook = new JartexCombatLoggerHook();
         log("Hooked in to CombatLogger");
      } catch (ClassNotFoundException e) {
         combatHook = new EmptyCombatHook();
      }

      // Container tick task with initial delay 0 and period 20; each container's delay is a
      // wall-clock millisecond time before which it is skipped.
      registerTask(Core.getScheduler().runTaskTimer(() -> {
         long time = System.nanoTime();
         // Caches world lookups by name for this pass only, so containers in the same world call
         // Bukkit.getWorld just once.
         Map<String, World> worldMap = new HashMap<>();

         for (CropContainer cropContainer : cropContainers.values()) {
            long delay = cropContainer.getDelay();
            //delay in future?
            if (System.currentTimeMillis() < delay) {
               continue;
            }

            ChunkPosition chunk = cropContainer.getChunk();
            World world = worldMap.get(chunk.getWorld());

            if (world == null) {
               world = Bukkit.getWorld(chunk.getWorld());
               //world is null / not loaded, re-check in 5 minutes
               if (world == null) {
                  cropContainer.setDelay(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5));
                  continue;
               }
               worldMap.put(chunk.getWorld(), world);
            }

            //chunk not loaded, re-check in 1 minute
            if (!world.isChunkLoaded(chunk.getX(), chunk.getZ())) {
               cropContainer.setDelay(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1));
               continue;
            }
            // Reached only when the delay has passed and both the world and the chunk are loaded.
            cropContainer.tick(this, world);
         }
         worldMap.clear();
         debug(() -> "All crop tick took " + Logger.ms(time) + "ms");
      }, 0, 20));

      // Display task with period 1; each run takes the next partition from the bucket's cycle, so
      // a member is handled only on the runs that reach their partition.
      registerTask(Core.getScheduler().runTaskTimer(() -> {
         long time = System.nanoTime();
         BucketPartition<CustomCropsMember> part = bucket.asCycle().next();

         for (CustomCropsMember onlinePlayer : part) {
            // Members still on their recorded block, or who just changed world, are skipped; the
            // others get a non-forced update.
            if (checkState(onlinePlayer)) {
               continue;
            }
            updateCrops(onlinePlayer, false);
         }
         debug(() -> "Updating crops for " + part.size() + " online players took " + Logger.ms(time) + "ms");
      }, 1, 1));

      // Runs first after SAVE_TIME and then every SAVE_TIME.
      registerTask(Core.getScheduler().runTaskTimer(() -> {
         cropBoostHandler.save(true);
         // The boost save runs asynchronously here. Crop containers are saved on this thread,
         // since the crop tick changes them and the container map on this same thread.
         save(false);
      }, SAVE_TIME, SAVE_TIME));
   }

   // Returns true when the crop update for this player can be skipped (no valid previous location or same block).
   private boolean checkState(CustomCropsMember user) {
      // The valid location is the reference point. This method only sets it on the first call or
      // clears it on a world change, so a change of block returns false without moving it.
      Location previous = user.getValidLocation();
      Location current = user.getLocation();

      // Example: the first run after joining stores the current location and skips; later runs
      // compare against it.
      if (previous == null) {
         user.setValidLocation(current);
         return true;
      }

      // Worlds are compared by reference; clearing the stored location makes the following run
      // store a fresh one in the new world.
      if (previous.getWorld() != current.getWorld()) {
         user.setValidLocation(null);
         return true;
      }

      // Compares block coordinates only, so moving within one block, e.g. x 10.2 to 10.8, counts
      // as unchanged.
      return current.getBlockX() == previous.getBlockX() && current.getBlockY() == previous.getBlockY() && current.getBlockZ() == previous.getBlockZ();
   }

   @Override
   public void onDisable() {
      // Both saves run on the calling thread here: the boost save is passed false, and containers
      // are saved through save(false).
      cropBoostHandler.save(false);
      save(false);
   }

   @Override
   public void loadConfig() {
      // A reload re-reads crop types only; containers and boosts stay as loaded.
      loadCropTypes();
   }

   private void save(boolean async) {
      if (async) {
         // With true, saveSync runs as an async scheduler task; the repeating task and onDisable
         // both pass false.
         Core.getScheduler().runTaskAsynchronously(this::saveSync);
      } else {
         saveSync();
      }
   }

   public void saveSync() {
      Logger.aqua("Starting custom crops saving...");
      long now = System.currentTimeMillis();

      // Only containers flagged as needing a save are written.
      saveCropContainers();

      Logger.aqua("Successfully saved all custom crops... Took " + (System.currentTimeMillis() - now) + " ms.");
   }

   private void updateChunkCrop(Member player, boolean force, World world, CropLocation location, CropContainer nearbyContainer) {
      // Handles each crop the container reports as near the given location, for this one player.
      for (CustomCrop crop : nearbyContainer.getNearbyCrops(location)) {
         boolean canSee = crop.canSee(player);
         boolean inCombat = combatHook.isInCombat(player);

         debug(() -> "Updating crops for " + player.getName() + " (In combat: " + inCombat + ")");

         // While the player is in combat, every nearby crop is shown as air, even when force is
         // true, and the viewer set is left unchanged.
         if (inCombat) {
            crop.getCustomCropType().displayAir(world, crop, player);
            continue;
         }

         // Without force, crops this player already sees are not sent again.
         if (!force && canSee) {
            continue;
         }

         // Records the player as a viewer the first time; with force and an existing viewer, the
         // crop is redisplayed without adding the player again.
         if (!canSee) {
            crop.getViewers().add(player.getUniqueId());
         }
         crop.getCustomCropType().display(this, world, crop, player, false);
      }
   }

   public void updateCrops(CustomCropsMember player, boolean force) {
      World world = player.getWorld();
      Location loc = player.getLocation();
      ChunkPosition chunkPosition = ChunkPosition.of(loc);
      CropLocation location = CropLocation.of(loc);

      // Covers the player's own chunk plus its neighbours, so crops across a chunk border are
      // reached.
      Set<ChunkPosition> nearbyChunks = chunkPosition.getNearbyChunksAndSelf();

      for (ChunkPosition nearbyChunk : nearbyChunks) {
         // Null neighbour entries and chunks without a container are skipped.
         if (nearbyChunk == null) {
            continue;
         }

         CropContainer nearbyContainer = cropContainers.get(nearbyChunk);
         if (nearbyContainer == null) {
            continue;
         }

         updateChunkCrop(player, force, world, location, nearbyContainer);
      }
   }

   /**
    * Single-chunk variant: the display rules are the same, but only the given chunk's container is
    * used, while nearness is still measured from the player's location.
    */
   public void updateCrops(CustomCropsMember player, ChunkPosition chunkPosition, boolean force) {
      World world = player.getWorld();
      Location loc = player.getLocation();
      CropLocation location = CropLocation.of(loc);

      CropContainer nearbyContainer = cropContainers.get(chunkPosition);

      if (nearbyContainer == null) {
         return;
      }

      updateChunkCrop(player, force, world, location, nearbyContainer);
   }

   public boolean isLootItem(ItemStack item) {
      for (CropLootType cropLootType : cropLootTypes.values()) {
         // isSimilar ignores stack size, so a one-item template matches a stack of any amount with
         // the same type, data and meta.
         if (cropLootType.toItem(1).isSimilar(item)) {
            return true;
         }
      }
      return false;
   }

   private void loadCropTypes() {
      // Only the static type map is cleared; loot types are added with put, so ids seen before are
      // overwritten and the others kept.
      cropTypes.clear();
      Config config = getConfig();

      // Each crop section is parsed inside its own try; a failed Preconditions check logs its
      // message and skips that crop, while other crops still load.
      for (String crop : config.getConfigurationSection("Crops").getKeys(false)) {
         try {
            String prefix = "Crops." + crop;
            // -1 is the missing-value sentinel for id, times and amounts.
            int id = config.getInt(prefix + ".id", -1);
            String name = config.getString(prefix + ".name");

            Preconditions.checkState(id != -1, "Invalid ID for Crop: " + crop);
            Preconditions.checkState(name != null, "Invalid name for Crop: " + crop);

            CustomCropType cropType = new CustomCropType(id, name);

            for (String lootId : config.getConfigurationSection(prefix + ".loot").getKeys(false)) {
               ItemStack lootItem = ItemUtils.getItemStackFromConfig(config, prefix + ".loot." + lootId);

               ItemMeta lootMeta = lootItem.getItemMeta();

               // Only the material and the data value come from the loaded item; name, lore and
               // skins are copied across only when present.
               CropLootType loot = new CropLootType(lootItem.getType(), lootItem.getData().getData());
               if (lootMeta.getDisplayName() != null) {
                  loot.setName(lootMeta.getDisplayName());
               }
               if (lootMeta.getLore() != null) {
                  loot.setLore(lootMeta.getLore());
               }
               if (config.getString(prefix + ".loot." + lootId + ".skin") != null) {
                  loot.setSkin(config.getString(prefix + ".loot." + lootId + ".skin"));
               }
               if (config.getString(prefix + ".loot." + lootId + ".skinuuid") != null) {
                  loot.setSkinUuid(UUID.fromString(config.getString(prefix + ".loot." + lootId + ".skinuuid")));
               }
               // Stored before the crop finishes validation, so a crop that fails later still
               // leaves its loot types registered.
               cropLootTypes.put(lootId.toLowerCase(), loot);
            }

            ItemStack seed = ItemUtils.getItemStackFromConfig(config, prefix + ".seed");
            String seedSkin = config.getString(prefix + ".seed.skin");
            String seedSkinUuid = config.getString(prefix + ".seed.skinuuid");

            // The seed skin is applied only when both skin and UUID are set and the seed is the
            // compatibility API's player head material.
            if (seedSkin != null && seedSkinUuid != null && seed.getType().equals(Core.getCompatibilityAPI().getPlayerHead())) {
               ItemUtils.setSkullSkin(seed, (SkullMeta) seed.getItemMeta(), seedSkin, UUID.fromString(seedSkinUuid));
            }

            cropType.setSeed(seed);

            HashMap<CropState, List<CropLootData>> cropLootMap = Maps.newHashMap();

            for (String state : config.getConfigurationSection(prefix + ".states").getKeys(false)) {
               // State keys are upper-cased to the enum name, e.g. "ripe" becomes RIPE; an unknown
               // name fails the whole crop.
               CropState cropState = EnumUtils.getEnum(CropState.class, state.toUpperCase());

               Preconditions.checkState(cropState != null, "Invalid CropState for Crop: " + crop);

               String statePrefix = prefix + ".states." + state;

               int maxTime = config.getInt(statePrefix + ".max-time", -1);
               int minTime = config.getInt(statePrefix + ".min-time", -1);

               List<CropBlock> cropBlocks = Lists.newArrayList();

               for (String configBlock : config.getConfigurationSection(statePrefix + ".blocks").getKeys(false)) {
                  String configBlockPrefix = statePrefix + ".blocks." + configBlock;
                  
                  String configMaterial = config.getString(configBlockPrefix + ".material");
                  // Material lookup falls through three sources: XMaterial name matching, then the
                  // exact Bukkit enum name, then EssAPI's lookup.
                  XMaterial material = XMaterial.matchXMaterial(configMaterial).orElse(null);
                  if(material == null) {
                     Material bukkitMaterial = EnumUtils.getEnum(Material.class, configMaterial);
                     if(bukkitMaterial == null) {
                        bukkitMaterial = EssAPI.getMaterial(config.getString(configBlockPrefix + ".material"));
                     }
                     material = XMaterial.matchXMaterial(bukkitMaterial);
                  }

                  // -17 marks a missing coordinate because it lies just outside the accepted range
                  // of -16 to 16.
                  int x = config.getInt(configBlockPrefix + ".location.x", -17);
                  int y = config.getInt(configBlockPrefix + ".location.y", -17);
                  int z = config.getInt(configBlockPrefix + ".location.z", -17);

                  // These checks sit inside the block loop, so the state's times are verified once
                  // per configured block.
                  Preconditions.checkState(maxTime != -1, "Invalid max-time for Crop: " + crop);
                  Preconditions.checkState(minTime != -1, "Invalid min-time for Crop: " + crop);
                  Preconditions.checkState(x != -17, "Invalid block location x value for Crop: " + crop);
                  Preconditions.checkState(y != -17, "Invalid block location y value for Crop: " + crop);
                  Preconditions.checkState(z != -17, "Invalid block location z value for Crop: " + crop);
                  Preconditions.checkState(x <= 16 && x >= -16, "Too large block location x value for Crop: " + crop);
                  Preconditions.checkState(y <= 16 && y >= -16, "Too large block location y value for Crop: " + crop);
                  Preconditions.checkState(z <= 16 && z >= -16, "Too large block location z value for Crop: " + crop);

                  RelativeCropLocation location = new RelativeCropLocation(x, y, z);
                  CropBlock cropBlock = new CropBlock(location, material);

                  // A data value of -1, including the missing-value default, leaves the block's
                  // data unset.
                  byte data = (byte) config.getInt(configBlockPrefix + ".data", -1);
                  String skin = config.getString(configBlockPrefix + ".skin");

                  if (data != -1) {
                     cropBlock.setData(data);
                  }
                  if (skin != null) {
                     cropBlock.setSkin(skin);
                  }
                  cropBlocks.add(cropBlock);
               }

               List<CropLootData> cropLoot = Lists.newArrayList();

               for (String lootId : config.getConfigurationSection(statePrefix + ".loot").getKeys(false)) {
                  int maxAmount = config.getInt(statePrefix + ".loot." + lootId + ".maxAmount", -1);
                  int minAmount = config.getInt(statePrefix + ".loot." + lootId + ".minAmount", -1);

                  Preconditions.checkState(maxAmount != -1, "Invalid maxAmount for loot " + lootId + " in Crop: " + crop);
                  Preconditions.checkState(minAmount != -1, "Invalid minAmount for loot " + lootId + " in Crop: " + crop);

                  CropLootData loot = new CropLootData(lootId.toLowerCase(), maxAmount, minAmount);
                  cropLoot.add(loot);
               }

               // A state needs at least one loot entry and at least one block, or the whole crop
               // is skipped.
               Preconditions.checkState(!cropLoot.isEmpty(), "Empty crop loot for Crop: " + crop);

               cropLootMap.put(cropState, cropLoot);
               // The same map is set again for every state, so after the loop the type holds loot
               // for all its states.
               cropType.setCropLoot(cropLootMap);
               Preconditions.checkState(!cropBlocks.isEmpty(), "Empty crop blocks for Crop: " + crop);

               cropType.getStateData().put(cropState, new CropStateData(maxTime, minTime, cropBlocks, cropState));
            }
            // A later crop with the same id replaces an earlier one.
            cropTypes.put(id, cropType);

         } catch (IllegalStateException e) {
            error(e.getMessage());
         }
      }
   }

   private void loadCropContainers() {
      cropContainers.clear();

      // listFiles returns null when the path is not a readable directory, which leaves the map
      // empty.
      File[] files = getCropsFolder().listFiles();
      int failedCropContainer = 0;
      if (files != null) {

         for (File file : files) {
            try (InputStreamReader reader = IOUils.createReader(file)) {
               JsonElement jsonElement = GsonProvider.readElement(reader);
               // Only files that parse to JSON null are counted as failed; for any other exception
               // the stack trace is printed and the file is skipped without counting.
               if (jsonElement.isJsonNull()) {
                  failedCropContainer++;
                  continue;
               }
               JsonObject object = jsonElement.getAsJsonObject();
               CropContainer cropContainer = CropContainer.deserialize(object);
               // Keyed by the chunk stored in the file, so when two files name one chunk, the one
               // read later stays.
               cropContainers.put(cropContainer.getChunk(), cropContainer);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }
      // Logged on every load, including when the count is zero.
      error("Total " + failedCropContainer + " failed crop containers.");
   }

   private void saveCropContainers() {
      cropContainers.values().iterator().forEachRemaining(c -> {
         // Containers without the save flag are left untouched.
         if (!c.isNeedsSaving()) {
            return;
         }
         c.save(this);
      });
   }

   @Override
   public ModuleConfig setupConfig() {
      return new CropConfig(this);
   }

   private boolean setupCompatibility() {
      String s;
      try {
         // Takes the fourth dotted part of the server class's package, e.g.
         // org.bukkit.craftbukkit.v1_8_R3 gives v1_8_R3; fewer parts means the version is
         // unsupported.
         s = Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
      } catch (ArrayIndexOutOfBoundsException ex) {
         return false;
      }

      if (s.equals("v1_8_R3")) {
         blockUtil = new v1_8_BlockUtil(this);
      }

      // With CUSTOM_HOOK set, a missing block utility does not stop loading.
      if (CUSTOM_HOOK && blockUtil == null) {
         log("Custom hook is enabled, so we will just continue loading the rest.");
         return true;
      }

      return blockUtil != null;
   }

   public void breakArea(Member member) {
      // Only the container of the member's own chunk is searched.
      CropContainer cropContainer = getCropContainers().get(ChunkPosition.of(member.getLocation().getChunk()));

      if (cropContainer == null) {
         return;
      }

      // Scans a 31 by 31 square of offsets, -15 to 15, at the member's own Y, and harvests only
      // crops in the RIPE state.
      for (int x = -15; x <= 15; x++) {
         for (int z = -15; z <= 15; z++) {
            // Cloned because Location.add changes the location it is called on.
            Location loc = member.getLocation().clone();
            loc = loc.add(x, 0, z);
            CustomCrop crop = cropContainer.getCrop(loc);

            if (crop != null && crop.getCurrentState() == CropState.RIPE) {
               cropContainer.quickHarvest(member.getWorld(), crop, member, this);
            }
         }
      }
   }

   public File getCropsFolder() {
      return cropsFolder;
   }

   public Map<String, CropLootType> getCropLootTypes() {
      return cropLootTypes;
   }

   public Map<ChunkPosition, CropContainer> getCropContainers() {
      return cropContainers;
   }

   public Hook getExtraHook() {
      return extraHook;
   }

   public CropBoostHandler getCropBoostHandler() {
      return cropBoostHandler;
   }

   public IBlockUtil getBlockUtil() {
      return blockUtil;
   }

   public CombatHook getCombatHook() {
      return combatHook;
   }

   public Bucket<CustomCropsMember> getBucket() {
      return bucket;
   }

   public void setCropsFolder(File cropsFolder) {
      this.cropsFolder = cropsFolder;
   }

   public void setCropLootTypes(Map<String, CropLootType> cropLootTypes) {
      this.cropLootTypes = cropLootTypes;
   }

   public void setCropContainers(Map<ChunkPosition, CropContainer> cropContainers) {
      this.cropContainers = cropContainers;
   }

   public void setExtraHook(Hook extraHook) {
      this.extraHook = extraHook;
   }

   public void setCropBoostHandler(CropBoostHandler cropBoostHandler) {
      this.cropBoostHandler = cropBoostHandler;
   }

   public void setBlockUtil(IBlockUtil blockUtil) {
      this.blockUtil = blockUtil;
   }

   public void setCombatHook(CombatHook combatHook) {
      this.combatHook = combatHook;
   }

   public void setBucket(Bucket<CustomCropsMember> bucket) {
      this.bucket = bucket;
   }

   public static Map<Integer, CustomCropType> getCropTypes() {
      return cropTypes;
   }

   /**
    * Direct map lookup by configured id; returns null for unknown ids.
    */
   public static CustomCropType getTypeByID(int id) {
      return cropTypes.get(id);
   }

   public static CustomCropType getTypeByName(String name) {
      // Linear, case-insensitive search; when several types match, whichever the map yields first
      // is returned.
      for (CustomCropType crop : cropTypes.values()) {
         if (crop.getName().equalsIgnoreCase(name)) {
            return crop;
         }
      }
      return null;
   }

   public static CustomCropType getTypeBySeed(ItemStack seed) {
      for (CustomCropType crop : cropTypes.values()) {
         // Returns the first type whose seed is similar to the item, ignoring stack size.
         if (crop.getSeed().isSimilar(seed)) {
            return crop;
         }
      }
      return null;
   }

   /**
    * Same test as getTypeBySeed, but reports only whether any match exists.
    */
   public static boolean isCropSeed(ItemStack item) {
      for (CustomCropType crop : cropTypes.values()) {
         if (crop.getSeed().isSimilar(item)) {
            return true;
         }
      }
      return false;
   }
}
