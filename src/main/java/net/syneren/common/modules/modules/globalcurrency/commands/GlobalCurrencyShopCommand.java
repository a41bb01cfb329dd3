package net.syneren.common.modules.modules.globalcurrency.commands;

import net.syneren.common.commands.core.Command;
import net.syneren.common.core.CoreUtils;
import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.modules.modules.globalcurrency.GlobalCurrencyModule;
import net.syneren.common.modules.modules.globalcurrency.models.ShopItemCategory;
import net.syneren.common.utils.Lang;

/**
 * Opens the shop, optionally at a category named in the first argument, with "goldshop" as an
 * alias.
 */
public class GlobalCurrencyShopCommand extends Command<GlobalMember> {
    private final GlobalCurrencyModule module;

    public GlobalCurrencyShopCommand(GlobalCurrencyModule module) {
        super("globalcurrencyshop");
        addAliases("goldshop");
        this.module = module;
    }

    /**
     * Executed when the command should be executed by a player.
     *
     * @param member the player sending the command.
     * @param label  the label of the command.
     * @param args   the arguments of the command.
     */
    @Override
    public void onPlayerCommand(GlobalMember member, String label, String[] args) {
        if (module.getSettings().isForceDisabled()) {
            // Sent whenever the shop is force-disabled.
            member.msg(Lang.INVALID_NUMBER);
            return;
        }
        if (args.length > 0) {
            String arg = args[0];
            // Unknown category names fall through to the main shop page.
            ShopItemCategory cat = CoreUtils.getNameable(arg, module.getCategories());
            if (cat != null) {
                module.getShop().open(member, cat);
                return;
            }
        }
        module.getShop().open(member);
    }
}
