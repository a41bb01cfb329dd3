/*
 * Models one redeemable class: its icon in a selection menu, a paged preview of its contents, and
 * the redeem flow that hands out its items. Contents come from a config section, an Essentials kit
 * name or Essentials item strings. The two Essentials sources are resolved lazily by getItems on
 * first use. Redeeming runs the permission check, then the cooldown check through
 * ClassMember.getNextUse, stamps the use time, gives items or a container voucher, updates the
 * claim count and statistics, and can save the member's class data asynchronously. A LEVELED class
 * type makes several methods cast this object to LeveledClass for per-level items, delays and
 * costs.
 */
package net.syneren.common.modules.modules.classes.entity;

import com.cryptomorin.xseries.XSound;
import com.earth2me.essentials.utils.DateUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import lombok.Getter;
import lombok.Setter;
import net.syneren.common.Core;
import net.syneren.common.core.ConfigIndexable;
import net.syneren.common.core.Nameable;
import net.syneren.common.database.DatabaseHelper;
import net.syneren.common.database.MemberDatabaseEntity;
import net.syneren.common.member.Members;
import net.syneren.common.member.core.CommonDataMember;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.classes.ClassesModule;
import net.syneren.common.modules.modules.classes.ClassesModuleSettings;
import net.syneren.common.modules.modules.classes.ClassesStatistics;
import net.syneren.common.utils.Color;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.TitleAPI;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.menu.interfaces.Menu;
import net.syneren.common.utils.plugin.EssAPI;
import net.syneren.common.utils.time.DurationFormatter;
import net.jartex.vouchers.JartexVouchersPlugin;
import net.jartex.vouchers.voucher.Voucher;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

@Setter
@Getter
public class Class implements Nameable, ConfigIndexable {

    /**
     * Identity key: equals and hashCode use only this, so it decides which entry a member's
     * class-data map finds.
     */
    private String index;
    private String name;
    private String kit;
    private String permission;
    /**
     * Cooldown between redemptions. getNextUse reads it as seconds with a fractional part, and a
     * negative value makes the class usable once.
     */
    private double delay;
    /**
     * Decides whether preview, cooldown and delay code cast this object to LeveledClass, so
     * LEVELED must only be set on LeveledClass instances or those casts fail.
     */
    private ClassType classType = ClassType.SINGLE;
    /**
     * The four icon templates are built with default lore the first time they are needed, then
     * cloned on each call.
     */
    private ItemBuilder disabledIcon;
    private ItemBuilder lockedIcon;
    private ItemBuilder unlockedIcon;
    private ItemBuilder cooldownIcon;
    private boolean disabled;
    /**
     * Default for the redeem flow: when true, giveItems tries a container voucher before the raw
     * items.
     */
    private boolean asContainer;
    /**
     * Null until built, either by the ConfigurationSection setter or by getItems from one of the
     * two Essentials sources below.
     */
    private List<ClassItemData> items;
    /**
     * Kit name. getItems checks it before essentialsItems, and giveItems hands the kit out
     * directly through EssAPI when no container is used.
     */
    private transient String essentialsKit;
    private transient List<String> essentialsItems;
    private ClassesModule module;
    /**
     * Cached voucher named after the class plus "Container". A failed lookup leaves it null, so it
     * is looked up again on the next give.
     */
    private Voucher container;

    /**
     * Builds the list only while items is null, so the Essentials source set at the first call
     * wins and later setter calls do not rebuild it. The kit name is checked before the item
     * strings, and the result is null when no source is set.
     */
    public List<ClassItemData> getItems() {
        if (items == null && essentialsKit != null) {
            try {
                items = new ArrayList<>();
                for (final ItemStack item : EssAPI.getItems(null, this.essentialsKit, true)) {
                    items.add(new ClassItemData(item));
                }
            } catch (Exception e) {
                // A failure disables the class and keeps whatever partial list was built, so the
                // build is not retried.
                e.printStackTrace();
                Logger.red("[Classes] Error with class: " + this.name + "(index: " + index + ")");
                this.disabled = true;
            }
        } else if (items == null && essentialsItems != null) {
            try {
                items = new ArrayList<>();
                for (ItemStack item : EssAPI.getItemsFromStrings(this.essentialsItems, null, true)) {
                    items.add(new ClassItemData(item));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.red("[Classes] Error with class: " + this.name + "(index: " + index + ")");
                this.disabled = true;
            }
        }
        return this.items;
    }

    /**
     * Only records the source; the items are resolved on the next getItems call while items is
     * still null.
     */
    public void setItems(String essentialsKit) {
        this.essentialsKit = essentialsKit;
    }

    public void setItems(List<String> essentialsItems) {
        this.essentialsItems = essentialsItems;
    }

    /**
     * Unlike the Essentials setters, this builds items at once from each child key of the section.
     * An entry whose config has commands gets them attached, which later makes giveItems run those
     * commands instead of giving the stack.
     */
    public void setItems(ConfigurationSection cfg) {
        try {
            items = new ArrayList<>();
            for (String item : cfg.getKeys(false)) {
                final ConfigItem configItem = new ConfigItem(cfg, item);
                final List<String> commands = configItem.getCommands();

                final ClassItemData data = new ClassItemData(ItemBuilder.of(configItem).toItemStack());
                if (commands != null) {
                    data.setCommands(commands);
                }
                items.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.red("[Classes] Error with class: " + name + "(index: " + index + ")");
            this.disabled = true;
        }
    }

    /**
     * Stores the current time in milliseconds as the member's last use; getNextUse adds the delay
     * to this value.
     */
    public void setTime(ClassMember member) {
        final Calendar time = new GregorianCalendar();
        member.setClassTimestamp(this, time.getTimeInMillis());
    }

    ItemBuilder getDisabledIcon(Member member) {
        if (disabledIcon == null) {
            disabledIcon = new ItemBuilder(Color.RED.getStainedGlassPane())
                    .setLore("",
                            "&cThis class is currently disabled.",
                            "",
                            "&c&lDISABLED");
        }

        // Cloning keeps the cached template free of the per-call name and placeholder values.
        final ItemBuilder icon = disabledIcon.clone();
        icon.setName("&e&l" + this.getName());
        icon.hideAttributes();
        return icon;
    }

    ItemBuilder getLockedIcon(Member member) {
        if (lockedIcon == null) {
            lockedIcon = new ItemBuilder(Color.RED.getStainedGlassPane())
                    .setLore("",
                            "&cYou do not have permission!",
                            "",
                            "&c&lLOCKED",
                            "&fUnlock at &6&n{store}",
                            "&7Right click to preview class.");
        }

        final ItemBuilder icon = lockedIcon.clone();
        final PlaceholderBuilder placeholders = new PlaceholderBuilder();

        placeholders.add("{player}", String.valueOf(member.getName()));
        placeholders.add("{store}", Core.getType().getStore());

        icon.setName("&e&l" + this.getName());
        // Placeholders are applied to the template lore: {player} becomes the member's name and
        // {store} the store value of the core type.
        icon.setLore(icon.getLore(), placeholders);
        icon.hideAttributes();
        return icon;
    }

    ItemBuilder getUnlockedIcon(Member member) {
        if (unlockedIcon == null) {
            unlockedIcon = new ItemBuilder(Color.PURLE.getStainedGlassPane())
                    .setLore("",
                            "&eClick to redeem this class!",
                            "",
                            "&a&lUNLOCKED",
                            "&7Right click to preview class.");
        }

        final ItemBuilder icon = unlockedIcon.clone();
        final PlaceholderBuilder placeholders = new PlaceholderBuilder();

        placeholders.add("{player}", String.valueOf(member.getName()));

        icon.setName("&e&l" + this.getName());
        icon.setLore(icon.getLore(), placeholders);
        icon.hideAttributes();
        return icon;
    }

    ItemBuilder getCooldownIcon(Member member, long use) {
        if (cooldownIcon == null) {
            cooldownIcon = new ItemBuilder(Color.ORANGE.getStainedGlassPane())
                    .setLore("",
                            "&cCooldown over in {cooldown}!",
                            "",
                            "&a&lUNLOCKED",
                            "&7Right click to preview class.");
        }

        final ItemBuilder icon = cooldownIcon.clone();
        final PlaceholderBuilder placeholders = new PlaceholderBuilder();

        placeholders.add("{player}", String.valueOf(member.getName()));
        // {cooldown} is filled by formatting the difference between now and the absolute next-use
        // timestamp.
        placeholders.add("{cooldown}", DateUtil.formatDateDiff(use));

        icon.setName("&e&l" + this.getName());
        icon.setLore(icon.getLore(), placeholders);
        icon.hideAttributes();
        return icon;
    }

    /**
     * Chooses the icon in priority order: disabled, then locked for a missing permission, then
     * unlocked when getNextUse returns 0, otherwise cooldown. getNextUse runs before the disabled
     * check, so for a leveled class it can add a level-1 data entry to the member even when the
     * class is disabled.
     */
    public ItemStack getIcon(ClassMember member) {
        final long use = member.getNextUse(this);

        if (this.isDisabled()) {
            return getDisabledIcon(member).toItemStack();
        }
        if (!member.hasPermission(this.permission)) {
            return getLockedIcon(member).toItemStack();
        }

        // Only a class that can be used right now is shown glowing.
        if (use == 0L) {
            final ItemBuilder clone = getUnlockedIcon(member).clone();
            return clone.addGlow().toItemStack();
        }

        return getCooldownIcon(member, use).toItemStack();
    }

    /**
     * Opens a view of the class contents at a given level; for leveled classes the list comes from
     * LeveledClass.getLevelItems. The previous and next buttons call this method again with the
     * level minus or plus one, and closing returns the member to the given parent menu.
     */
    public void openPreview(String className, ClassMember member, final Menu<ClassMember> menu, int level) {
        final List<ClassItemData> items = classType == ClassType.LEVELED ? ((LeveledClass) this).getLevelItems(level) : getItems();

        final Optional<ClassesModule> optional = Core.getModuleManager().getModule(ClassesModule.class);
        // Without the module nothing is shown, because the settings that supply the costs title
        // are unavailable.
        if (!optional.isPresent()) return;
        final ClassesModule module = optional.get();

        // Uses one row more than Util.fit(items.size()) / 9; that last row holds the navigation
        // bar filled below.
        final SynerenMenu<Member> i = new SynerenMenu<>("Previewing " + className + ": " + this.getName(), (Util.fit(items.size()) / 9) + 1);

        // Null stacks are skipped, and the rest fill the first free slots in order.
        for (final ClassItemData itemData : items) {
            final ItemStack item = itemData.getItem();
            if (item != null) i.getInventory().addItem(item);
        }

        // Overwrites the bottom row with gray panes. With 27 slots the bottom row is 18..26, the
        // book goes to 22 (size-5), previous to 20 (size-7) and next to 24 (size-3).
        for (int s = i.getSize() - 9; s < i.getSize(); s++) {
            i.setItem(s, new ItemBuilder(Color.GRAY.getStainedGlassPane()));
        }

        // The level view needs at least one level; a leveled class with none falls through to the
        // plain book.
        if (classType == ClassType.LEVELED && ((LeveledClass) this).getLevels().size() != 0) {
            final ItemBuilder b = new ItemBuilder(Material.BOOK).setName("&e" + className + " &e&l" + this.getName())
                    .addEnchantGlow(Enchantment.LUCK, 1)
                    .setLore("&7Showing Level &e" + level + "&7/" + ((LeveledClass) this).getLevels().size())
                    .addLoreLines("&7Cooldown: &e" + convertCooldown(level), "");

            // Level 1 is bought at the store, while higher levels list the upgrade costs from
            // LeveledClass.getCosts.
            if (level == 1) {
                b.addLoreLine(" &8▪ &6Buy at " + Core.getType().getStore());
            } else {
                b.addLoreLine(module.getSettings().getCostsTitle());
            }

            b.addLoreLines(((LeveledClass) this).getCosts(member, level));

            i.setItem(i.getSize() - 5, b.toItemStack());

            if (level != 1)
                i.addMenuClick(new ItemBuilder(Core.getCompatibilityAPI().getWoodenButton())
                                .setName("&a◀ &a&lPrevious Level").toItemStack(),
                        type -> {
                            // The close handler set below reopens the parent menu, so the member
                            // is put in the ignored-close set before another level is opened.
                            i.getIgnoredClose().add(member.getName());
                            openPreview(className, member, menu, level - 1);
                            member.playSound(XSound.UI_BUTTON_CLICK, 3.0F, 3.0F);
                        },
                        i.getSize() - 7);
            // Next appears only below the highest level and previous only above level 1, which
            // keeps the level within 1 to the level count.
            if (level < ((LeveledClass) this).getLevels().size())
                i.addMenuClick(new ItemBuilder(Core.getCompatibilityAPI().getWoodenButton())
                                .setName("&a&lNext Level &a▶").toItemStack(),
                        type -> {
                            i.getIgnoredClose().add(member.getName());
                            openPreview(className, member, menu, level + 1);
                            member.playSound(XSound.UI_BUTTON_CLICK, 3.0F, 3.0F);
                        },
                        i.getSize() - 3);
        } else {
            i.setItem(
                    i.getSize() - 5,
                    new ItemBuilder(Material.BOOK)
                            .setName("&e" + className + " &e&l" + this.getName())
                            .addEnchantGlow(Enchantment.LUCK, 1)
                            .addLoreLines(" &8▪ &7Cooldown: &e" + convertCooldown())
            );
        }

        // The close handler is installed after opening, and it reopens the parent menu whenever
        // the preview closes.
        i.openMenu(member);
        i.setCloseHandler(close -> menu.openMenu(member));
    }

    private String convertCooldown() {
        return convertCooldown(1);
    }

    /**
     * Level 1 is used for non-leveled classes. The chosen delay is truncated to a long and passed
     * to the long low-accuracy formatter.
     */
    private String convertCooldown(int level) {
        final long millis = (long) (classType == ClassType.LEVELED ? ((LeveledClass) this).getDelay(level) : getDelay());
        return DurationFormatter.LONG_LOW_ACCURACY.format(millis);
    }

    /**
     * Messages the member and returns false when the class permission is missing; clazz only
     * supplies the name shown in the purchase hint.
     */
    protected boolean doPermissionCheck(ClassesModuleSettings settings, Class clazz, ClassMember member) {
        if (!member.hasPermission(getPermission())) {
            member.msg("&c&l(!)&c You do not have unlocked this " + settings.getClassName().toLowerCase()
                    + "."
            );
            member.msg("&8► &7Get the &6" + clazz.getName() + " " + settings.getClassName() + "&7"
                    + " today at "
                    + "&6" + Core.getType().getStore()
                    + "."
            );
            return false;
        }
        return true;
    }

    /**
     * Interprets getNextUse: -1 is a one-time class already used, a positive value is the
     * timestamp when the cooldown ends, and 0 allows the redeem.
     */
    protected boolean doNextCheck(ClassMember member) {
        final long nextUse = member.getNextUse(this);
        if (nextUse == -1L) {
            member.msg("{prefix}You already used this kit!");
            return false;
        }
        if (nextUse > 0L) {
            member.msg("{prefix}Cooldown over in " + DateUtil.formatDateDiff(nextUse) + "!");
            return false;
        }
        return true;
    }

    protected void sendReceiveTitle(ClassesModuleSettings settings, ClassMember member) {
        TitleAPI.sendTitle(
                member,
                "",
                "&7Received&6 " + this.getName()
                        + "&7 " + settings.getClassName().toLowerCase() + ".",
                10, 40, 10
        );
    }

    /**
     * Gives the items without any checks, cooldown stamp or statistics; the boolean overload
     * chooses container delivery.
     */
    public void giveClass(ClassMember member) {
        giveItems(member, false);
    }

    public void giveClass(ClassMember member, boolean asContainer) {
        giveItems(member, asContainer);
    }

    /**
     * Full redeem path. Each failed check has already messaged the member, so returning is enough.
     */
    public void giveClass(ClassesModuleSettings settings, final ClassMember member) {
        //PERMISSION CHECK
        if (!doPermissionCheck(settings, this, member)) return;

        //TIME CHECK
        if (!doNextCheck(member)) return;

        //COOLDOWN UPDATE AND GIVING
        this.setTime(member);
        // The timestamp is stored before giving, so an exception while giving still leaves the
        // cooldown running.
        this.giveItems(member, isAsContainer());

        // setTime has just created the member's entry if it was missing, so the claim counter
        // normally advances here.
        final ClassData classData = member.getClassData().get(this);
        if (classData != null) classData.setClaimed(classData.getClaimed() + 1);


        //TITLE
        this.sendReceiveTitle(settings, member);

        //STATS
        ClassesStatistics.addClassRedeemed(this);

        //DATABASE
        if (module == null) module = Core.getModuleManager().get(ClassesModule.class);
        // Forced saving writes only the classes column, and only for members that already have a
        // user id. The JSON is produced inside the async task.
        if (module.getSettings().isForceSave()) {
            final CommonDataMember globalMember = Members.getMember(member, CommonDataMember.class);
            if (globalMember == null) return;
            // The database work runs off the main thread through the Bukkit scheduler, and SQL
            // errors are only printed.
            new BukkitRunnable() {
                @Override
                public void run() {
                    try (final Connection c = Core.getDatabaseHandler().getConnection()) {
                        if (globalMember.hasUserId()) {
                            DatabaseHelper.updateData(c,
                                    Core.getDatabaseHandler().getTable(),
                                    new MemberDatabaseEntity(globalMember),
                                    "classes", member.serializeClassData()
                            );
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }.runTaskAsynchronously(Core.getInstance());
        }
    }

    /**
     * For each entry, a non-empty command list replaces the item: each command runs from the
     * console with {player} replaced by the member's name. Entries whose stack is null are skipped
     * even when they have commands.
     */
    protected void giveItems(ClassMember member, List<ClassItemData> items) {
        for (final ClassItemData itemData : items) {
            final ItemStack item = itemData.getItem();

            if (item == null) continue;

            final List<String> commands = itemData.getCommands();
            if (commands == null || commands.isEmpty()) {
                member.giveItem(item);
            } else {
                for (Object o : itemData.getCommands()) {
                    Bukkit.dispatchCommand(
                            Bukkit.getConsoleSender(),
                            o.toString().replace("{player}", member.getName())
                    );
                }
            }
        }
    }

    /**
     * Delivery order is a container voucher when asContainer is set and one exists, otherwise the
     * Essentials kit by name, otherwise the built item list. Leveled classes look up a per-level
     * voucher on every call, for example class Knight at level 3 uses "KnightContainer-3", and
     * never use the cached container.
     */
    public void giveItems(ClassMember member, boolean asContainer) {
        // The plain container is looked up even for leveled classes and when asContainer is false.
        if (this.container == null) {
            this.container = JartexVouchersPlugin.getPlugin().getVoucher(this.getName() + "Container");
        }

        if (asContainer) {
            if (this instanceof LeveledClass) {
                Voucher leveledContainer = JartexVouchersPlugin.getPlugin().getVoucher(this.getName() + "Container" + "-" + member.getClassLevel(this));
                if (leveledContainer == null) {
                    if (this.essentialsKit != null) {
                        EssAPI.giveKit(member, this.essentialsKit);
                    } else {
                        this.giveItems(member, getItems());
                    }
                } else {
                    Util.giveItemStack(member, leveledContainer.getItem());
                }
            } else {
                if (this.container == null) {
                    if (this.essentialsKit != null) {
                        EssAPI.giveKit(member, this.essentialsKit);
                    } else {
                        this.giveItems(member, getItems());
                    }
                } else {
                    Util.giveItemStack(member, this.container.getItem());
                }
            }
        } else {
            if (this.essentialsKit != null) {
                EssAPI.giveKit(member, this.essentialsKit);
            } else {
                this.giveItems(member, getItems());
            }
        }
    }

    /**
     * Non-leveled classes have exactly one level.
     */
    public int getMaxLevel() {
        return 1;
    }

    /**
     * Equality uses the index and the exact runtime class. A Class and a LeveledClass with the
     * same index are different keys, while a reloaded instance with the same index still matches
     * stored member data.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Class clazz = (Class) o;
        return Objects.equals(index, clazz.index);
    }

    @Override
    public int hashCode() {
        return Objects.hash(index);
    }
}
