/*
 * Registers kit categories and individual Essentials kits in two static lists, then intercepts kit
 * commands so that players see inventory menus built from those lists instead of the command's own
 * output. A kit command opens one of two menus. With no matching argument it opens the main menu,
 * which holds the categories, the kits flagged for it and the configured decoration items. When
 * the first argument names a category, that category's menu opens. Clicking a kit either claims it
 * through giveKit, which checks permission or player level, cooldown and cost before handing
 * delivery to KitMeta.handleGiveKit, or shows an Essentials preview. Kits and categories must be
 * added before a command arrives, because the menus read the lists when they open.
 */
package net.syneren.common.modules.modules.kitmenu.handlers;

import com.earth2me.essentials.Kit;
import com.earth2me.essentials.User;
import com.earth2me.essentials.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.kitmenu.KitMenuModule;
import net.syneren.common.modules.modules.kitmenu.KitMenuStatistics;
import net.syneren.common.modules.modules.kitmenu.kit.KitMeta;
import net.syneren.common.modules.modules.kitmenu.kit.KitType;
import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelMember;
import net.syneren.common.utils.StringUtil;
import net.syneren.common.utils.TitleAPI;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.plugin.EssAPI;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

public class KitHandler implements Listener {

    /**
     * Registered kits, shared by all instances. The main menu shows the kits flagged for it, and
     * each category menu shows the kits whose type is that exact KitType object, compared by
     * reference.
     */
    public static ArrayList<KitMeta> kits = new ArrayList<>();
    /**
     * Categories, each shown as a button in the main menu and matched by name, ignoring case,
     * against a command's first argument.
     */
    public static ArrayList<KitType> allKits = new ArrayList<>();
    /**
     * Set by the most recently constructed handler and returned by getKitHandler.
     */
    private static KitHandler kitHandler;
    private final KitMenuModule module;

    public KitHandler(KitMenuModule module) {
        this.module = module;
        kitHandler = this;
        module.registerListener(this);
    }

    public KitMeta addKit(String kitName, ConfigItem item, KitType type) {
        return this.addKit(kitName, item, type, false);
    }

    public KitMeta addKit(String kitName, Material icon, KitType type) {
        return this.addKit(kitName, icon, type, false);
    }

    /**
     * Registers the kit only if Essentials knows a kit of that name; otherwise it logs the miss
     * and returns null. Names aren't checked for duplicates, so adding the same kit twice lists it
     * twice.
     */
    public KitMeta addKit(String kitName, ConfigItem item, KitType type, boolean mainGui) {
        boolean success = EssAPI.getEss().getKits().getKit(kitName) != null;
        if (success) {
            KitMeta kitMeta = new KitMeta(kitName, item, type, mainGui);
            kits.add(kitMeta);
            return kitMeta;
        } else {
            Logger.log("Kit '" + kitName + "' not found!");
        }
        return null;
    }

    /**
     * Same existence check as the ConfigItem variant, but the icon comes from a bare material and
     * the slot stays -1, so the main menu places this kit in the first free slot.
     */
    public KitMeta addKit(String kitName, Material icon, KitType type, boolean mainGui) {
        boolean success = EssAPI.getEss().getKits().getKit(kitName) != null;
        if (success) {
            KitMeta kitMeta = new KitMeta(kitName, icon, type, mainGui);
            kits.add(kitMeta);
            return kitMeta;
        } else {
            Logger.log("Kit '" + kitName + "' not found!");
        }
        return null;
    }

    /**
     * Tries to build the category from the "kits" section of the config. If that throws, it builds
     * one from the given icon and slot instead, adds that to allKits as well, and returns null
     * rather than the added type.
     */
    public KitType addAllKit(Config config, ItemStack icon, String kitName, int slot) {
        try {
            try {
                ConfigItem item = new ConfigItem(config.getConfigurationSection("kits"), kitName);
                KitType kittypes = new KitType(kitName, item);
                allKits.add(kittypes);
                return kittypes;
            } catch (Exception e) {
                KitType kittypes = new KitType(icon, kitName, slot);
                allKits.add(kittypes);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Linear search by name, ignoring case; returns null when nothing matches.
     */
    public KitType getAllKit(String name) {
        for (KitType kittypes : allKits)
            if (kittypes.getName().equalsIgnoreCase(name))
                return kittypes;
        return null;
    }

    /**
     * Runs at highest priority and skips events that are already cancelled, so other listeners can
     * block the command first.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onCommandPreprocess(PlayerCommandPreprocessEvent e) {
        if (module.isDisableKitsMenu())
            return;

        Member member = Members.getMember(e.getPlayer());
        if (member == null) return;
        // For example, "/kits vip" splits to ["/kits", "vip"], and "vip" is then looked up as a
        // category name.
        String[] args = e.getMessage().split(" ");
        if (!isValidCommand(args)) return;
        if (!member.hasPermission("essentials.kit")) return;
        // An operator who is sneaking and passes an argument gets the normal command and bypasses
        // the menu.
        if (args.length > 1 && member.isOp() && member.isSneaking()) return;
        if (args.length > 1) {
            // A category match opens that category's menu without returning to the main menu on
            // close. Any other argument, including an actual kit name, falls through to the main
            // menu.
            KitType type = allKits.stream().filter(kitType -> kitType.getName().equalsIgnoreCase(args[1])).findAny().orElse(null);
            if (type != null) {
                e.setCancelled(true);
                openKitMenu(member, type, false);
                return;
            }
        }
        e.setCancelled(true);
        openKitMenu(member);
    }

    /**
     * The lowercased first token must both start and end with a slash plus one of these names. So
     * "/KIT" and "/ekits" pass, while "/kitty" and "/essentials:kit" do not.
     */
    private boolean isValidCommand(String[] args) {
        String[] cmds = new String[]{"kit", "ekit", "kits", "ekits"};

        for (String cmd : cmds)
            if (args[0].toLowerCase().startsWith("/" + cmd) && args[0].toLowerCase().endsWith("/" + cmd))
                return true;

        return false;
    }

    private void openKitMenu(Member member) {
        // The item count is every category plus every main-menu kit. When no fixed-gui-size is
        // set, the row count is one more than Util.fitLines gives for that count, capped at six.
        int size = allKits.size();
        for (KitMeta kit : kits)
            if (kit.isMainGui())
                size++;

        int sizeGui = module.getConfig().getInt("fixed-gui-size", -1);
        SynerenMenu<Member> menu = new SynerenMenu<>
                (module.getTitle(), (sizeGui != -1) ? sizeGui : Math.min(6, Util.fitLines(size) + 1));

        // Category buttons go in at their configured slots before any kits. A kit with slot -1
        // therefore takes the first slot still empty after the categories and after every earlier
        // kit.
        allKits.forEach(kit -> {
            menu.addMenuClick(kit.getIcon().clone(), type -> openKitMenu(member, kit), kit.getSlot());
        });

        kits.forEach(kit -> {
            if (kit.isMainGui()) {
                menu.addMenuClick(getKitIcon(member, kit).clone(), t -> {
                    // A left click claims the kit only when it is marked claimable. Any other
                    // click, or any click on a non-claimable kit, closes the menu and shows the
                    // Essentials preview.
                    if (t.isLeftClick() && kit.isClaimAble()) {
                        menu.closeInventory(member, false);
                        giveKit(member, kit.getKitName(), kit);
                    } else {
                        menu.closeInventory(member, false);
                        try {
                            EssAPI.displayKit(member, menu, kit.getKitName());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, kit.getSlot() == -1 ? menu.firstEmpty(menu.slots) : kit.getSlot());
            }
        });

        // Decoration items from the module config are placed last. On click, an item with commands
        // makes the member send each command as chat; an item without commands is a plain item.
        for (ConfigItem item : module.getDummyItemList()) {
            ItemBuilder builder = ItemBuilder.of(item);
            List<String> commands = item.getCommands();

            if (commands == null || commands.isEmpty()) {
                menu.setItem(item.getSlot(), builder);
                continue;
            }

            menu.addMenuClick(builder, type -> commands.forEach(member::chat), item.getSlot());
        }

        menu.openMenu(member);
    }

    /**
     * Opens a category menu from the main menu, so closing it returns the member there.
     */
    private void openKitMenu(Member member, KitType type) {
        openKitMenu(member, type, true);
    }

    /**
     * The title is the capitalized category name when no title is set, otherwise the title plus "
     * Kits". The size asks Util.fitLines for room for the kits plus 18.
     */
    private void openKitMenu(Member member, KitType type, boolean openMainMenuOnClose) {
        if (type == null) return;
        int size = 0;
        for (KitMeta kitm : kits) if (kitm.getType() == type) size++;

        SynerenMenu<Member> menu = new SynerenMenu<>((type.getTitle() == null) ? (StringUtil.capitalizeFirstLetter(type.getName())) : type.getTitle() + " Kits", Util.fitLines(size + 18));

        // Kits fill from slot 10 in list order. For example, the eighth kit lands at 19, because i
        // jumps from 17 to 19. That is the only jump, so the fifteenth kit goes to 26 and later
        // kits continue straight on from there.
        int i = 10;
        for (KitMeta kitm : kits)
            if (kitm.getType() == type) {

                menu.addMenuClick(getKitIcon(member, kitm).clone(), type1 -> {
                    // Unlike the main menu, any left click here tries to claim the kit, whether or
                    // not it is marked claimable.
                    if (type1.isLeftClick()) {
                        menu.closeInventory(member, false);
                        giveKit(member, kitm.getKitName(), kitm);
                    } else {
                        menu.closeInventory(member, false);
                        try {
                            EssAPI.displayKit(member, menu, kitm.getKitName());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, i);

                // skip the border slots to stay inside the framed area
                i++;
                if (i == 17) i = i + 2;
            }

        // The close handler, when requested, reopens the main menu.
        if (openMainMenuOnClose) menu.setCloseHandler(e -> openKitMenu(member));
        menu.openMenu(member);
    }

    private void giveKit(Member member, String kitName) {
        giveKit(member, kitName, null);
    }

    /**
     * A null KitMeta is refused as an unknown kit before any other check runs.
     */
    private void giveKit(Member member, String kitName, @Nullable KitMeta kitMeta) {
        if (kitMeta == null) {
            member.msgPrefix("&c", "This kit does not exist.");
            return;
        }

        try {
            // If a level requirement is set, the permission check only applies when the member has
            // no level data. A member who has that permission but no level data skips the level
            // comparison; no stored level counts as level 0.
            if (kitMeta.getNeededLevel() != -1) {
                PlayerLevelMember playerLevelMember = Members.getMember(member, PlayerLevelMember.class);
                if (playerLevelMember == null && !member.hasPermission("essentials.kits." + kitName)) {
                    Util.msg(member, "{prefix}You do not have permission!");
                    return;
                }
                if (playerLevelMember != null && (playerLevelMember.getLevelData().getLevel() == null ? 0 : playerLevelMember.getLevelData().getLevel()) < kitMeta.getNeededLevel()) {
                    member.msgPrefix("&c", "Your Player Level is not high enough to claim this kit.");
                    return;
                }
            } else if (!member.hasPermission("essentials.kits." + kitName)) {
                Util.msg(member, "{prefix}You do not have permission!");
                return;
            }

            // The nextUse values are read as codes. -99 is a lookup error, -1 means a one-time kit
            // was already used, a positive value is a cooldown end passed to
            // DateUtil.formatDateDiff, and 0 lets the claim proceed.
            User user = EssAPI.getUser(member);
            // The Essentials kit is looked up by lowercased name. Here it is used only for the
            // cost check, the claim time and the charge; the items themselves come from
            // handleGiveKit.
            Kit kit = new Kit(kitName.toLowerCase(), EssAPI.getEss());
            long nextUse = EssAPI.getNextUse(member, kitName);
            if (nextUse == -99) {
                Util.msg(member, "{prefix}Something went wrong, try later again!");
                return;
            }
            if (nextUse == -1) {
                Util.msg(member, "{prefix}You already used this kit!");
                return;
            }
            if (nextUse > 0) {
                Util.msg(member, "{prefix}Cooldown over in " + DateUtil.formatDateDiff(nextUse) + "!");
                return;
            }

            // The steps run in order: check cost, record claim time, then charge. A kit the member
            // can't afford is refused with the check's message, so nothing is recorded or charged.
            try {
                kit.checkAffordable(user);
            } catch (Exception e) {
                Util.msg(member, "{prefix}" + e.getMessage());
                return;
            }
            kit.setTime(user);
            kit.chargeUser(user);


            if (kitMeta == null) {
                EssAPI.giveKit(member, kitName);
                TitleAPI.sendTitle(member, "", "&fReceived&c " + StringUtil.capitalizeFirstLetter(kitName) + "&f kit.",
                        10, 40, 10);
                KitMenuStatistics.addKitRedeemed(kitName);
                return;
            }

            // The title, the statistics and the delivery of items or a voucher all happen in
            // KitMeta.
            kitMeta.handleGiveKit(member);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a per-player icon from the kit's icon with status lore added, each line colored
     * through Util.color and attributes hidden.
     */
    private ItemStack getKitIcon(Player p, KitMeta kitm) {
        ItemBuilder item = new ItemBuilder(kitm.getIcon());

        String kitName = kitm.getKitName();
        long use = 0;
        try {
            use = EssAPI.getNextUse(p, kitName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<String> tempLore = new ArrayList<>();
        // The status line appears only for claimable kits and depends on the kit permission alone,
        // not on player level. The preview hint is always the last line.
        if (kitm.isClaimAble()) {
            if (!p.hasPermission("essentials.kits." + kitName))
                tempLore.add("&cYou do not have permission!");
            else if (use == 0) tempLore.add("&eClick to redeem this kit!");
            else if (use == -1) tempLore.add("&cYou already used this kit!");
            else if (use == -99) tempLore.add("&cError!");
            else tempLore.add("&cCooldown over in " + DateUtil.formatDateDiff(use) + "!");
            tempLore.add("");
        }
        tempLore.add("&7Right click to preview kit.");
        List<String> lore = new ArrayList<>();
        for (String s : tempLore) {
            lore.add(Util.color(s));
        }
        item.addLoreLines(lore);
        return item.hideAttributes().toItemStack();
    }

    /**
     * Returns the handler constructed last, or null before any handler has been constructed.
     */
    public static KitHandler getKitHandler() {
        return kitHandler;
    }

}
