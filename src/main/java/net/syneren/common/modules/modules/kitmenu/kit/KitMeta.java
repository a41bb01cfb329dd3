/*
 * Describes one Essentials kit as it appears in the menus: its name, icon, category, main-menu
 * flag and slot, whether a left click may claim it, and an optional level requirement. KitHandler
 * reads these values when it builds menus and checks claims. It calls handleGiveKit once every
 * check has passed, to announce and deliver the kit.
 */
package net.syneren.common.modules.modules.kitmenu.kit;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.kitmenu.KitMenuStatistics;
import net.syneren.common.utils.StringUtil;
import net.syneren.common.utils.TitleAPI;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.plugin.EssAPI;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class KitMeta {

    private String kitName;
    private ItemStack icon;
    private KitType type;
    private boolean mainGui;
    /**
     * Defaults to false until set, so a left click in the main menu previews the kit rather than
     * claiming it.
     */
    private boolean claimAble;
    private int slot;
    /**
     * -1 means no level requirement, in which case KitHandler checks only the kit permission.
     */
    private int neededLevel = -1;

    public KitMeta(String kitName, Material icon, KitType type) {
        this(kitName, icon, type, false);
    }

    public KitMeta(String kitName, ConfigItem icon, KitType type) {
        this(kitName, icon, type, false);
    }

    /**
     * Names the icon after the kit in upper case, so "vip" becomes "&b&lVIP KIT". The slot stays
     * -1, so the main menu picks the first free slot.
     */
    public KitMeta(String kitName, Material icon, KitType type, boolean mainGui) {
        this.kitName = kitName;
        this.icon = new ItemBuilder(icon).setName("&b&l" + kitName.toUpperCase() + " KIT").toItemStack();
        this.type = type;
        this.mainGui = mainGui;
        this.slot = -1;
    }

    /**
     * Both the icon and the slot come from the config item.
     */
    public KitMeta(String kitName, ConfigItem icon, KitType type, boolean mainGui) {
        this.kitName = kitName;
        this.icon = ItemBuilder.of(icon).toItemStack();
        this.type = type;
        this.mainGui = mainGui;
        this.slot = icon.getSlot();
    }

    /**
     * Sends the title and counts the redemption before delivery, so both happen whichever way the
     * kit is delivered.
     */
    public void handleGiveKit(Member member) {
        TitleAPI.sendTitle(member, "", "&fReceived&c " + StringUtil.capitalizeFirstLetter(this.kitName) + "&f kit.",
                10, 40, 10);
        KitMenuStatistics.addKitRedeemed(kitName);

        // In a voucher category, a kit whose name does not contain "once" in any letter case is
        // sent as a console voucher command. For example, kit "vip" gives "vouchers give <player>
        // vipkit 1". Every other kit is handed over by Essentials directly.
        if (type.isGiveAsVoucher() && !StringUtils.containsIgnoreCase(kitName, "once")) {
            Util.console("vouchers give " + member.getName() + " " + this.kitName + "kit " + 1);
            return;
        }

        EssAPI.giveKit(member, kitName);
    }

    public String getKitName() {
        return kitName;
    }

    public ItemStack getIcon() {
        return icon;
    }

    public KitType getType() {
        return type;
    }

    public boolean isMainGui() {
        return mainGui;
    }

    public boolean isClaimAble() {
        return claimAble;
    }

    public int getSlot() {
        return slot;
    }

    public int getNeededLevel() {
        return neededLevel;
    }

    public void setKitName(String kitName) {
        this.kitName = kitName;
    }

    public void setIcon(ItemStack icon) {
        this.icon = icon;
    }

    public void setType(KitType type) {
        this.type = type;
    }

    public void setMainGui(boolean mainGui) {
        this.mainGui = mainGui;
    }

    public void setClaimAble(boolean claimAble) {
        this.claimAble = claimAble;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void setNeededLevel(int neededLevel) {
        this.neededLevel = neededLevel;
    }


}
