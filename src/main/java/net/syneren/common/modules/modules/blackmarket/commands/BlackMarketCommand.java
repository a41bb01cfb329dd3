/*
 * Opens the black market menu for a player. The first argument is compared case-insensitively with
 * each registered type's name, and the first match opens that type's own menu.
 */
package net.syneren.common.modules.modules.blackmarket.commands;

import java.util.Arrays;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.blackmarket.BlackMarketModule;
import net.syneren.common.modules.modules.blackmarket.gui.BlackMarketGUI;
import net.syneren.common.modules.modules.blackmarket.objects.BlackMarketType;

public class BlackMarketCommand extends Command<Member> {

    private final BlackMarketModule module;

    public BlackMarketCommand(BlackMarketModule module) {
        super("blackmarket");
        this.module = module;
        setAliases(Arrays.asList("openblackmarket", "blackmarketmenu"));
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        if (args.length > 0) {
            for (BlackMarketType type : BlackMarketModule.getTypeList()) {
                if (type.getName().equalsIgnoreCase(args[0])) {
                    new BlackMarketGUI(module).open(member, type);
                    return;
                }
            }
        }
        // Reached with no argument or with no matching type, so "/blackmarket foo" with no type
        // named foo shows the combined menu instead of an error.
        new BlackMarketGUI(module).open(member);
    }
}
