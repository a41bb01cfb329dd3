/*
 * Adds a confirmation step to ChestShop trades and a shared item-preview menu. When the ChestShop
 * plugin is enabled, the constructor registers this listener and the displayitem command.
 * signClick intercepts each shop transaction and cancels it unless the player has already
 * confirmed that exact sign. It then shows an accept/deny menu. Per-player state lives in a
 * ConfirmationInfo stored under CONFIRMATION_KEY in player metadata; the accept button marks it
 * confirmed for the most recently clicked sign. openInv builds the preview menu that
 * DisplayItemCommand also uses.
 */
package net.syneren.common.commands.commands.displayitem;

import com.Acrobot.Breeze.Utils.MaterialUtil;
import com.Acrobot.ChestShop.Events.PreTransactionEvent;
import com.Acrobot.ChestShop.Signs.ChestShopSign;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.settings.SettingMember;
import net.syneren.common.member.settings.settings.ConfirmationSetting;
import net.syneren.common.modules.modules.chestshop.ChestShopModule;
import net.syneren.common.utils.Color;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.helper.metadata.MetadataKey;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.item.ItemNames;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.menu.SynerenMenu;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * The raw SynerenMenu in openInv needs unchecked generic use.
 */
@SuppressWarnings("unchecked")
public class DisplayItem implements Listener
{
    /**
     * Metadata slot holding each player's ConfirmationInfo; signClick creates it on first use and
     * the accept button updates it.
     */
    private final MetadataKey<ConfirmationInfo> CONFIRMATION_KEY = MetadataKey.create("CHESTSHOP_CONFIRMATION", ConfirmationInfo.class);

    private ChestShopModule module;

    /**
     * Looks up the ChestShop module on first call and caches it in the field for later calls.
     */
    public ChestShopModule getModule()
    {
        if (module == null)
            module = Core.getModuleManager().get(ChestShopModule.class);
        return module;
    }

    /**
     * When ChestShop is absent, only a log line is written; neither the listener nor the command
     * is registered.
     */
    public DisplayItem()
    {
        if (!Bukkit.getPluginManager().isPluginEnabled("ChestShop"))
        {
            Logger.red("DisplayItem disabled because ChestShop is not found!");
            return;
        }
        Core.getInstance().registerListener(this);
        Core.getInstance().registerCommand(new DisplayItemCommand());
    }

    /**
     * Strips the buy/sell marker from a price line. If the line starts with b or s in any case, it
     * is lowercased, every occurrence of that letter is removed, and then every space is removed;
     * for example "B 10" becomes "10". Otherwise spaces are removed only when there is no colon,
     * so "10 : 5" is returned unchanged. A combined line such as "B 10:S 5" becomes "10:s5", which
     * does not parse as a number.
     */
    public static String removeBS(String result)
    {
        if (result.toLowerCase().startsWith("b"))
        {
            result = result.toLowerCase().replace("b", "");
            if (result.contains(" "))
                result = result.replace(" ", "");
        }
        else if (result.toLowerCase().startsWith("s"))
        {
            result = result.toLowerCase().replace("s", "");
            if (result.contains(" "))
                result = result.replace(" ", "");
        }
        else if (!result.contains(":"))
            if (result.contains(" "))
                result = result.replace(" ", "");
        return result;
    }

    /**
     * Opens a three-row menu with the item in the centre slot 13, the optional info item in slots
     * 9 and 17, and arrow heads in 11 and 15. The single skull stack and its meta are reused for
     * both arrows: the owner changes to the left arrow after the first setItem call.
     */
    public static void openInv(ItemStack item, Member p, ItemStack info)
    {
        SynerenMenu menu = new SynerenMenu<>(
                "Iteminfo: " + ItemNames.lookup(item),
                3
        );

        menu.setItem(13, item);

        if (info != null)
        {
            menu.setItem(9, info);
            menu.setItem(17, info);
        }

        ItemStack head1 = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
        SkullMeta skull1 = (SkullMeta) head1.getItemMeta();
        skull1.setOwner("MHF_ArrowRight");
        skull1.setDisplayName(" ");
        head1.setItemMeta(skull1);
        menu.setItem(11, head1);
        skull1.setOwner("MHF_ArrowLeft");
        head1.setItemMeta(skull1);
        menu.setItem(15, head1);

        menu.openMenu(p);
    }

    /**
     * LOWEST priority makes this handler run before the other handlers of this event, so it can
     * cancel the trade early. A transaction whose outcome is already OTHER is left alone.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void signClick(PreTransactionEvent e)
    {
        if (e.getTransactionOutcome() == PreTransactionEvent.TransactionOutcome.OTHER)
            return;

        Player p = e.getClient();
        Sign s = e.getSign();

        if (s == null)
            return;

        SettingMember member = Members.getMember(p, SettingMember.class);
        if (member == null)
            return;

        String name = p.getName();
        if (!ChestShopSign.isValid(s))
            return;

        String price = "undefined";

        // If the price line does not parse after removeBS, the menu lore shows "undefined".
        try
        {
        	price = Util.format(Double.parseDouble(removeBS(s.getLine(2))));
        }
        catch (Exception e1) {}

        if (s.getLine(0).equalsIgnoreCase(name))
            return;

        if (!member.getSetting(Core.getSettingManager().getSetting(ConfirmationSetting.class)))
            return;

        LazyLocation location = new LazyLocation(s.getLocation());

        // On first use both stored locations are this sign and confirmed is false, so the check
        // below cancels the trade and asks for confirmation.
        ConfirmationInfo info = Metadata.provideForPlayer(member).getOrPut(CONFIRMATION_KEY, () -> new ConfirmationInfo(s.getLocation(), s.getLocation(), false));
        // The clicked sign is recorded here so that the accept button can adopt it as the
        // confirmed location.
        info.setRecentLocation(location);

        // The trade goes through only when the player has confirmed and the confirmed sign is this
        // one. Clicking a different sign after confirming still asks again, because the locations
        // differ.
        if (info.isConfirmed() && info.getLocation().equals(location))
            return;

        // Cancelling stops this transaction, so after accepting the player must click the sign
        // again to actually trade.
        e.setCancelled(PreTransactionEvent.TransactionOutcome.OTHER);

        SynerenMenu<Member> menu = new SynerenMenu<>("Are you sure?", 3);

        menu.setItem(13, MaterialUtil.getItem(s.getLine(3)));

        ItemBuilder accept = new ItemBuilder(Color.LIME.getStainedGlassPane())
                .setName("&a&lACCEPT CONFIRMATION")
                .setLore(
                        "",
                        "  &e&l*&f Amount:&e " + s.getLine(1),
                        "  &e&l*&f Price:&e $" + price,
                        "  &e&l*&f Item:&e " + s.getLine(3),
                        "",
                        "  &7(Click to accept and sell / buy this item)"
                );

        // The accept button reads the info again from metadata, marks it confirmed and moves the
        // confirmed location to the recent one.
        menu.addMenuClick(accept, type -> {
            ConfirmationInfo info2 = Metadata.provideForPlayer(member).getOrNull(CONFIRMATION_KEY);

            if (info2 != null)
            {
                info2.setConfirmed(true);
                info2.setLocation(info2.getRecentLocation());
            }
            p.closeInventory();
        }, 11);

        ItemBuilder deny = new ItemBuilder(Color.RED.getStainedGlassPane())
                .setName("&c&lDENY CONFIRMATION")
                .setLore(
                        "",
                        "  &e&l*&f Amount:&e " + s.getLine(1),
                        "  &e&l*&f Price:&e $" + price,
                        "  &e&l*&f Item:&e " + s.getLine(3),
                        "",
                        "  &7(Click to deny and close this interface)"
                );
        // Deny changes no state, so the next click on this sign asks again.
        menu.addMenuClick(deny, type -> p.closeInventory(), 15);

        menu.openMenu(member);
    }
}
