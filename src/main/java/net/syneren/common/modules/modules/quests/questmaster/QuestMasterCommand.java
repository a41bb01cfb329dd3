/*
 * Opens a three-row "Quest Master" menu listing the module's active shop items, under the command
 * "questmaster" and its alias "questsmaster". The shop is refreshed first when it is empty or when
 * the module reports a refresh is due. Each item becomes a map icon whose lore is filled with the
 * next reset time, the daily limit, the purchases left and a formatted cost line. A click checks
 * the daily limit, then funds, then removal of the cost, each in a nested callback. Only after all
 * three succeed does it give a random voucher through a console command and update the member's
 * purchase counters.
 */
package net.syneren.common.modules.modules.quests.questmaster;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.syneren.common.commands.core.Command;
import net.syneren.common.currency.core.Currency;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.quests.QuestsModule;
import net.syneren.common.modules.modules.quests.member.QuestsMember;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.time.DurationFormatter;

public class QuestMasterCommand extends Command<QuestsMember> {

    private final QuestsModule module;

    public QuestMasterCommand(final QuestsModule module) {
        super("questmaster");
        addAliases("questsmaster");
        this.module = module;
    }

    @Override
    public void onPlayerCommand(final QuestsMember member, final String label, final String[] args) {
        final SynerenMenu<QuestsMember> menu = new SynerenMenu<>("Quest Master", 3);
        // The refresh runs before the icons are built, so the menu lists the refreshed set.
        if(module.getActiveQuestMasterItems().isEmpty() || module.shouldQuestMasterRefresh()){
            module.refreshQuestShop();
        }

        for(final QuestMasterItem activeQuestMasterItem : module.getActiveQuestMasterItems()){
            final ItemBuilder itemBuilder = new ItemBuilder(XMaterial.MAP.parseItem()).setName("&6&l" + activeQuestMasterItem.getName()).hideAttributes();
            final PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();
            // The next reset is added only when data exists. Its LocalDateTime is converted to
            // epoch millis through the system default zone.
            if(module.getQuestMasterData()!=null)
                placeholderBuilder.append("{next_reset}", DurationFormatter.LONG.formatDateDiffMillis(module.getQuestMasterData().getNextReset().atZone(ZoneOffset.systemDefault()).toInstant().toEpochMilli()));
            placeholderBuilder.add("{daily_limit}", member.getDailyQuestMasterPurchaseLimit());
            placeholderBuilder.add("{daily_limit_left}", member.getDailyQuestMasterPurchasesLeft());
            itemBuilder.setLore(activeQuestMasterItem.getLore(), placeholderBuilder);
            // {costs} is replaced by a single line: the cost is turned into a string, parsed into
            // the currency's number type for this member, then formatted.
            itemBuilder.replaceLore("{costs}", () -> {
                final List<String> lore = new ArrayList<>();
                final Currency<Member, ? extends Number> currency = activeQuestMasterItem.getCurrency();
                final Number parse = currency.parse(String.valueOf(activeQuestMasterItem.getCosts()), member);
                lore.add("&2▏ &7" + activeQuestMasterItem.getCurrency().formatUnchecked(parse));
                return lore.toArray(new String[0]);
            });
            // An item slot of -1 puts the icon in the menu's first empty slot; any other value is
            // used as given.
            menu.addMenuClick(itemBuilder.toItemStack(), clickType -> {
                // The limit is read at click time, not when the menu opens, so purchases made
                // while the menu is open are counted.
                if(member.getDailyQuestMasterPurchasesLeft() <= 0){
                    member.msg("&a&lQuest Master &2▏ &7You can not buy another Quest Voucher from me today, come back tomorrow!");
                    member.playSound(XSound.ENTITY_VILLAGER_NO);
                    return;
                }
                // Funds are checked before anything is removed, and the removal's own result is
                // checked again before any voucher is given.
                activeQuestMasterItem.getCurrency().hasEnoughCurrencyUnchecked(member, activeQuestMasterItem.getCosts(), result -> {
                    if(!result){
                        member.msg("&a&lQuest Master &2▏ &7You can not afford this.");
                        member.playSound(XSound.ENTITY_VILLAGER_NO);
                        return;
                   }
                    activeQuestMasterItem.getCurrency().removeCurrencyUnchecked(member, activeQuestMasterItem.getCosts(), success -> {
                        if(!success){
                            member.msg("&a&lQuest Master &2▏ &7Something went wrong, try again later.");
                            return;
                        }
                        // Picks one voucher at random; with three vouchers, nextInt(3) gives index
                        // 0, 1 or 2. The list must be non-empty, because nextInt(0) throws.
                        Util.console("adminquests give " + member.getName() + " " + activeQuestMasterItem.getVouchers().get(new Random().nextInt(activeQuestMasterItem.getVouchers().size())));
                        // Stores the purchase time and increments the purchase count on the
                        // member's quest data.
                        member.getQuestsMemberData().setLastQuestMasterPurchase(System.currentTimeMillis());
                        member.getQuestsMemberData().setQuestMasterPurchases(member.getQuestsMemberData().getQuestMasterPurchases()+1);
                        member.msg("&a&lQuest Master &2▏ &7Pleasure doing business with you. Good luck on your quest!");
                        member.closeInventory();
                        member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
                    });
                });
            },  activeQuestMasterItem.getSlot()==-1 ? menu.firstEmpty(menu.slots) : activeQuestMasterItem.getSlot());
        }
        // Opens the menu only after every icon and click handler has been added.
        menu.openMenu(member);
    }
}
