/*
 * Runs the sand bot feature of a plugin module. On enable it loads settings, registers the admin
 * command and the listeners, reads each bot from its own JSON file in a sandbots data folder into
 * the bots list, and starts a repeating SandBotTick task. On disable it writes every bot back to
 * disk and cancels that task. A chunk-load listener re-binds armor stands to loaded bots by
 * location and deletes unclaimed stands named as sand bots. Menus let a member toggle, fund,
 * withdraw from or pick up a bot, and page through a faction's bots; shift-click transactions park
 * a pending entry in the setup map keyed by player UUID.
 */
package net.syneren.common.modules.modules.sandbot;

import com.cryptomorin.xseries.XSound;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonObject;
import com.massivecraft.factions.Faction;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.sandbot.sign.SandBotSignChange;
import net.syneren.common.modules.modules.sandbot.sign.v1_8_SignChangeHandler;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.StringUtil;
import net.syneren.common.utils.TransactionType;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.item.ItemNames;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.page.Pagination;
import net.syneren.common.utils.version.NMSVersion;

import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

public class SandBotModule extends CommonModule {
    private SandBotSettings settings;

    /**
     * Every loaded bot. It is filled from disk in onEnable and saved back in onDisable, and
     * fromId, the chunk listener and the overview menu each scan it linearly.
     */
    private final List<SandBot> bots = Lists.newArrayList();
    /**
     * Bots currently running. The pickup click removes a bot from this list as well as calling
     * remove on the bot itself.
     */
    private final List<SandBot> activeBots = Lists.newArrayList();

    /**
     * Pending deposit or withdrawal per player, recorded when the money item is shift-clicked. A
     * second shift-click by the same player replaces the earlier entry.
     */
    private final Map<UUID, SandBotSetup> setup = Maps.newHashMap();

    private File dataDirectory;
    private BukkitTask botTick;

    /**
     * Static flag set true as the last step of onEnable and false in onDisable, so code without a
     * module reference can check whether the module is running.
     */
    public static boolean ENABLED = false;

    /**
     * Only assigned on 1.8 server versions and null on all others. When it is null, shift-click
     * transactions fall back to a chat prompt message instead of a sign GUI.
     */
    private SandBotSignChange signChange;


    @Override
    public ModuleConfig setupConfig() {
        return new SandBotConfig(this);
    }


    @Override
    public void onEnable() {
        // Clears the list so enabling again does not add a second copy of each bot read from disk.
        this.bots.clear();
        // Settings must exist before loadConfig runs, because loadConfig calls settings.load().
        this.settings = new SandBotSettings(this);
        this.loadConfig();

        this.registerCommand(new SandBotModuleCommand(this));
        this.registerListener(new SandBotListener(this));
        if (NMSVersion.getCurrent() == NMSVersion.v1_8_R3
                || NMSVersion.getCurrent() == NMSVersion.v1_8_R1
                || NMSVersion.getCurrent() == NMSVersion.v1_8_R2) {
            this.signChange = new v1_8_SignChangeHandler();
        }

        // On each chunk load, every armor stand is compared with every loaded bot's stored entity
        // location. The loop does not stop at the first match, so several bots recorded at the
        // same spot would all bind to the same stand.
        this.registerListener(new Listener() {
            @EventHandler(priority = EventPriority.LOW)
            public void onChunkLoad(ChunkLoadEvent e) {
                for (Entity entity : e.getChunk().getEntities()) {
                    if (entity instanceof ArmorStand) {
                        boolean foundAttatchedBot = false;
                        for (SandBot sandBot : bots) {
                            ArmorStand armorStand = (ArmorStand) entity;
                            LazyLocation lazyLocation = LazyLocation.of(armorStand.getLocation(), true);
                            if (lazyLocation.equals(sandBot.getEntity().getLocation())) {
                                // A match tags the stand with the bot id under the sand bot
                                // metadata key and stores the live stand object and its UUID on
                                // the bot's entity.
                                Metadata.provideForEntity(entity).put(SandBotEntity.SANDBOT_KEY, sandBot.getId());
                                sandBot.getEntity().setArmorStand(armorStand);
                                sandBot.getEntity().setEntityId(armorStand.getUniqueId());
                                foundAttatchedBot = true;
                            }
                        }
                        // A stand no bot claims is deleted when its stripped custom name contains
                        // "sand bot" in any letter case. For example, a stand named "Sand Bot
                        // (Tier 1)" is removed, while an unnamed stand is left alone.
                        if (!foundAttatchedBot && entity.getCustomName() != null) {
                            String name = Util.strip(entity.getCustomName());
                            if (name != null && name.toLowerCase().contains("sand bot")) {
                                entity.remove();
                            }
                        }
                    }
                }
            }
        });

        // Each bot has one JSON file in the sandbots subfolder, and the folder is created on first
        // run.
        File dir = new File(DataFolder.get(), "sandbots");
        if (!dir.exists()) dir.mkdir();
        this.dataDirectory = dir;
        File[] files = this.dataDirectory.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                // loadBot returns null for files that are not .json or fail to parse, and those
                // are skipped.
                SandBot bot = loadBot(file);
                try {
                    if (bot != null) {
                        this.bots.add(bot);
                    }
                } catch (Exception ignored) {

                }
            }
        }
        // Runs SandBotTick every tick after a 20-tick delay, which is about one second at the
        // normal server rate.
        this.botTick = Core.getScheduler().runTaskTimer(new SandBotTick(this), 20, 1L);
        this.log("Loaded " + this.bots.size() + " owned SandBots");
        ENABLED = true;
        this.log("enabled");
    }

    /**
     * Parses a .json file into a bot through SandBot.deserialize. Read or parse errors are printed
     * and reported as null, so one bad file does not stop the other files from loading.
     */
    private SandBot loadBot(File file) {
        if (file.getName().endsWith(".json")) {
            try {
                try (InputStreamReader reader = IOUils.createReader(file)) {
                    JsonObject object = GsonProvider.readObject(reader);
                    return SandBot.deserialize(object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Writes the bot to <id>.json in the data directory, replacing any earlier file. Errors are
     * printed and swallowed, so a failure for one bot does not stop onDisable from saving the
     * rest.
     */
    public void save(SandBot bot) {
        try (OutputStreamWriter writer = IOUils.createWriter(new File(this.dataDirectory.getAbsolutePath() + File.separator + bot.getId().toString() + ".json"))) {
            GsonProvider.writeElement(writer, bot.serialize());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadConfig() {
        this.settings.load();
    }

    /**
     * Linear search by bot id; returns null when no loaded bot has that id.
     */
    public SandBot fromId(UUID uuid) {
        for (SandBot bot : this.bots) {
            if (bot.getId().equals(uuid)) {
                return bot;
            }
        }
        return null;
    }


    /**
     * Builds the bot item from the configured template and fills in the type's display name, the
     * block name and the radius. The amount is clamped to at least 1, so 0 or -3 both give a
     * single item.
     */
    public ItemStack getBotItem(SandBotType sandBotType, int amount) {
        ItemBuilder itemBuilder = ItemBuilder.of(this.getSettings().getBotItem());
        PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder()
                .append("{sandbot_type_displayname}", sandBotType.getDisplayName())
                .append("{sandbot_blocktype}", ItemNames.lookup(this.getSettings().getSandBotBlock()))
                .append("{sandbot_radius}", sandBotType.getRadius());
        if (this.getSettings().getBotItem().getPlayerhead() != null) {
            itemBuilder.setSkullOwnerNMS(this.getSettings().getBotItem().getPlayerhead());
        }
        itemBuilder.setName(Util.placeholder(this.getSettings().getBotItem().getName(), placeholderBuilder.getPlaceholders()));
        itemBuilder.setLore(this.getSettings().getBotItem().getLore(), placeholderBuilder);
        itemBuilder.setAmount(Math.max(1, amount));
        return itemBuilder.toItemStack();
    }

    /**
     * Renders each type's item at amount 1 and compares it with isSimilar, which ignores stack
     * size, so a stack of five bots still matches. The first matching type wins, and null means
     * the item is not a bot.
     */
    public SandBotType fromItem(ItemStack itemStack) {
        for (SandBotType sandBotType : this.getSettings().getTypes()) {
            ItemStack botItem = this.getBotItem(sandBotType, 1);
            if (botItem.isSimilar(itemStack)) {
                return sandBotType;
            }
        }
        return null;
    }

    /**
     * The update handler rebuilds the placeholders and every button each time menu.update() runs.
     * Balance and on/off state therefore stay current after each click, and the enable or disable
     * button is chosen from isActive at that moment.
     */
    public void openSandBot(Member member, SandBot sandBot, Faction faction) {
        SynerenMenu<Member> menu = this.settings.getMenu(member, "menu");
        menu.setUpdateHandler(() -> {
            PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder()
                    .append("{sandbot_type_displayname}", sandBot.getType().getDisplayName())
                    .append("{sandbot_blocktype}", ItemNames.lookup(this.getSettings().getSandBotBlock()))
                    .append("{sandbot_radius}", sandBot.getType().getRadius())
                    .append("{sandbot_balance}", Util.format(sandBot.getBalance()))
                    .append("{sandbot_deposit}", Util.format(this.settings.getFastDeposit()))
                    .append("{sandbot_withdraw}", Util.format(this.settings.getFastWithdraw()));

            if (!sandBot.isActive()) {
                menu.addMenuClick(ItemBuilder.of(this.settings.getEnableBotItem(), placeholderBuilder.getPlaceholders()).toItemStack(), (type) -> {
                    // If the bot's armor stand is missing or dead, the click only closes the menu
                    // and changes nothing.
                    if (sandBot.getEntity().getArmorStand() == null || sandBot.getEntity().getArmorStand().isDead()) {
                        member.closeInventory();
                    } else {
                        // The cooldown is checked only when turning a bot on; turning it off is
                        // always allowed.
                        if (sandBot.isOnCooldown()) {
                            member.msg("&c&l(!)&c This Sand Bot is cooling down. Please try again later.");
                            return;
                        }
                        sandBot.toggle(this);
                        menu.update();
                        member.playSound(XSound.ENTITY_EXPERIENCE_ORB_PICKUP);
                    }
                }, this.settings.getEnableBotItem().getSlot());
            } else {
                menu.addMenuClick(ItemBuilder.of(this.settings.getDisableBotItem(), placeholderBuilder.getPlaceholders()).toItemStack(), (type) -> {
                    if (sandBot.getEntity().getArmorStand() == null || sandBot.getEntity().getArmorStand().isDead()) {
                        member.closeInventory();
                    } else {
                        sandBot.toggle(this);
                        menu.update();
                        member.playSound(XSound.UI_BUTTON_CLICK);
                    }
                }, this.settings.getDisableBotItem().getSlot());
            }

            // manage money
            menu.addMenuClick(ItemBuilder.of(this.settings.getMoneyBotItem(), placeholderBuilder.getPlaceholders()).toItemStack(), (type) -> {
                if (sandBot.getEntity().getArmorStand() == null || sandBot.getEntity().getArmorStand().isDead()) {
                    member.closeInventory();
                } else {
                    if (type.isLeftClick()) {
                        // Deposits are refused when no sand bot hook is registered, not only when
                        // the hook denies permission.
                        if (Core.getHooksManager().getSandBotHook() == null || !Core.getHooksManager().getSandBotHook().canDepositSandBotMoney(member)) {
                            member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
                            this.settings.sendMessage(member, "deposit-noperms");
                            return;
                        }
                        // A plain left click moves the fixed fast-deposit amount from the member
                        // to the bot. For example, with a fast deposit of 1000 and a bot balance
                        // of 500, the member pays 1000 and the bot ends at 1500.
                        if (!type.isShiftClick()) {
                            double quick = this.getSettings().getFastDeposit();
                            if (!member.hasMoney(quick)) {
                                member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
                                this.settings.sendMessage(member, "deposit-notenough");
                                return;
                            }
                            member.removeMoney(quick);
                            sandBot.setBalance(sandBot.getBalance() + quick);
                            member.playSound(XSound.ENTITY_EXPERIENCE_ORB_PICKUP);
                            menu.update();
                        } else {
                            // A shift-click records the pending transaction and closes the menu.
                            // The sign GUI opens only when a sign handler exists and "using-signs"
                            // is true in the config; otherwise the deposit-start message is sent.
                            this.setup.put(member.getUniqueId(), new SandBotSetup(sandBot, TransactionType.DEPOSIT));
                            member.closeInventory();
                            if (this.signChange != null && this.getConfig().getBoolean("using-signs", false)) {
                                this.signChange.openSignGUI(member.getPlayer(), sandBot);
                            } else {
                                this.settings.sendMessage(member, "deposit-start");
                            }
                        }
                    } else if (type.isRightClick()) {
                        if (Core.getHooksManager().getSandBotHook() == null || !Core.getHooksManager().getSandBotHook().canWithdrawSandBotMoney(member)) {
                            member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
                            this.settings.sendMessage(member, "withdraw-noperms");
                            return;
                        }
                        if (!type.isShiftClick()) {
                            double quick = this.getSettings().getFastWithdraw();
                            // A withdrawal needs the bot's balance to be at least the fast amount.
                            // For example, a balance of 800 with a fast withdraw of 1000 is
                            // refused, while exactly 1000 is allowed and leaves 0.
                            if (!(sandBot.getBalance() >= quick)) {
                                member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
                                this.settings.sendMessage(member, "withdraw-notenough");
                                return;
                            }
                            member.addMoney(quick);
                            sandBot.setBalance(sandBot.getBalance() - quick);
                            member.playSound(XSound.ENTITY_EXPERIENCE_ORB_PICKUP);
                            menu.update();
                        } else {
                            // Same pending-transaction flow as the shift-click deposit, but typed
                            // as a withdrawal.
                            this.setup.put(member.getUniqueId(), new SandBotSetup(sandBot, TransactionType.WITHDRAW));
                            member.closeInventory();
                            if (this.signChange != null && this.getConfig().getBoolean("using-signs", false)) {
                                this.signChange.openSignGUI(member.getPlayer(), sandBot);
                            } else {
                                this.settings.sendMessage(member, "withdraw-start");
                            }
                        }
                    }
                }
            }, this.settings.getMoneyBotItem().getSlot());
            // The info item only displays placeholder values, and clicking it does nothing.
            menu.addMenuClick(ItemBuilder.of(this.settings.getInfoBotItem(), placeholderBuilder.getPlaceholders()).toItemStack(), (type) -> {
            }, this.settings.getInfoBotItem().getSlot());
            menu.addMenuClick(ItemBuilder.of(this.settings.getPickupBotItem(), placeholderBuilder.getPlaceholders()).toItemStack(), (type) -> {
                // Permission is checked against the faction passed to openSandBot. If the stand is
                // gone, the click returns silently without closing the menu.
                if (Core.getHooksManager().getSandBotHook() == null || !Core.getHooksManager().getSandBotHook().canPickupSandBot(member, faction)) {
                    member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
                    this.settings.sendMessage(member, "pickup-noperms");
                    return;
                }
                if (sandBot.getEntity().getArmorStand() == null || sandBot.getEntity().getArmorStand().isDead()) {
                    return;
                }
                // Removes the bot and drops it from the active list, then gives back one item of
                // the same type. The hook is told the bot's balance at pickup so it can act on
                // that amount.
                sandBot.remove(this, true);
                this.getActiveBots().remove(sandBot);
                Util.giveItemStack(member, this.getBotItem(sandBot.getType(), 1));
                member.playSound(XSound.UI_BUTTON_CLICK);
                member.closeInventory();
                if (Core.getHooksManager().getSandBotHook() != null) {
                    Core.getHooksManager().getSandBotHook().onSandBotRemoval(sandBot.getBalance(), faction);
                }
            }, this.settings.getPickupBotItem().getSlot());
        });
        member.openInventory(menu);
    }

    /**
     * Collects the bots whose faction owner matches the faction's id, paged by the menu's slot
     * count. Each page button reopens this method with a new page number and a new menu.
     */
    public void openBotsOverview(Member member, Faction fac, int page) {
        SynerenMenu<Member> menu = new SynerenMenu<>(fac.getTag() + " Sand Bots", 6);
        Pagination<SandBot> sandBots = new Pagination<>(menu.slots.length);
        for (SandBot sandBot : this.getBots()) {
            if (sandBot.getFactionOwner() != null && sandBot.getFactionOwner().equals(fac.getId())) {
                sandBots.add(sandBot);
            }
        }
        menu.setUpdateHandler(() -> {
            if (sandBots.isEmpty()) {
                // With no owned bots, only the configured no-bots item is shown and no page
                // buttons are added.
                menu.setItem(this.settings.getNoBotsItem().getSlot(), ItemBuilder.of(this.settings.getNoBotsItem()));
            } else {
                for (SandBot sandBot : sandBots.getPage(page)) {
                    PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder()
                            .append("{sandbot_type_displayname}", sandBot.getType().getDisplayName())
                            .append("{sandbot_blocktype}", ItemNames.lookup(this.getSettings().getSandBotBlock()))
                            .append("{sandbot_radius}", sandBot.getType().getRadius())
                            .append("{sandbot_balance}", Util.format(sandBot.getBalance()))
                            .append("{sandbot_deposit}", Util.format(this.settings.getFastDeposit()))
                            .append("{sandbot_withdraw}", Util.format(this.settings.getFastWithdraw()))
                            .append("{sandbot_world}", StringUtil.capitalizeFirstLetter(sandBot.getLocation().getWorldName()))
                            .append("{sandbot_xcoord}", sandBot.getLocation().getBlockX())
                            .append("{sandbot_ycoord}", sandBot.getLocation().getBlockY())
                            .append("{sandbot_zcoord}", sandBot.getLocation().getBlockZ())
                            .append("{sandbot_status}", sandBot.isActive() ? "&aEnabled" : "&cDisabled");

                    ItemBuilder itemBuilder = ItemBuilder.of(this.settings.getBotItem());
                    itemBuilder.setLore(this.settings.getBotMenuLore(), placeholderBuilder);
                    itemBuilder.setName(Util.placeholder(this.settings.getBotItem().getName(), placeholderBuilder.getPlaceholders()));

                    // Each bot on the page goes into the first empty menu slot in list order, and
                    // clicking it opens that bot's own menu.
                    menu.addMenuClick(itemBuilder.toItemStack(), (type) -> this.openSandBot(member, sandBot, fac), menu.firstEmpty(menu.slots));
                }
                if (sandBots.isNextPage(page)) {
                    // In a six-row menu of 54 slots, the next button sits at slot 50 and the
                    // previous button at slot 48.
                    menu.addMenuClick(new ItemBuilder(Material.STONE_BUTTON).setName("&a&lNext Page &a▶"), (type) -> {
                        member.playSound(XSound.UI_BUTTON_CLICK, 3, 0);
                        this.openBotsOverview(member, fac, page + 1);
                    }, menu.getInventory().getSize() - 4);
                }
                if (sandBots.isPrevious(page)) {
                    menu.addMenuClick(new ItemBuilder(Material.STONE_BUTTON).setName("&a◀ &lPrevious Page"), (type) -> {
                        member.playSound(XSound.UI_BUTTON_CLICK, 3, 0);
                        this.openBotsOverview(member, fac, page - 1);
                    }, menu.getInventory().getSize() - 6);
                }
            }
        });
        menu.openMenu(member);
    }

    /**
     * Removes the bot's JSON file if it exists. The bot is not removed from the bots list here, so
     * the caller must also drop it or onDisable will write the file again.
     */
    public void deleteFile(SandBot bot) {
        File file = new File(this.getDataDirectory(), bot.getId().toString() + ".json");
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onDisable() {
        // Every bot in the list is saved, active or not, before the tick task is stopped.
        for (SandBot bot : this.bots) {
            this.save(bot);
        }
        if (this.botTick != null) {
            this.botTick.cancel();
        }
        ENABLED = false;
        this.log("disabled");
    }

    public SandBotSettings getSettings() {
        return this.settings;
    }

    public List<SandBot> getBots() {
        return this.bots;
    }

    public List<SandBot> getActiveBots() {
        return this.activeBots;
    }

    public Map<UUID, SandBotSetup> getSetup() {
        return this.setup;
    }

    public File getDataDirectory() {
        return this.dataDirectory;
    }

    public BukkitTask getBotTick() {
        return this.botTick;
    }

    public SandBotSignChange getSignChange() {
        return this.signChange;
    }

}
