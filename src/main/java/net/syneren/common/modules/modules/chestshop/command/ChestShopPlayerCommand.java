package net.syneren.common.modules.modules.chestshop.command;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.chestshop.ChestShopModule;
import net.syneren.common.modules.modules.chestshop.browse.ChestShopCategoryBrowse;

/**
 * The player command opens the category browser. It answers to /chestshops, /shops and
 * /playershops.
 */
public class ChestShopPlayerCommand extends Command {

    private final ChestShopModule module;

    /**
     * Default command for players
     *
     * @param module The module
     */
    public ChestShopPlayerCommand(ChestShopModule module) {
        super("chestshops");
        this.module = module;
        addAliases("shops");
        addAliases("playershops");
    }

    /**
     * Triggered when a player executes this command
     *
     * @param member The member executing it
     * @param label  The label
     * @param args   The args
     */
    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        // Open up the menu
        new ChestShopCategoryBrowse(member, module).open(0);
    }
}
