package net.syneren.common.modules.modules.minions.commands;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.fragments.Fragment;
import net.syneren.common.modules.modules.fragments.FragmentsModule;
import net.syneren.common.modules.modules.minions.MinionsModule;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.InvUtils;

import org.bukkit.inventory.ItemStack;

/**
 * A special command implementation for
 * combining fragments to their respective
 * blocks.
 */
public class FragmentCombinerCommand extends Command<Member> {

    /**
     * The module which contains
     * this command.
     */
    private final MinionsModule module;

    /**
     * Holds all the combinations a player can make.
     */
    private final List<FragmentsToCombine> fragmentsToCombineList = new ArrayList<>();

    /**
     * On PIKA the plain gold, diamond and goldBlock names are used; on other server types "gold1",
     * "diamond1" and "gold1Block" are used. diamondBlock is the same name on both.
     */
    public FragmentCombinerCommand(MinionsModule module, FragmentsModule fragmentsModule) {
        super("fragmentcombiner");
        this.module = module;

        Fragment enchantedCoal = fragmentsModule.getByName("coal");
        Fragment enchantedIron = fragmentsModule.getByName("iron");
        Fragment enchantedGold = Core.getType() == ServerType.PIKA ? fragmentsModule.getByName("gold") : fragmentsModule.getByName("gold1");
        Fragment enchantedDiamond = Core.getType() == ServerType.PIKA ? fragmentsModule.getByName("diamond") : fragmentsModule.getByName("diamond1");
        Fragment enchantedCoalBlock = fragmentsModule.getByName("coalBlock");
        Fragment enchantedIronBlock = fragmentsModule.getByName("ironBlock");
        Fragment enchantedGoldBlock = Core.getType() == ServerType.PIKA ? fragmentsModule.getByName("goldBlock") : fragmentsModule.getByName("gold1Block");
        Fragment enchantedDiamondBlock = fragmentsModule.getByName("diamondBlock");

        if (module.getConfig().getBoolean("load-hardcoded", true)) {
            // A fragment that is not found makes the FragmentsToCombine constructor throw, and
            // addCombine then logs it and skips only that one combination.
            this.addCombine(enchantedCoal, enchantedCoalBlock, 160);
            this.addCombine(enchantedIron, enchantedIronBlock, 160);
            this.addCombine(enchantedGold, enchantedGoldBlock, 160);
            this.addCombine(enchantedDiamond, enchantedDiamondBlock, 160);
        }
    }

    /**
     * Adds a object which holds the
     * fragment which is needed to create a certain fragment.
     *
     * @param from   The fragment which is required to be combined.
     * @param to     The fragment given when reaching this certain amount.
     * @param needed The amount of fragments needed to get the fragment.
     */
    private void addCombine(Fragment from, Fragment to, int needed) {
        try {
            FragmentsToCombine combine = new FragmentsToCombine(from, to, needed);
            this.fragmentsToCombineList.add(combine);
        } catch (Exception ex) {
            module.error("Could not find fragment of FragmentCombinerCommand: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        Map<FragmentsToCombine, Integer> compactedAmount = Maps.newHashMap();

        for (FragmentsToCombine combine : fragmentsToCombineList) {
            ItemStack from = combine.from.getCachedFragment();
            int carrying = InvUtils.getPlayersItemAmount(member, from, true);

            // Only inputs where the player carries at least one full batch are kept; the rest are
            // ignored.
            if (carrying >= combine.needed) compactedAmount.put(combine, carrying);
        }

        if (compactedAmount.isEmpty()) {
            member.msgPrefix("&c", "You do not have any items to be combined to blocks.");
            return;
        }

        // Make a map which contains how many
        // items to compact.
        Map<FragmentsToCombine, Integer> toBeCompacted = Maps.newHashMap();

        for (Map.Entry<FragmentsToCombine, Integer> entry : compactedAmount.entrySet()) {
            int amount = entry.getValue();
            int compact = 0;
            FragmentsToCombine combine = entry.getKey();

            // This is the same as integer division. For example, carrying 350 with 160 needed
            // gives 2 blocks and leaves 30 fragments.
            while (amount >= combine.needed) {
                amount -= combine.needed;
                compact++;
            }

            toBeCompacted.put(combine, compact);
        }

        // Compact the items
        for (Map.Entry<FragmentsToCombine, Integer> entry : toBeCompacted.entrySet()) {
            FragmentsToCombine combine = entry.getKey();
            // For example, 2 blocks at 160 each removes 320 fragments.
            Integer value = entry.getValue();
            int removeAmount = value * combine.needed;

            // If one input is short at removal time, the loop stops there and skips any remaining
            // combinations, but the success message is still sent.
            if (!combine.from.has(member, removeAmount)) {
                break;
            }

            // Take items
            combine.from.remove(member, removeAmount);

            // Add items
            combine.to.give(member, value);
        }

        member.msgPrefix("&a", "All the available items has been combined to blocks!");
    }

    /**
     * Holds a amount of a fragment,
     * which is needed to get the next fragment.
     */
    private static class FragmentsToCombine {

        /**
         * The fragment which will be used
         * to get higher fragments.
         */
        private final Fragment from;

        /**
         * The fragment which will be
         * returned after collecting the
         * needed amount of fragments.
         */
        private final Fragment to;

        /**
         * The needed amount of fragments.
         */
        private final int needed;

        public FragmentsToCombine(Fragment from, Fragment to, int needed) {
            Preconditions.checkNotNull(from, "from");
            Preconditions.checkNotNull(to, "to");
            this.from = from;
            this.to = to;
            this.needed = needed;
        }
    }

}
