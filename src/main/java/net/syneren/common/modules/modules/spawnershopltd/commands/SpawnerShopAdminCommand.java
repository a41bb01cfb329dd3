/*
 * Registers the adminspawnershop command with subcommands that act directly on the module's state.
 * Save and load write or re-read the data file, reset rebuilds one or all active items, and
 * setnextreset moves one item's reset timestamp. Load clears the active item list before calling
 * loadData, because loadData only appends.
 */
package net.syneren.common.modules.modules.spawnershopltd.commands;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.spawnershopltd.SpawnerShopLTDModule;
import net.syneren.common.modules.modules.spawnershopltd.data.SpawnerShopActiveItem;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.time.DurationFormatter;

public class SpawnerShopAdminCommand extends ModuleCommand {

    /**
     * Typed reference to the module, which the nested subcommands use for module-specific calls.
     */
    private SpawnerShopLTDModule module;

    public SpawnerShopAdminCommand(SpawnerShopLTDModule module) {
        super("adminspawnershop", module);
        this.module = module;
        this.registerDebugCommand(); // debug
        this.registerReloadCommand(); // reload
        this.registerCommand(new ResetCommand(this));
        this.registerCommand(new SetNextReset(this));
        this.registerCommand(new SubCommand("save", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                module.saveData();
            }
        });
        this.registerCommand(new SubCommand("load", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // Clearing first keeps loadData from appending a second copy of every entry
                // already in memory.
                module.getActiveItems().clear();
                module.loadData();
            }
        });
    }

    public class ResetCommand extends SubCommand {

        public ResetCommand(PermissionBase base) {
            super("reset", base);
            this.setUsage("[slot]");
        }

        @Override
        public void onCommand(Sender sender, String label, String[] args) {
            // -1 means no slot was given. A missing argument, a non-numeric argument and a literal
            // -1 all lead to resetting every item.
            int slot = -1;
            if (args.length > 0) {
                try {
                    slot = Integer.parseInt(args[0]);
                } catch (NumberFormatException ignored) {}
            }
            if (slot == -1) {
                // Resetting everything discards collected money and timers and rebuilds one item
                // per configured place, drawing fresh mobs for the free places.
                module.getActiveItems().clear();
                module.addActiveItemsBasedOnConfigPlaces();
                sender.msg("&a&l(!)&f Reset all active items.");
                return;
            }
            SpawnerShopActiveItem activeItem = module.getActiveItemBySlot(slot);
            if (activeItem == null) {
                sender.msg("&c&l(!)&f Could not find active item by slot " + slot);
                return;
            }
            // Follows the same rule as the module's timer: only free places draw a new mob.
            if (activeItem.getPlaceItem().getCost() == 0) {
                module.changeActiveItem(activeItem, true);
            } else {
                module.changeActiveItem(activeItem, false);
            }
            sender.msg("&a&l(!)&f Reset active item on slot " + slot);
        }
    }

    public class SetNextReset extends SubCommand {

        public SetNextReset(PermissionBase base) {
            super("setnextreset", base);
            this.setUsage("<slot> <next reset in millis timestamp>");
        }

        @Override
        public void onCommand(Sender sender, String label, String[] args) {
            if (args.length < 2) {
                sender.msg("&e/" + label + " " + this.getHelpUsage());
                return;
            }
            // A slot of -1, whether typed or left over from a failed parse, is reported as not a
            // number.
            int slot = -1;
            try {
                slot = Integer.parseInt(args[0]);
            } catch (NumberFormatException ignored) {}
            if (slot == -1) {
                sender.msg(Lang.NOT_A_NUMBER);
                return;
            }
            SpawnerShopActiveItem activeItem = module.getActiveItemBySlot(slot);
            if (activeItem == null) {
                sender.msg("&c&l(!)&f Could not find active item by slot " + slot);
                return;
            }
            long resetTime = -1;
            try {
                resetTime = Long.parseLong(args[1]);
            } catch (NumberFormatException ignored) {}
            // The argument is an absolute epoch time in milliseconds, and unparsable or past
            // values are rejected. For example, the current time plus 3600000 schedules the reset
            // one hour ahead.
            if (resetTime == -1 || resetTime < System.currentTimeMillis()) {
                sender.msg("&c&l(!)&f Not a valid reset time.");
                return;
            }
            // Only the timestamp changes. Collected money and the mob stay until the module's
            // timer reaches the new time.
            activeItem.setResetTime(resetTime);
            sender.msg("&a&l(!)&f Next reset time for slot " + slot + " is now in " + DurationFormatter.LONG.formatDateDiffMillis(resetTime));
        }
    }
}
