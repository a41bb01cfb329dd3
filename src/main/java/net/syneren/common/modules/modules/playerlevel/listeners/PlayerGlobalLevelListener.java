/*
 * Turns gameplay events, from both the server and the plugin's own modules, into progress on
 * player level requirements. Every handler takes the same path. It resolves the acting player to a
 * PlayerLevelMember through Members.getMember and stops if the result is null. Otherwise it calls
 * a private helper once for each level entity returned by getActiveLevelEntities. Each helper
 * checks hasActiveRequirement for one requirement type, walks the requirements listed under that
 * type in getAvailableRequirements, filters them on the event's details, and passes the matching
 * ones to addRequirementProgress, sometimes with an explicit amount. The listener declares no
 * fields, so all progress is held by the level entities and not here.
 */
package net.syneren.common.modules.modules.playerlevel.listeners;

import net.syneren.common.Core;
import net.syneren.common.events.LuckyBlockBreakEvent;
import net.syneren.common.events.MemberCollectExperienceEvent;
import net.syneren.common.events.MemberSellItemEvent;
import net.syneren.common.events.PlayerBuyCustomEnchantmentBookEvent;
import net.syneren.common.events.PlayerUseCustomEnchantmentBookEvent;
import net.syneren.common.events.StackedEntityDeathEvent;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.boosters.events.BoosterActivateEvent;
import net.syneren.common.modules.modules.boosters.objects.Booster;
import net.syneren.common.modules.modules.bosses.BossesModule;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.events.custom.BossDeadEvent;
import net.syneren.common.modules.modules.bosses.events.custom.BossTakeDamageEvent;
import net.syneren.common.modules.modules.chunkbuster.events.ChunkBusterPlacedEvent;
import net.syneren.common.modules.modules.competitions.events.MemberAddCompetitionPointEvent;
import net.syneren.common.modules.modules.customcrops.crop.CustomCrop;
import net.syneren.common.modules.modules.customcrops.crop.state.CropState;
import net.syneren.common.modules.modules.customcrops.events.CropHarvestEvent;
import net.syneren.common.modules.modules.dungeons.events.custom.DungeonEntityDeathEvent;
import net.syneren.common.modules.modules.genbuckets.events.GenBucketPlacedEvent;
import net.syneren.common.modules.modules.miningblock.events.PostMiningblockBreakEvent;
import net.syneren.common.modules.modules.minions.events.MemberCollectMinionItemsEvent;
import net.syneren.common.modules.modules.mobcoins.events.MobCoinsCollectEvent;
import net.syneren.common.modules.modules.mobcoins.events.MobCoinsSpentEvent;
import net.syneren.common.modules.modules.mobheadstorage.events.MobHeadCollectEvent;
import net.syneren.common.modules.modules.mobstacker.MobStacker;
import net.syneren.common.modules.modules.mysteryman.events.MemberPurchasesMysteryManItemEvent;
import net.syneren.common.modules.modules.pets.events.PetLevelUpEvent;
import net.syneren.common.modules.modules.pets.zookeeper.ZooKeeperPurchasePetEvent;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelMember;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementBlockBreak;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementBlockPlace;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementBuyEnchants;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementCollectMinionItems;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementCraftItem;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementEnterWorld;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementFishItems;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementHarvestCustomCrops;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementHasBalance;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementKillBoss;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementKillDungeonMob;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementKillMob;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementLuckyBlockBreak;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementMiningBlockBreak;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementRedeemMobHead;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementSmeltItem;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementTameMobs;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementUseBooster;
import net.syneren.common.modules.modules.playerlevel.requirements.type.LevelRequirementUseGenBucket;
import net.syneren.common.utils.mob.MobType;
import net.ess3.api.events.UserBalanceUpdateEvent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTameEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.FurnaceExtractEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

/**
 * Bukkit listener that declares no fields. Handlers share nothing between calls and rely only on
 * the member and level entity objects they look up for each event.
 */
public class PlayerGlobalLevelListener implements Listener {

    /**
     * Counts kills reported by the mob stacker. While the stacker is enabled, this is the only
     * kill path that gives progress, because the EntityDeathEvent handler below returns early in
     * that case.
     */
    @EventHandler
    public void onMobKill(StackedEntityDeathEvent e) {
        // The killer from the stacked event is passed straight to the member lookup. A null member
        // means there is nobody to credit, so the handler stops before touching any level entity.
        PlayerLevelMember member = Members.getMember(e.getKiller(), PlayerLevelMember.class);

        if (member == null) {
            return;
        }

        for (LevelEntity entity : member.getActiveLevelEntities()) {
            handleKillMobs(e, member, entity);
        }
    }

    /**
     * Runs at MONITOR priority, so it sees the death after handlers of every other priority have
     * run. Progress is taken from the vanilla event only when the mob stacker module is missing or
     * disabled.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onMobKill(EntityDeathEvent e) {
        MobStacker<?> stacker = Core.getModule(MobStacker.class);

        // With the mob stacker active, kills are counted through StackedEntityDeathEvent
        if (stacker != null && stacker.isEnabled(true)) return;

        // Deaths without a player killer, such as falls or fire, give no progress. This check also
        // keeps a null killer away from the cast and member lookup below.
        if (e.getEntity().getKiller() == null) return;

        PlayerLevelMember member = Members.getMember((Entity) e.getEntity().getKiller(), PlayerLevelMember.class);

        if (member == null) {
            return;
        }

        for (LevelEntity entity : member.getActiveLevelEntities()) {
            handleKillMobs(e, member, entity);
        }
    }

    /**
     * Filters KILL_MOBS requirements by the dead entity's type. A requirement with no entity type
     * counts any mob; otherwise the types must be identical. Example: a requirement for ZOMBIE
     * gains progress from a zombie death and skips a skeleton death.
     */
    private void handleKillMobs(StackedEntityDeathEvent e, PlayerLevelMember member, LevelEntity entity) {
        if (!entity.hasActiveRequirement(RequirementTypeImpl.KILL_MOBS)) {
            return;
        }

        for (LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.KILL_MOBS)) {
            // The cast assumes every requirement stored under KILL_MOBS is a
            // LevelRequirementKillMob; any other class there would throw ClassCastException.
            LevelRequirementKillMob req = (LevelRequirementKillMob) r;

            if (req.getEntityType() != null) {
                if (e.getEntity().getType() != req.getEntityType()) {
                    continue;
                }
            }

            // Uses the overload without an amount, so the step size is whatever
            // addRequirementProgress uses by default. The call happens once per matching
            // requirement for each death event.
            entity.addRequirementProgress(req, member);

        }
    } 

    /**
     * Same matching as the stacked variant, but it reads the entity type from the vanilla
     * EntityDeathEvent instead.
     */
    private void handleKillMobs(EntityDeathEvent e, PlayerLevelMember member, LevelEntity entity) {
        if (!entity.hasActiveRequirement(RequirementTypeImpl.KILL_MOBS)) {
            return;
        }

        for (LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.KILL_MOBS)) {
            LevelRequirementKillMob req = (LevelRequirementKillMob) r;

            if (req.getEntityType() != null) {
                if (e.getEntity().getType() != req.getEntityType()) {
                    continue;
                }
            }

            entity.addRequirementProgress(req, member);

        }
    }


    /**
     * Each pet bought from the zoo keeper advances every PETS_BUY requirement, with no filter on
     * which pet was bought.
     */
    @EventHandler
    public void onPetPurchase(ZooKeeperPurchasePetEvent e) {
        PlayerLevelMember member = Members.getMember(e.getMember(), PlayerLevelMember.class);

        if (member == null) {
            return;
        }

        for (LevelEntity entity : member.getActiveLevelEntities()) {
            handlePetsBuy(member, entity);
        }
    }

    /**
     * PETS_BUY requirements are passed on without a cast, because this helper reads no
     * type-specific fields.
     */
    private void handlePetsBuy(PlayerLevelMember member, LevelEntity entity) {

        if (!entity.hasActiveRequirement(RequirementTypeImpl.PETS_BUY)) {
            return;
        }

        for (LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.PETS_BUY)) {
            entity.addRequirementProgress(r, member);
        }
    }

    /**
     * Fish events fire for several rod states, not only successful catches.
     */
    @EventHandler
    public void onFishCaught(PlayerFishEvent e) {
        // A null caught entity means nothing was pulled in, so casts, bites and failed attempts
        // are ignored here.
        if (e.getCaught() == null)
            return;

        PlayerLevelMember member = Members.getMember((Entity) e.getPlayer(), PlayerLevelMember.class);

        if (member == null) {
            return;
        }

        for (LevelEntity entity : member.getActiveLevelEntities()) {
            // The helper receives no event details, so every FISH_ITEMS requirement advances
            // whatever was caught.
            handleFishItems(member, entity);
        }
    }

    /**
     * Every LUCKY_BLOCK_BREAK requirement advances on each lucky block break, with no filter on
     * which block it was.
     */
    @EventHandler
    public void onLuckyBlockBroken(LuckyBlockBreakEvent e) {


        PlayerLevelMember member = Members.getMember(e.getMember(), PlayerLevelMember.class);

        if (member == null) {
            return;
        }

        for (LevelEntity entity : member.getActiveLevelEntities()) {
            handleLuckyBlock(member, entity);
        }
    }

    /**
     * Tests the new balance, converted to double, against HAS_BALANCE thresholds. The size of the
     * change itself is not used.
     */
    @EventHandler
    public void onBalanceChanged(UserBalanceUpdateEvent e) {
        PlayerLevelMember member = Members.getMember((Entity) e.getPlayer(), PlayerLevelMember.class);

        if (member == null) {
            return;
        }

        for (LevelEntity entity : member.getActiveLevelEntities()) {
            handleBalance(member, entity, e.getNewBalance().doubleValue());
        }
    }

    /**
     * The cast to LevelRequirementFishItems is made, but no field of it is read. It only holds if
     * every FISH_ITEMS requirement is of that class.
     */
    private void handleFishItems(PlayerLevelMember member, LevelEntity entity) {
        if (!entity.hasActiveRequirement(RequirementTypeImpl.FISH_ITEMS)) {
            return;
        }

        for (LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.FISH_ITEMS)) {
            LevelRequirementFishItems req = (LevelRequirementFishItems) r;

            entity.addRequirementProgress(req, member);
        }
    }

    /**
     * As with fishing, the cast is made but no field is read. Each lucky block break advances
     * every requirement of this type.
     */
    private void handleLuckyBlock(PlayerLevelMember member, LevelEntity entity) {
        if (!entity.hasActiveRequirement(RequirementTypeImpl.LUCKY_BLOCK_BREAK)) {
            return;
        }

        for (LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.LUCKY_BLOCK_BREAK)) {
            LevelRequirementLuckyBlockBreak req = (LevelRequirementLuckyBlockBreak) r;

            entity.addRequirementProgress(req, member);
        }
    }

    /**
     * A requirement matches when the balance is at or above its amount. With a threshold of 1000,
     * a new balance of 1000 or 1500 passes and 999.99 does not. The test runs again on every later
     * balance update.
     */
    private void handleBalance(PlayerLevelMember member, LevelEntity entity, double amount) {
        if (!entity.hasActiveRequirement(RequirementTypeImpl.HAS_BALANCE)) {
            return;
        }

        for (LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.HAS_BALANCE)) {
            LevelRequirementHasBalance req = (LevelRequirementHasBalance) r;

            if (amount >= req.getAmount()) {
                entity.addRequirementProgress(r, member);
            }
        }
    }

    /**
     * Dungeon deaths carry their own killer, which is resolved the same way as for stacked mob
     * deaths.
     */
    @EventHandler
    public void onDungeonMobKill(DungeonEntityDeathEvent e) {
        PlayerLevelMember member = Members.getMember(e.getKiller(), PlayerLevelMember.class);

        if (member == null) {
            return;
        }

        for (LevelEntity entity : member.getActiveLevelEntities()) {
            handleKillDungeonsMobs(e, member, entity);
        }
    }

    /**
     * The literal type "all", in any letter case, matches every dungeon mob. Otherwise the dead
     * entity's name must equal the requirement type, ignoring case; for example, type "zombie"
     * matches an entity named "Zombie". The requirement type must not be null, because
     * equalsIgnoreCase is called on it first.
     */
    private void handleKillDungeonsMobs(DungeonEntityDeathEvent e, PlayerLevelMember member, LevelEntity entity) {
        if(!entity.hasActiveRequirement(RequirementTypeImpl.KILL_DUNGEON_MOBS)) {
            return;
        }

        for(LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.KILL_DUNGEON_MOBS)) {
            LevelRequirementKillDungeonMob req = (LevelRequirementKillDungeonMob) r;

            if (req.getType().equalsIgnoreCase("all") || e.getEntity().getName().equalsIgnoreCase(req.getType())) {
                entity.addRequirementProgress(req, member);
            }
        }
    }

    /**
     * ignoreCancelled skips breaks that another handler has cancelled, so a block that stays in
     * place gives no progress.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent e) {
        PlayerLevelMember member = Members.getMember((Entity) e.getPlayer(), PlayerLevelMember.class);

        if(member == null) {
            return;
        }

        // The block is read once and shared by all level entities. Its type is the broken block's
        // material, not what it drops.
        final Block block = e.getBlock();

        for (LevelEntity entity : member.getActiveLevelEntities()) {
            handleBlocks(member, block, entity, false);
        }
    }

    /**
     * As with breaking, cancelled placements are skipped, so only blocks that were really placed
     * are counted.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent e) {
        PlayerLevelMember member = Members.getMember((Entity) e.getPlayer(), PlayerLevelMember.class);

        if(member == null) {
            return;
        }

        final Block block = e.getBlock();

        for (LevelEntity entity : member.getActiveLevelEntities()) {
            handleBlocks(member, block, entity, true);
        }
    }

    /**
     * The place flag picks the branch. Breaks feed BLOCK_BREAK and LOG_BREAK; placements feed only
     * BLOCK_PLACE.
     */
    private void handleBlocks(PlayerLevelMember member, Block block,LevelEntity entity, boolean place) {
        if (!place) {
            if (entity.hasActiveRequirement(RequirementTypeImpl.BLOCK_BREAK)) {
                for (LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.BLOCK_BREAK)) {
                    // In the test below, the null check must stay ahead of the name() call,
                    // because || stops at the first true part and so a null material never reaches
                    // name(). Example: breaking DEEPSLATE_IRON_ORE strips the prefix to IRON_ORE
                    // and matches a requirement for IRON_ORE.
                    LevelRequirementBlockBreak req = (LevelRequirementBlockBreak) r;

                    // A null material matches any block; deepslate variants count as their regular block
                    if (req.getMaterial() == block.getType() || req.getMaterial() == null ||
                            req.getMaterial().name().equalsIgnoreCase(block.getType().name().replace("DEEPSLATE_", ""))
                    ) {
                        entity.addRequirementProgress(req, member);
                    }
                }
            }

            // Any block whose material name contains LOG, such as OAK_LOG or STRIPPED_BIRCH_LOG,
            // feeds LOG_BREAK. This test is separate from BLOCK_BREAK, so one break can advance
            // both types.
            if (block.getType().name().contains("LOG")) {

                if(entity.hasActiveRequirement(RequirementTypeImpl.LOG_BREAK)) {
                    for (LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.LOG_BREAK)) {
                        entity.addRequirementProgress(r, member);
                    }
                }
            }
        } else {
            // Placement uses the same three-way material test as breaking: exact type, null for
            // any block, or the name with DEEPSLATE_ removed. For example, placing
            // DEEPSLATE_COAL_ORE matches a COAL_ORE requirement.
            if (entity.hasActiveRequirement(RequirementTypeImpl.BLOCK_PLACE)) {
                for (LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.BLOCK_PLACE)) {
                    LevelRequirementBlockPlace req = (LevelRequirementBlockPlace) r;

                    if (req.getMaterial() == block.getType()
                            || req.getMaterial() == null
                            || req.getMaterial().name()
                                    .equalsIgnoreCase(block.getType().name().replace("DEEPSLATE_", ""))

                    ) {
                        entity.addRequirementProgress(req, member);
                    }
                }
            }
        }
    } 

    /**
     * Vanilla enchanting-table events. The enchanter is cast to Entity to fit the member lookup.
     */
    @EventHandler
    public void onItemEnchant(EnchantItemEvent e) {
        PlayerLevelMember member = Members.getMember((Entity) e.getEnchanter(), PlayerLevelMember.class);

        if (member == null) {
            return;
        }

        for (LevelEntity entity : member.getActiveLevelEntities()) {
            handleItemsEnchant(member, entity);
        }
    }

    /**
     * Every ITEMS_ENCHANT requirement advances, whatever item or enchantments were chosen.
     */
    private void handleItemsEnchant(PlayerLevelMember member, LevelEntity entity) {
        if (entity.hasActiveRequirement(RequirementTypeImpl.ITEMS_ENCHANT)) {
            for (LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.ITEMS_ENCHANT)) {
                entity.addRequirementProgress(r, member);
            }
        }
    }

    /**
     * The buyer comes straight from the custom event and is looked up without a cast.
     */
    @EventHandler
    public void onEnchantBuy(PlayerBuyCustomEnchantmentBookEvent e) {
        PlayerLevelMember member = Members.getMember(e.getPlayer(), PlayerLevelMember.class);

        if (member == null) {
            return;
        }

        for (LevelEntity entity : member.getActiveLevelEntities()) {
            handleEnchantBuy(e, member, entity);
        }
    }

    /**
     * A requirement with a tier counts only books whose tier has the same id; a null tier counts
     * purchases of any tier. Tiers are compared by getId, not by object identity.
     */
    private void handleEnchantBuy(PlayerBuyCustomEnchantmentBookEvent e, PlayerLevelMember member, LevelEntity entity) {
        if (!entity.hasActiveRequirement(RequirementTypeImpl.ENCHANT_BUY)) {
            return;
        }

        for (LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.ENCHANT_BUY)) {
            LevelRequirementBuyEnchants req = (LevelRequirementBuyEnchants) r;

            if (req.getTier() != null) {
                if (req.getTier().getId() != e.getTier().getId()) {
                    continue;
                }
            }

            entity.addRequirementProgress(req, member);
        }
    } 

    /**
     * Harvests are counted only for crops that have reached their ripe state.
     */
    @EventHandler
    public void onCropHarvest(CropHarvestEvent e) {
        PlayerLevelMember member = Members.getMember(e.getMember(), PlayerLevelMember.class);
        
        if(member == null) {
            return;
        }

        CustomCrop customCrop = e.getCustomCrop();

        // Crops in any state other than RIPE are rejected before any level entity is visited, so
        // an early harvest never counts.
        if (customCrop.getCurrentState() != CropState.RIPE) {
            return;
        }

        for(LevelEntity entity : member.getActiveLevelEntities()) {
            handleHarvestCustomCrops(e, member, entity);
        }
    }

    /**
     * Same "all" rule as for dungeon mobs. The requirement type either equals "all", ignoring
     * case, or must equal the crop type's name, ignoring case.
     */
    private void handleHarvestCustomCrops(CropHarvestEvent e, PlayerLevelMember member, LevelEntity entity) {
        if(!entity.hasActiveRequirement(RequirementTypeImpl.HARVEST_CUSTOM_CROPS)) {
            return;
        }

        for(LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.HARVEST_CUSTOM_CROPS)) {
            LevelRequirementHarvestCustomCrops req = (LevelRequirementHarvestCustomCrops) r;

            if (req.getType().equalsIgnoreCase("all") || e.getCustomCrop().getCustomCropType().getName().equalsIgnoreCase(req.getType())) {
                entity.addRequirementProgress(req, member);
            }
        }
    }

    /**
     * Runs at HIGHEST priority on join. No world is checked; every join is passed to
     * handleEnterBossWorld, which decides on module and plugin state alone.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onJoinBossWorld(PlayerJoinEvent e) {
        PlayerLevelMember member = Members.getMember((Entity) e.getPlayer(), PlayerLevelMember.class);

        if (member == null) {
            return;
        }

        for (LevelEntity entity : member.getActiveLevelEntities()) {
            handleEnterBossWorld(member, entity);
        }
    }

    /**
     * Progress is given only when the bosses module is loaded and enabled and the SynerenIslands
     * plugin is absent. Progress is keyed by the requirement type, not by a single requirement.
     */
    private void handleEnterBossWorld(PlayerLevelMember member, LevelEntity entity) {
        if (!entity.hasActiveRequirement(RequirementTypeImpl.ENTER_BOSSWORLD)) {
            return;
        }

        // Looked up through the module manager; a null result means the bosses module is not
        // loaded. ENABLED is then read as a static flag on the class, not from this instance.
        BossesModule module = Core.getModuleManager().get(BossesModule.class);

        if (module != null && BossesModule.ENABLED
                && Bukkit.getServer().getPluginManager().getPlugin("SynerenIslands") == null) {
            entity.addRequirementProgress(RequirementTypeImpl.ENTER_BOSSWORLD, member);
        }
    }

    /**
     * Gen bucket placements arrive with the member already attached to the event.
     */
    @EventHandler
    public void onPlayerGenBucket(GenBucketPlacedEvent e) {
        PlayerLevelMember member = Members.getMember(e.getMember(), PlayerLevelMember.class);
        
        if(member == null) {
            return;
        }

        for(LevelEntity entity : member.getActiveLevelEntities()) {
            handleGenBucket(e, member, entity);
        }
    }

    /**
     * A requirement with no bucket name counts any gen bucket; otherwise the names must match,
     * ignoring case. Each placement adds an explicit amount of 1.
     */
    private void handleGenBucket(GenBucketPlacedEvent e, PlayerLevelMember member, LevelEntity entity) {
        if(!entity.hasActiveRequirement(RequirementTypeImpl.USE_GENBUCKET)) {
            return;
        }

        for(LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.USE_GENBUCKET)) {
            LevelRequirementUseGenBucket req = (LevelRequirementUseGenBucket) r;

            if (req.getBucket() != null && !req.getBucket().equalsIgnoreCase(e.getGenBucket().getName())) {
                continue;
            }

            entity.addRequirementProgress(r, member, 1L);
        }
    }

    /**
     * Chunk buster placements carry no detail that is filtered on.
     */
    @EventHandler
    public void onPlayerChunkBust(ChunkBusterPlacedEvent e) {
        PlayerLevelMember member = Members.getMember(e.getMember(), PlayerLevelMember.class);

        if(member == null) {
            return;
        }

        for(LevelEntity entity : member.getActiveLevelEntities()) {
            handleChunkbuster(member, entity);
        }
    }

    /**
     * Every USE_CHUNKBUSTERS requirement gains an explicit 1 for each placement.
     */
    private void handleChunkbuster(PlayerLevelMember member, LevelEntity entity) {
        if (!entity.hasActiveRequirement(RequirementTypeImpl.USE_CHUNKBUSTERS)) {
            return;
        }

        for(LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.USE_CHUNKBUSTERS)) {
            entity.addRequirementProgress(r, member, 1L);
        }
    }

    @EventHandler
    public void onPlayerCollectExperience(MemberCollectExperienceEvent e) {
        PlayerLevelMember member = Members.getMember(e.getMember(), PlayerLevelMember.class);

        if(member == null) {
            return;
        }

        for(LevelEntity entity : member.getActiveLevelEntities()) {
            handleCollectExp(e, member, entity);
        }
    }

    /**
     * Progress equals the experience in the event. Collecting 50 experience adds 50 to each
     * COLLECT_EXP requirement, rather than counting the collection as one step.
     */
    private void handleCollectExp(MemberCollectExperienceEvent e, PlayerLevelMember member, LevelEntity entity) {
        if (!entity.hasActiveRequirement(RequirementTypeImpl.COLLECT_EXP)) {
            return;
        }

        for(LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.COLLECT_EXP)) {
            entity.addRequirementProgress(r, member, e.getExp());
        }
    }

    @EventHandler
    public void onMobCoinsEarn(MobCoinsCollectEvent e) {
        PlayerLevelMember member = Members.getMember(e.getMember(), PlayerLevelMember.class);

        if(member == null) {
            return;
        }

        for(LevelEntity entity : member.getActiveLevelEntities()) {
            handleCollectMobCoins(e, member, entity);
        }
    }

    /**
     * The collected coin amount is passed as the progress amount. A pickup of 25 coins adds 25 to
     * every COLLECT_MOBCOINS requirement.
     */
    private void handleCollectMobCoins(MobCoinsCollectEvent e, PlayerLevelMember member, LevelEntity entity) {
        if (!entity.hasActiveRequirement(RequirementTypeImpl.COLLECT_MOBCOINS)) {
            return;
        }

        for(LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.COLLECT_MOBCOINS)) {
            entity.addRequirementProgress(r, member, e.getAmount());
        }
    }

    @EventHandler
    public void onMemberAddCompetitionPoint(MemberAddCompetitionPointEvent e) {
        PlayerLevelMember member = Members.getMember(e.getMember(), PlayerLevelMember.class);

        if(member == null) {
            return;
        }

        for(LevelEntity entity : member.getActiveLevelEntities()) {
            handleCompetitionPoints(e, member, entity);
        }
    }

    /**
     * The points value is narrowed to int with a cast before it is passed. If the points are
     * fractional, for example 2.75, the cast passes 2.
     */
    private void handleCompetitionPoints(MemberAddCompetitionPointEvent e, PlayerLevelMember member, LevelEntity entity) {
        if(!entity.hasActiveRequirement(RequirementTypeImpl.COMPETITION_POINTS)) {
            return;
        }

        for(LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.COMPETITION_POINTS)) {
            entity.addRequirementProgress(r, member, (int) e.getPoints());
        }
    }

    @EventHandler
    public void onPetLevelUp(PetLevelUpEvent e) {
        PlayerLevelMember member = Members.getMember(e.getMember(), PlayerLevelMember.class);

        if(member == null) {
            return;
        }

        for(LevelEntity entity : member.getActiveLevelEntities()) {
            handlePetLevelUp(e, member, entity);
        }
    }

    /**
     * Each pet level-up advances every LEVEL_PETS requirement. Which pet levelled up, or to what
     * level, is not checked.
     */
    private void handlePetLevelUp(PetLevelUpEvent e, PlayerLevelMember member, LevelEntity entity) {
        if(!entity.hasActiveRequirement(RequirementTypeImpl.LEVEL_PETS)) {
            return;
        }

        for(LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.LEVEL_PETS)) {
            entity.addRequirementProgress(r, member);
        }
    }

    /**
     * Credits several players for one boss death, instead of only the player who landed the last
     * hit.
     */
    @EventHandler
    public void onBossDeadEvent(BossDeadEvent e) {
        ActiveBoss boss = e.getBoss();

        // An event without a boss ends here, before sortOnDamage could be called on null.
        if(boss == null) {
            return;
        }

        // Sorting must come before the stream, so that limit(10) takes the first ten damagers in
        // the order sortOnDamage leaves them.
        boss.sortOnDamage();

        // Only the top 10 damagers get credit for the kill
        boss.getDamagers().stream().limit(10).forEach(damager -> {
            // Damagers are resolved by UUID rather than by entity. The return below leaves only
            // the lambda, so the stream moves on to the next damager.
            PlayerLevelMember member = Members.getMember(damager.getUuid(), PlayerLevelMember.class);

            if(member == null) {
                return;
            }

            for (LevelEntity entity : member.getActiveLevelEntities()) {
                handleKillBoss(e, member, entity);
            }
        });

    }

    /**
     * A requirement with a tier counts only bosses of that tier, compared by reference with !=; a
     * null tier counts any boss. The tier comes from the boss on the event.
     */
    private void handleKillBoss(BossDeadEvent e, PlayerLevelMember member, LevelEntity entity) {
        if (!entity.hasActiveRequirement(RequirementTypeImpl.KILL_BOSS)) {
            return;
        }

        for(LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.KILL_BOSS)) {
            LevelRequirementKillBoss bossReq = (LevelRequirementKillBoss) r;

            if (bossReq.getTier() != null) {
                if(bossReq.getTier() != e.getBoss().getBossType().getBossTier()) {
                    continue;
                }
            }

            entity.addRequirementProgress(r, member);
        }
    }

    /**
     * Fires after a mining block has been broken, and carries the mining block's type for
     * matching.
     */
    @EventHandler
    public void onPostMiningblockBreak(PostMiningblockBreakEvent e) {
        PlayerLevelMember member = Members.getMember(e.getMember(), PlayerLevelMember.class);

        if(member == null) {
            return;
        }

        for(LevelEntity entity : member.getActiveLevelEntities()) {
            handlePostMiningblockBreak(e, member, entity);
        }
    }

    /**
     * The requirement's block type is compared with equals against the mined block's type, so it
     * must not be null. Unlike most handlers here, there is no case where null means any type.
     */
    private void handlePostMiningblockBreak(PostMiningblockBreakEvent e, PlayerLevelMember member, LevelEntity entity) {
        if(!entity.hasActiveRequirement(RequirementTypeImpl.MINING_BLOCK_BREAK)) {
            return;
        }

        for(LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.MINING_BLOCK_BREAK)) {
            LevelRequirementMiningBlockBreak req = (LevelRequirementMiningBlockBreak) r;

            if(req.getBlockType().equals(e.getMiningBlockType())) {
                entity.addRequirementProgress(r, member);
            } 
        }
    } 

    @EventHandler
    public void onMobHeadCollect(MobHeadCollectEvent e) {
        PlayerLevelMember member = Members.getMember(e.getMember(), PlayerLevelMember.class);

        if(member == null) {
            return;
        }

        for(LevelEntity entity : member.getActiveLevelEntities()) {
            handleMobHeadCollect(e, member, entity);
        }
    }

    /**
     * A null mob type counts heads of any mob; otherwise it must equal the event's mob type. The
     * event amount is added, so redeeming 5 heads adds 5.
     */
    private void handleMobHeadCollect(MobHeadCollectEvent e, PlayerLevelMember member, LevelEntity entity) {
        if(!entity.hasActiveRequirement(RequirementTypeImpl.REDEEM_MOB_HEADS)) {
            return;
        }

        for(LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.REDEEM_MOB_HEADS)) {
            LevelRequirementRedeemMobHead req = (LevelRequirementRedeemMobHead) r;

            MobType mobType = req.getMobType();

            if(mobType != null && !mobType.equals(e.getMobType())) {
                continue;
            }

            entity.addRequirementProgress(r, member, e.getAmount());
        }
    }

    @EventHandler
    public void onMobCoinsSpent(MobCoinsSpentEvent e) {
        PlayerLevelMember member = Members.getMember(e.getMember(), PlayerLevelMember.class);

        if(member == null) {
            return;
        }

        for(LevelEntity entity : member.getActiveLevelEntities()) {
            handleMobCoinsSpent(e, member, entity);
        }
    }

    /**
     * Spending mob coins feeds BUY_TRANSFER_ITEMS with the amount spent. Spending 300 coins adds
     * 300 to each such requirement.
     */
    private void handleMobCoinsSpent(MobCoinsSpentEvent e, PlayerLevelMember member, LevelEntity entity) {
        if (!entity.hasActiveRequirement(RequirementTypeImpl.BUY_TRANSFER_ITEMS)) {
            return;
        }

        for(LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.BUY_TRANSFER_ITEMS)) {
            entity.addRequirementProgress(r, member, e.getAmount());
        }
    }

    @EventHandler
    public void onMemberCollectMinion(MemberCollectMinionItemsEvent e) {
        PlayerLevelMember member = Members.getMember(e.getMember(), PlayerLevelMember.class);

        if(member == null) {
            return;
        }

        for(LevelEntity entity : member.getActiveLevelEntities()) {
            handleMemberCollectMinionItems(e, member, entity);
        }
    }

    /**
     * Progress is the sum of the stack sizes in the collected items whose type equals the
     * requirement's material. Example: stacks of 64 and 32 cobblestone plus 10 dirt give 96 to a
     * cobblestone requirement and 10 to a dirt one.
     */
    private void handleMemberCollectMinionItems(MemberCollectMinionItemsEvent e, PlayerLevelMember member, LevelEntity entity) {
        if(!entity.hasActiveRequirement(RequirementTypeImpl.COLLECT_MINION_ITEMS)) {
            return;
        }

        for(LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.COLLECT_MINION_ITEMS)) {
            LevelRequirementCollectMinionItems req = (LevelRequirementCollectMinionItems) r;

            // The count restarts at zero for each requirement, because each one may name a
            // different material.
            int count = 0;
            Material material = req.getMaterial();

            for(ItemStack item : e.getItems()) {
                Material type = item.getType();

                if(type == material) {
                    count += item.getAmount();
                }
            }

            // A total of zero skips the call, so collections that hold none of the material leave
            // that requirement untouched.
            if(count > 0) {
                entity.addRequirementProgress(r, member, count);
            }
        }
    }

    /**
     * The damager from the boss event is resolved to a member, so only the player who dealt the
     * hit is credited.
     */
    @EventHandler
    public void onBossTakeDamage(BossTakeDamageEvent e) {
        PlayerLevelMember member = Members.getMember(e.getDamager(), PlayerLevelMember.class);

        if(member == null) {
            return;
        }

        for(LevelEntity entity : member.getActiveLevelEntities()) {
            handleBossTakeDamage(e, member, entity);
        }
    }

    /**
     * The damage value is narrowed to int with a cast before it is added. A fractional hit such as
     * 7.9 is passed as 7, and a hit below 1 is passed as 0.
     */
    private void handleBossTakeDamage(BossTakeDamageEvent e, PlayerLevelMember member, LevelEntity entity) {
        if(!entity.hasActiveRequirement(RequirementTypeImpl.DAMAGE_BOSS)) {
            return;
        }

        for(LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.DAMAGE_BOSS)) {
            entity.addRequirementProgress(r, member, (int) e.getDamage());
        }
    }

    /**
     * Reads the killer of the player who died. The killed player gains nothing here.
     */
    @EventHandler
    public void onKill(PlayerDeathEvent e) {
        PlayerLevelMember member = Members.getMember((Entity) e.getEntity().getKiller(), PlayerLevelMember.class);

        if(member == null) {
            return;
        }

        for(LevelEntity entity : member.getActiveLevelEntities()) {
            handleKill(e, member, entity);
        }
    }

    /**
     * Fires after the move, so the player's current world is already the destination.
     */
    @EventHandler
    public void onWorldChange(PlayerChangedWorldEvent e) {
        PlayerLevelMember member = Members.getMember((Entity) e.getPlayer(), PlayerLevelMember.class);
        
        if(member == null) {
            return;
        }

        for(LevelEntity entity : member.getActiveLevelEntities()) {
            handleWorld(e, member, entity);
        }
    }

    /**
     * Requirements of the LevelRequirementEnterWorld class match the player's new world by name,
     * ignoring case, and a null world matches any. Other requirement classes under ENTER_WORLD get
     * an explicit 1 on every world change.
     */
    private void handleWorld(PlayerChangedWorldEvent e, PlayerLevelMember member, LevelEntity entity) {
        if(!entity.hasActiveRequirement(RequirementTypeImpl.ENTER_WORLD)) {
            return;
        }

        for(LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.ENTER_WORLD)) {
            if(r instanceof LevelRequirementEnterWorld) {
                LevelRequirementEnterWorld world = (LevelRequirementEnterWorld) r;

                if(world.getWorld() == null || world.getWorld().equalsIgnoreCase(e.getPlayer().getWorld().getName())) {
                    entity.addRequirementProgress(r, member);
                }
            } else {
                entity.addRequirementProgress(r, member, 1L);
            }
        }
    }

    /**
     * Each player kill adds an explicit 1 to every KILL_PLAYERS requirement, with no filter on the
     * victim.
     */
    private void handleKill(PlayerDeathEvent e, PlayerLevelMember member, LevelEntity entity) {
        if(!entity.hasActiveRequirement(RequirementTypeImpl.KILL_PLAYERS)) {
            return;
        }

        for(LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.KILL_PLAYERS)) {
            entity.addRequirementProgress(r, member, 1L);
        }
    }

    /**
     * Counts applying a custom enchantment book, which is separate from buying one (ENCHANT_BUY)
     * and from vanilla enchanting (ITEMS_ENCHANT).
     */
    @EventHandler
    public void onItemCustomEnchant(PlayerUseCustomEnchantmentBookEvent e) {
        PlayerLevelMember member = Members.getMember(e.getPlayer(), PlayerLevelMember.class);
        
        if(member == null) {
            return;
        }

        for(LevelEntity entity : member.getActiveLevelEntities()) {
            handleItemsCustomEnchant(member, entity);
        }
    }

    /**
     * Every ITEMS_CUSTOM_ENCHANT requirement advances, whatever book or item was involved.
     */
    private void handleItemsCustomEnchant(PlayerLevelMember member, LevelEntity entity) {
        if(entity.hasActiveRequirement(RequirementTypeImpl.ITEMS_CUSTOM_ENCHANT)) {
            for(LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.ITEMS_CUSTOM_ENCHANT)) {
                entity.addRequirementProgress(r, member);
            }
        }
    }

    /**
     * The owner is resolved by UUID through getOwner().getUniqueId() instead of by entity.
     */
    @EventHandler
    public void onEntityTame(EntityTameEvent e) {
        PlayerLevelMember member = Members.getMember(e.getOwner().getUniqueId(), PlayerLevelMember.class);

        if(member == null) {
            return;
        }

        for(LevelEntity entity : member.getActiveLevelEntities()) {
            handleEntityTame(member, entity, e.getEntityType());
        }
    }

    /**
     * A null entity type counts taming of any mob; otherwise the tamed type must be identical.
     * Requirements of other classes stored under TAME_MOBS are skipped by the instanceof check.
     */
    private void handleEntityTame(PlayerLevelMember member, LevelEntity entity, EntityType type) {
        if(entity.hasActiveRequirement(RequirementTypeImpl.TAME_MOBS)) {

            for(LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.TAME_MOBS)) {
                if(r instanceof LevelRequirementTameMobs) {
                    LevelRequirementTameMobs mobs = (LevelRequirementTameMobs) r;

                    if(mobs.getEntityType() == null || mobs.getEntityType() == type) {

                        entity.addRequirementProgress(r, member);
                    }
                }
            }
        }
    }

    /**
     * Furnace extraction is the point at which smelting is counted, not the moment the furnace
     * finishes an item.
     */
    @EventHandler
    public void onSmelt(FurnaceExtractEvent e) {
        PlayerLevelMember member = Members.getMember((Entity) e.getPlayer(), PlayerLevelMember.class);

        if(member == null) {
            return;
        }

        // Type and amount both come from the extraction. For example, taking out 12 IRON_INGOT
        // adds 12 to requirements for IRON_INGOT and to those with no material.
        Material mat = e.getItemType();
        int amount = e.getItemAmount();

        for(LevelEntity entity : member.getActiveLevelEntities()) {
            handleSmelt(member, entity, mat, amount);
        }
    }

    /**
     * Requirements of other classes under SMELT_ITEM are skipped by the instanceof check, so no
     * cast can fail here.
     */
    private void handleSmelt(PlayerLevelMember member, LevelEntity entity, Material mat, int amount) {
        if(entity.hasActiveRequirement(RequirementTypeImpl.SMELT_ITEM)) {
            for(LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.SMELT_ITEM)) {
                if(r instanceof LevelRequirementSmeltItem) {
                    LevelRequirementSmeltItem smeltItem = (LevelRequirementSmeltItem) r;
                    
                    if(smeltItem.getMaterial() == null || smeltItem.getMaterial() == mat) {
                        entity.addRequirementProgress(r, member, amount);
                    }
                }
            }
        }
    }

    @EventHandler
    public void onCraft(CraftItemEvent event) {
        PlayerLevelMember member = Members.getMember(event.getWhoClicked(), PlayerLevelMember.class);

        if(member == null) {
            return;
        }

        // Crafting without a recipe gives nothing to match against, so it is ignored.
        Recipe recipe = event.getRecipe();

        if(recipe == null) {
            return;
        }

        // The material is taken from the recipe's result, while the amount below is taken from the
        // stack in the clicked result slot.
        ItemStack result = recipe.getResult();

        // A null current item, or an action of NOTHING, means no item left the result slot, so
        // nothing is counted.
        if (event.getCurrentItem() == null || event.getAction() == InventoryAction.NOTHING)
            return;

        for(LevelEntity entity : member.getActiveLevelEntities()) {
            // The amount is the size of the current stack. For example, crafting sticks produces a
            // stack of 4 and adds 4.
            handleCraft(member, entity, result.getType(), event.getCurrentItem().getAmount());
        }
    }

    /**
     * Same structure as handleSmelt: instanceof filtering, then null material for any item or an
     * identical material, with the stack amount added.
     */
    private void handleCraft(PlayerLevelMember member, LevelEntity entity, Material mat, int amount) {
        if(entity.hasActiveRequirement(RequirementTypeImpl.CRAFT_ITEM)) {
            for(LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.CRAFT_ITEM)) {
                if(r instanceof LevelRequirementCraftItem) {
                    LevelRequirementCraftItem smeltItem = (LevelRequirementCraftItem) r;

                    if(smeltItem.getMaterial() == null || smeltItem.getMaterial() == mat) {
                        entity.addRequirementProgress(r, member, amount);
                    }
                }
            }
        }
    }

    /**
     * Booster activations carry the booster itself, which is needed for type filtering.
     */
    @EventHandler
    public void onBoosterActivate(BoosterActivateEvent e) {
        PlayerLevelMember member = Members.getMember(e.getMember(), PlayerLevelMember.class);
        
        if(member == null) {
            return;
        }

        Booster booster = e.getBooster();
        
        // A null booster ends the handler before any level entity is visited.
        if(booster == null) {
            return;
        }

        for(LevelEntity entity : member.getActiveLevelEntities()) {
            handleBooster(member, entity, booster);
        }
    }

    /**
     * Whether an activation counts is decided by the requirement's shouldCount, given the
     * booster's type. Each counted activation adds an explicit 1.
     */
    private void handleBooster(PlayerLevelMember member, LevelEntity entity, Booster booster) {
        if(!entity.hasActiveRequirement(RequirementTypeImpl.USE_BOOSTER)) {
            return;
        }

        for(LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.USE_BOOSTER)) {
            if(r instanceof LevelRequirementUseBooster) {
                LevelRequirementUseBooster useBooster = (LevelRequirementUseBooster) r;

                if(useBooster.shouldCount(booster.getBoosterType())) {
                    entity.addRequirementProgress(r, member, 1L);
                }
            }
        }
    }

    /**
     * Each mystery man purchase is counted once, whatever item was bought.
     */
    @EventHandler
    public void onMemberPurchasesMysteryManItem(MemberPurchasesMysteryManItemEvent e) {
        PlayerLevelMember member = Members.getMember(e.getMember(), PlayerLevelMember.class);

        if(member == null) {
            return;
        }

        for(LevelEntity entity : member.getActiveLevelEntities()) {
            handleOnMemberPurchasesMysteryManItem(member, entity);
        }
    }

    /**
     * Every BUY_MYSTERYMAN_ITEM requirement gains an explicit 1 per purchase.
     */
    private void handleOnMemberPurchasesMysteryManItem(PlayerLevelMember member, LevelEntity entity) {
        if(!entity.hasActiveRequirement(RequirementTypeImpl.BUY_MYSTERYMAN_ITEM)) {
            return;
        }

        for(LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.BUY_MYSTERYMAN_ITEM)) {
            entity.addRequirementProgress(r, member, 1L);
        }
    }

    @EventHandler
    public void onMemberSellItem(MemberSellItemEvent e) {
        PlayerLevelMember member = Members.getMember(e.getMember(), PlayerLevelMember.class);

        if(member == null) {
            return;
        }

        // Both totals are read once and reused for all level entities.
        double totalSellPrice = e.getTotalSellPrice();
        int totalItems = e.getTotalItems();

        for(LevelEntity entity : member.getActiveLevelEntities()) {
            // The total sell price is cast to long, which drops the fraction. Selling for 249.99
            // adds 249 to ITEM_SELL_WORTH.
            handleMemberSellItem(member, entity, (long) totalSellPrice, totalItems);
        }
    }

    /**
     * One sale can feed two types: worth goes to ITEM_SELL_WORTH and the item count goes to
     * ITEM_SELL.
     */
    private void handleMemberSellItem(PlayerLevelMember member, LevelEntity entity, long worth, int totalItems) {
        // ITEM_SELL_WORTH is credited on every sale event with an active requirement, even when
        // the worth is 0.
        if(entity.hasActiveRequirement(RequirementTypeImpl.ITEM_SELL_WORTH)) {
            for(LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.ITEM_SELL_WORTH)) {
                entity.addRequirementProgress(r, member, worth);
            }
        }

        // ITEM_SELL is credited only when at least one item was sold, so an empty sale adds
        // nothing to it.
        if(totalItems > 0) {
            if (entity.hasActiveRequirement(RequirementTypeImpl.ITEM_SELL)) {
                for (LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.ITEM_SELL)) {
                    entity.addRequirementProgress(r, member, totalItems);
                }
            }
        }
    }
}
