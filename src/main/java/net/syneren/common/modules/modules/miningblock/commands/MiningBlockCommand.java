/*
 * Shows a member's mined-block count for each mining block type, through the miningblock command
 * or its mb alias. If the sender holds the others permission, the target is the member named by
 * the first argument. Otherwise the target is the sender, when the sender carries stats. Each type
 * the module lists then gets one line with its name and that type's stat.
 */
package net.syneren.common.modules.modules.miningblock.commands;

import java.util.Arrays;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.miningblock.MiningBlockModule;
import net.syneren.common.modules.modules.miningblock.MiningBlockStats;
import net.syneren.common.modules.modules.miningblock.MiningBlockType;

import org.apache.commons.lang.WordUtils;

public class MiningBlockCommand extends ModuleCommand<Member> {

    private final MiningBlockModule module;

    public MiningBlockCommand(MiningBlockModule module) {
        super("miningblock", module);
        this.module = module;
        setAliases(Arrays.asList("mb"));
    }

    @Override
    public boolean onConsoleCommand(Sender s, String label, String[] args) {
        StatsMember member = null;
        // Without the permission, any argument is ignored and the sender's own counts are shown. A
        // name that the lookup can't resolve leaves member null.
        if (args.length > 0 && s.hasPermission("grizzly.miningblocks.others")) {
            member = Members.getMember(args[0], StatsMember.class);
        } else if (s instanceof StatsMember) {
            member = (StatsMember) s;
        }
        if (member == null) {
            s.msgPrefix("&c", "That person isn't online.");
            return true;
        }
        s.sendMessage("&b● &e" + member.getName() + " &fMined blocks:");
        for (MiningBlockType miningBlockType : module.getMiningBlockTypes()) {
            // Only spaces count as word breaks, so a type named GOLD ORE prints as Gold Ore.
            s.sendMessage("&a▪ &f" + WordUtils.capitalize(miningBlockType.getName().toLowerCase(), new char[]{' '}) + ": &a" + member.getStats(MiningBlockStats.getBlocksMined(miningBlockType)));
        }
        return true;
    }
}
