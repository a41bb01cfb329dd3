package net.syneren.common.modules.modules.mcmmo.banknotes;

import com.cryptomorin.xseries.XSound;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import net.syneren.common.Core;
import net.syneren.common.events.MemberInteractEvent;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.mcmmo.manager.McmmoMember;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

public class McMMOBankNote implements Listener {

    /**
     * Package-private so McMMOBanknoteCommand can use the same metadata key for its creation
     * delay.
     */
    static final String MCMMO_BANK_NOTE_CREATE_DELAY = "McmmoBanknoteDelayCreate";

    private static final String MCMMO_BANK_NOTE_USE_DELAY = "McmmoBanknoteDelayUse";

    /**
     * The value must stay on the first lore line, because both isMcmmoBanknote and getCredits read
     * only index 0.
     */
    static ItemStack getMcmmoBanknote(double worth, String signer) {
        return Item.getItem(Material.PAPER, 1, "&e&lBank Note&7 (Right Click)&1", Arrays.asList(
                "&6Value: &f" + Util.format(worth) + " mcmmo credits",
                "&6Signer: &f" + signer));
    }


    @EventHandler
    private void onInteractEvent(MemberInteractEvent e) {
        ItemStack item = e.getItem();

        if (!isMcmmoBanknote(item)) {
            return;
        }

        McmmoMember member = Members.getMember(e.getMember(), McmmoMember.class);

        if (member == null) {
            return;
        }

        // Rejects a use when getLastTicked for the use key reports 500 or less.
        if (member.getLastTicked(MCMMO_BANK_NOTE_USE_DELAY) <= 500) {
            member.msg("&c&l(!)&c Slow down redeeming banknotes, SHIFT + RIGHT CLICK to redeem all banknotes in your hand.");
            return;
        }

        // The timestamp is stored before the credit check, so a rejected note still restarts the
        // delay.
        member.setMetadata(MCMMO_BANK_NOTE_USE_DELAY, new FixedMetadataValue(Core.getPlugin(), System.currentTimeMillis()));

        int credits = getCredits(item);

        // Notes whose value cannot be parsed come back as 0 and are refused here.
        if (credits < 1) {
            member.msg("&c&l(!)&c You cannot use this bank note.");
            return;
        }

        int amount = item.getAmount();

        // Sneaking with a stack of 2 to 64 redeems the whole stack; three notes of 1,000 give
        // 3,000 credits.
        if (member.isSneaking() && amount > 1 && amount < 65) {
            int stackCredits = credits * amount;
            member.clearHand();
            member.addMcmmoCredits(stackCredits);
            member.msg("&a&l+ " + Util.format(stackCredits) + " mcmmo credits" + " (" + amount + " x " + Util.format(credits) + ")");
        } else {
            // Otherwise only a single note is taken, through Item.removeItem.
            member.setItemInHand(Item.removeItem(item));
            member.addMcmmoCredits(credits);
            member.msg("&a&l+ " + Util.format(credits) + " mcmmo credits");
        }

        member.playSound(XSound.ENTITY_PLAYER_LEVELUP, 1, 1);
    }

    private int getCredits(ItemStack item) {
        int money = 0;
        List<String> lore = item.getItemMeta().getLore();

        List<String> fakeLore = Collections.singletonList("&6Value: &f{value} mcmmo credits");

        String value = "";
        int i = 0;

        for (String l : fakeLore) {
            l = Util.strip(Util.color(l));
            String lo = Util.strip(lore.get(i));
            if (l.contains("{value}")) {
                String[] b = l.split(Pattern.quote("{value}"));
                if (b.length >= 1) {
                    value = lo.replace(b[0], "");
                }

                if (b.length >= 2) {
                    value = value.replace(b[1], "");
                }
            }
            i++;
        }

        // Commas are removed and everything from the first dot onward is dropped, so "2,500.75"
        // becomes 2500; any text that is not an integer leaves money at 0.
        if (Util.isInteger(Util.strip(Util.color(value.replace(",", "").replaceAll("\\..*", ""))))) {
            money = Integer.parseInt(Util.strip(Util.color(value.replace(",", "").replaceAll("\\..*", ""))));
        }

        return money;
    }

    /**
     * Matches on paper, the colour-stripped display name and "mcmmo credits" in the first lore
     * line.
     */
    private boolean isMcmmoBanknote(ItemStack item) {
        return item != null
                && item.getType() == Material.PAPER
                && item.hasItemMeta()
                && item.getItemMeta().hasDisplayName()
                && Util.strip(item.getItemMeta().getDisplayName()).equals(Util.strip(Util.color("&e&lBank Note&7 (Right Click)")))
                && (item.getItemMeta().hasLore() && item.getItemMeta().getLore().get(0).contains("mcmmo credits"));
    }

}
