/*
 * Runs the quest feature: it reads quest definitions and an optional quest master shop from
 * config, hands out vouchers tagged with a quest key, and keeps each member's quest entity.
 * onEnable registers the voucher listener and commands, loads config and the shop, and restores
 * saved quest master data. When the quest master is enabled it also starts a repeating task that
 * rerolls the active shop offers once the local day changes. The static ENABLED flag is true
 * between onEnable and onDisable, and onEnableLater checks it before doing anything.
 */
package net.syneren.common.modules.modules.quests;

import com.google.common.collect.Lists;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import net.syneren.common.Core;
import net.syneren.common.core.MemberData;
import net.syneren.common.currency.core.Currency;
import net.syneren.common.currency.core.CurrencyModule;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelData;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.modules.modules.quests.command.QuestModuleCommand;
import net.syneren.common.modules.modules.quests.command.QuestsMemberCommand;
import net.syneren.common.modules.modules.quests.config.QuestsModuleConfig;
import net.syneren.common.modules.modules.quests.member.QuestsMember;
import net.syneren.common.modules.modules.quests.member.QuestsMemberData;
import net.syneren.common.modules.modules.quests.model.Quest;
import net.syneren.common.modules.modules.quests.model.QuestReward;
import net.syneren.common.modules.modules.quests.model.QuestsEntity;
import net.syneren.common.modules.modules.quests.questmaster.QuestMasterCommand;
import net.syneren.common.modules.modules.quests.questmaster.QuestMasterData;
import net.syneren.common.modules.modules.quests.questmaster.QuestMasterItem;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.nbt.SafeNBT;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class QuestsModule extends CommonModule implements Listener {

    /**
     * Shared by every instance; set true at the start of onEnable and false at the end of
     * onDisable.
     */
    public static boolean ENABLED = false;

    /**
     * Template for voucher items, assigned only when config has a quest-voucher section.
     */
    private ConfigItem questItem;

    private final List<Quest> quests = new ArrayList<>();

    private boolean usingQuestMaster;
    private QuestMasterData questMasterData;

    /**
     * Every shop offer parsed from quest-master.items; refreshQuestShop draws the entries of
     * activeQuestMasterItems from this list.
     */
    private final List<QuestMasterItem> questMasterItems = new ArrayList<>();

    private final List<QuestMasterItem> activeQuestMasterItems = new ArrayList<>();

    /**
     * Number of entries each refresh draws; stays 1 unless quest-master.max-items sets it while
     * the quest master is enabled.
     */
    private int maxQuestMasterItems = 1;

    @Override
    public ModuleConfig setupConfig() {
        return new QuestsModuleConfig(this);
    }

    @Override
    public void onEnable() {
        ENABLED = true;

        registerListener(new QuestVoucherListener(this), this);
        registerCommand(new QuestsMemberCommand(this), new QuestModuleCommand(this));

        // Config must load before the shop and before questMasterData.load, because loadConfig is
        // what creates questMasterData when quest-master.enabled is true.
        loadConfig();

        loadQuestShop();

        // Restores saved quest master state before any refresh reads or overwrites the last
        // refresh time.
        if (this.questMasterData != null)
            this.questMasterData.load();

        if (this.usingQuestMaster) {
            registerCommand(new QuestMasterCommand(this));

            // The task first runs after 100 ticks and then every 100 ticks off the main thread,
            // refreshing only when shouldQuestMasterRefresh agrees.
            registerTask(new BukkitRunnable() {
                @Override
                public void run() {
                    if (shouldQuestMasterRefresh())
                        refreshQuestShop();
                }
            }.runTaskTimerAsynchronously(Core.getInstance(), 100, 100));
        }

        // loadConfig has just emptied the active list, so this check always leads to a refresh
        // during startup.
        if (shouldQuestMasterRefresh())
            refreshQuestShop();
    }

    /**
     * An empty active list always calls for a refresh. Otherwise missing quest master data means
     * no refresh, and a stored time of zero or less counts as never refreshed.
     */
    public boolean shouldQuestMasterRefresh() {

        if ((this.activeQuestMasterItems.isEmpty()))
            return true;

        if (this.questMasterData == null)
            return false;

        long lastShopRefresh = this.questMasterData.getLastShopRefresh();

        if (lastShopRefresh <= 0)
            return true;

        LocalDateTime time = LocalDateTime.now();

        // Both times use the system time zone and are compared by day of year only; a refresh
        // stored at 23:50 on day 100 and checked at 00:05 on day 101 returns true.
        LocalDateTime thenTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(lastShopRefresh), ZoneId.systemDefault());

        return time.getDayOfYear() != thenTime.getDayOfYear();
    }

    @Override
    public void onDisable() {
        // questMasterData is non-null here, since loadConfig creates it whenever it sets
        // usingQuestMaster to true.
        if (this.usingQuestMaster)
            this.questMasterData.save();

        ENABLED = false;
    }

    @Override
    public void loadConfig() {
        // Both lists are cleared so a reload rebuilds the quests from scratch; the emptied active
        // list also makes the next refresh check return true.
        this.quests.clear();

        this.activeQuestMasterItems.clear();

        if (getConfig().contains("quest-voucher"))
            this.questItem = new ConfigItem(getConfig().getConfigurationSection("quest-voucher"), "item");

        // A new QuestMasterData is created on each load while the feature is on; with the feature
        // off, maxQuestMasterItems keeps its previous value.
        this.usingQuestMaster = getConfig().getBoolean("quest-master.enabled", false);

        if (this.usingQuestMaster) {
            this.questMasterData = new QuestMasterData();
            this.maxQuestMasterItems = getConfig().getInt("quest-master.max-items", 1);
        }

        if (getConfig().contains("quests")) {
            // loop through all quests
            for (String eventKey : getConfig().getConfigurationSection("quests").getKeys(false)) {
                // A failure anywhere in one quest is logged and only that quest is skipped, so the
                // other entries still load.
                try {
                    String name = getConfig().getString("quests." + eventKey + ".name");
                    Quest quest = new Quest();
                    quest.setKey(eventKey);
                    quest.setName(name);
                    quest.setDesc(getConfig().getStringList("quests." + eventKey + ".desc"));
                    quest.setRewards(Lists.newArrayList());
                    if (getConfig().contains("quests." + eventKey + ".rewards")) {
                        for (String reward : getConfig().getConfigurationSection("quests." + eventKey + ".rewards").getKeys(false)) {
                            String rewardName = getConfig().getString("quests." + eventKey + ".rewards." + reward + ".name");
                            String action = getConfig().getString("quests." + eventKey + ".rewards." + reward + ".reward");
                            // Chance defaults to 100 when a reward gives none.
                            double chance = getConfig().getDouble("quests." + eventKey + ".rewards." + reward + ".chance", 100D);

                            QuestReward questReward = new QuestReward(rewardName, action, chance);
                            quest.getRewards().add(questReward);
                        }
                    }

                    if (getConfig().contains("quests." + eventKey + ".timer")) {
                        quest.setTime(getConfig().getLong("quests." + eventKey + ".timer.time"));
                        // The unit name is uppercased to match TimeUnit constants, so minutes
                        // becomes MINUTES; an unknown name throws, and the outer catch drops the
                        // whole quest.
                        quest.setTimeUnit(TimeUnit.valueOf(getConfig().getString("quests." + eventKey + ".timer.time-unit").toUpperCase()));
                    }

                    List<LevelRequirement> requirements = Lists.newArrayList();

                    if (getConfig().contains("quests." + eventKey + ".requirements"))
                        for (String req : getConfig().getConfigurationSection("quests." + eventKey + ".requirements").getKeys(false)) {
                            try {
                                String reqPath = "quests." + eventKey + ".requirements." + req + ".";

                                if (getConfig().getString(reqPath + "type") == null) {
                                    Logger.red("No requirement type found for " + reqPath);
                                    continue;
                                }

                                // Only the text before the first space chooses the requirement
                                // type, while the whole section is still passed to loadFromConfig
                                // below.
                                RequirementType requirementType = RequirementTypeImpl.fromConfigPrefix(getConfig().getString(reqPath + "type").split(" ")[0]);

                                if (requirementType == null) {
                                    Logger.red("Invalid requirement type for quest " + eventKey + ". Type was " + getConfig().getString(reqPath + "type"));
                                    continue;
                                }

                                // A null instance is skipped without a log message, unlike a
                                // missing or unknown type.
                                LevelRequirement requirement = requirementType.getNewInstance(req);

                                if (requirement == null)
                                    continue;

                                // Each requirement reads its own section using the
                                // PlayerLevelModule instance; an exception here drops only this
                                // requirement, and the quest loads with the rest.
                                requirement.loadFromConfig(Core.getModuleManager().get(PlayerLevelModule.class), getConfig().getConfigurationSection("quests." + eventKey + ".requirements." + req));

                                requirements.add(requirement);
                            } catch (Exception ex) {
                                error("Could not load requirement " + req + " of quest " + eventKey);
                                ex.printStackTrace();
                            }
                        }

                    quest.setRequirements(requirements.toArray(new LevelRequirement[0]));

                    this.quests.add(quest);
                } catch (Exception ex) {
                    error("Could not load quest " + eventKey);
                    ex.printStackTrace();
                }
            }
        }

        log("Loaded " + this.quests.size() + " quests");
    }

    private void loadQuestShop() {

        // Rebuilds the full offer list; an entry whose currency name is unknown is logged and
        // skipped.
        this.questMasterItems.clear();

        if (!getConfig().contains("quest-master.items"))
            return;

        for (String key : getConfig().getConfigurationSection("quest-master.items").getKeys(false)) {
            String path = "quest-master.items." + key + ".";

            String currencyName = getConfig().getString(path + "currency");

            Currency<Member, Long> currency = Core.getModuleManager().get(CurrencyModule.class).getByName(currencyName);

            if (currency == null) {
                log("Currency " + currencyName + " does not exist.");
                continue;
            }

            // The section key is parsed as the offer's numeric id, which getQuestMasterItem
            // matches against.
            QuestMasterItem item = new QuestMasterItem(
                    Integer.parseInt(key),
                    getConfig().getString(path + "name"),
                    getConfig().getStringList(path + "lore"),
                    getConfig().getLong(path + "costs"),
                    currency
            );

            // Slot is -1 when none is configured.
            item.setSlot(getConfig().getInt(path + "slot", -1));
            item.getVouchers().addAll(getConfig().getStringList(path + "vouchers"));

            this.questMasterItems.add(item);
        }
        log("Loaded " + this.questMasterItems.size() + " Quest master shop items");
    }

    /**
     * Returns null for a member who is not a QuestsMember. Otherwise it creates the member's
     * QuestsEntity on first use and stores it in their data, so later calls return the same
     * instance. A member with no saved level data gets a new LevelData.
     */
    public QuestsEntity getOrCreateEventEntity(Member member) {
        QuestsMember m = Members.getMember(member, QuestsMember.class);

        if (m == null)
            return null;

        if (m.getQuestsMemberData().getEntity() == null) {
            QuestsEntity questsEntity = new QuestsEntity(this, m);
            LevelData levelData = m.getQuestsMemberData().getLevelData();
            questsEntity.setLevelData(levelData == null ? new LevelData() : levelData);
            m.getQuestsMemberData().setEntity(questsEntity);
        }

        return m.getQuestsMemberData().getEntity();
    }

    /**
     * Builds a voucher from the quest-voucher template, filling in {time} and {quest}. {reqs}
     * expands to one lore line for each line a requirement reports for this member. {rewards}
     * expands to one line per reward with its chance, so a chance of 25.0 reads (25.0% chance).
     */
    public ItemStack getQuestItem(QuestsEntity entity, QuestsMember member, Quest quest) {
        PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder()
                .append("{time}", DurationFormatter.LONG.formatMillis(quest.getTimeInMillis()))
                .append("{quest}", quest.getName());

        ItemBuilder itemBuilder = ItemBuilder.of(this.questItem, placeholderBuilder.getPlaceholders());

        itemBuilder.replaceLore("{reqs}", () -> {
            List<String> lore = new ArrayList<>();

            for (LevelRequirement requirement : quest.getRequirements())
                for (String req : requirement.getLore(entity, member))
                    lore.add(" &8▪ &a" + req);
            return lore.toArray(new String[0]);
        });

        itemBuilder.replaceLore("{rewards}", () -> {
            List<String> lore = new ArrayList<>();

            for (QuestReward reward : quest.getRewards()) {
                lore.add(" &8▪ &a" + reward.getDisplay() + " &7&o(" + reward.getChance() + "% chance)");
            }
            return lore.toArray(new String[0]);
        });

        ItemStack itemStack = itemBuilder.toItemStack();

        SafeNBT safeNBT = SafeNBT.get(itemStack);

        // This tag is what QuestVoucherListener.findQuestId reads back and passes to fromId.
        safeNBT.setString("questId", quest.getKey());

        return safeNBT.apply(itemStack);
    }

    /**
     * Linear search by id; null when no offer has that id.
     */
    public QuestMasterItem getQuestMasterItem(int id) {
        for (QuestMasterItem questMasterItem : this.questMasterItems) {
            if (questMasterItem.getId() == id)
                return questMasterItem;
        }
        return null;
    }

    /**
     * Keys match case-insensitively, so a tag of Mining finds a quest keyed mining; null when none
     * matches.
     */
    public Quest fromId(String id) {
        for (Quest quest : this.quests) {
            if (quest.getKey().equalsIgnoreCase(id))
                return quest;
        }
        return null;
    }

    /**
     * Does nothing unless the module is enabled; otherwise it gives the shop another chance to
     * refresh after startup.
     */
    @Override
    public void onEnableLater() {
        if (!ENABLED)
            return;

        if (shouldQuestMasterRefresh())
            refreshQuestShop();
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        QuestsMember member = Members.getMember((Entity) e.getPlayer(), QuestsMember.class);

        if (member == null)
            return;

        // A member whose active quest is no longer going has it reset when they join.
        if (!member.isActiveQuestGoing())
            member.resetActiveQuest();
    }

    /**
     * Rerolls the active offers. The stored list is reloaded from config if it is empty, then a
     * shuffled copy supplies maxQuestMasterItems random picks and the refresh time is recorded.
     * With no offers at all, the active list stays empty and no time is saved, so the next check
     * asks for a refresh again.
     */
    public void refreshQuestShop() {
        this.activeQuestMasterItems.clear();

        if (this.questMasterItems.isEmpty())
            loadQuestShop();

        if (!this.questMasterItems.isEmpty()) {
            ArrayList<QuestMasterItem> questMasterItems = new ArrayList<>(this.questMasterItems);

            Collections.shuffle(questMasterItems);

            // Each pass draws an index across the whole copy, so with max-items set to 3 exactly
            // three entries are added.
            for (int i = 0; i < this.maxQuestMasterItems; i++)
                this.activeQuestMasterItems.add(questMasterItems.get(new Random().nextInt(questMasterItems.size())));

            if (this.questMasterData != null)
                this.questMasterData.setLastShopRefresh(System.currentTimeMillis());

            log("Refreshed the quest master shop, " + this.activeQuestMasterItems.size() + " new items in shop.");
        }
    }

    @Override
    public Class<? extends MemberData> registerMemberData() {
        return QuestsMemberData.class;
    }

    public QuestMasterData getQuestMasterData() {
        return questMasterData;
    }

    /**
     * Returns the live list that refreshQuestShop clears and refills.
     */
    public List<QuestMasterItem> getActiveQuestMasterItems() {
        return activeQuestMasterItems;
    }

}
