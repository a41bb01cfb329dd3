/*
 * Handles /coinflipstats (alias cfstats) by opening a menu of the caller's coin flip totals. Each
 * configured stats item is built with placeholders filled from the member's CoinFlipMemberData and
 * placed in its configured slot, and items left null are skipped.
 */
package net.syneren.common.modules.modules.coinflip;

import net.syneren.common.commands.core.Command;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.jartex.coinflip.flip.enums.FlipType;
import net.jartex.coinflip.flip.enums.FlipTypeAction;

public class CoinFlipStatsCommand extends Command<CoinFlipMember> {

    private final CoinFlipModule module;

    public CoinFlipStatsCommand(CoinFlipModule module) {
        super("coinflipstats");

        addAliases("cfstats");

        this.module = module;
    }

    @Override
    public void onPlayerCommand(CoinFlipMember member, String label, String[] args) {
        openCoinflipStats(member);
    }

    public void openCoinflipStats(CoinFlipMember member) {
        SynerenMenu<CoinFlipMember> menu = new SynerenMenu<>("Coin Flip Statistics", 3);

        CoinFlipSettings settings = module.getSettings(CoinFlipSettings.class);
        for (ConfigItem item : new ConfigItem[]{settings.getWinItem(), settings.getLostItem()}) {
            if (item == null) continue;
            PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();

            // Adds two placeholders per flip type, keyed by the lowercased enum constant name
            // while the totals are looked up by getName(). A constant FOO gives {win_foo} and
            // {lost_foo}, each formatted by a fresh action from the type's supplier, and a type
            // with no recorded total shows as 0.
            for (FlipType value : FlipType.values()) {
                placeholderBuilder.append("{win_" + value.name().toLowerCase() + "}", ((FlipTypeAction) value.getActionSupplier().get()).format(member.getCoinFlipMemberData().getWinnings().getOrDefault(value.getName(), 0L).longValue()));
                placeholderBuilder.append("{lost_" + value.name().toLowerCase() + "}", ((FlipTypeAction) value.getActionSupplier().get()).format(member.getCoinFlipMemberData().getLosings().getOrDefault(value.getName(), 0L).longValue()));
            }

            ItemBuilder itemBuilder = ItemBuilder.of(item, placeholderBuilder.getPlaceholders());
            menu.setItem(item.getSlot(), itemBuilder);
        }

        menu.openMenu(member);
    }
}
