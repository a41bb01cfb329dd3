/*
 * Subcommand "toggle" that flips the member's filter on or off, creating the member's filter data
 * if it has none. It then tells the member the new state and flags the data for saving.
 */
package net.syneren.common.modules.modules.itemfilter.command.sub;

import net.syneren.common.commands.SubCommandMember;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.itemfilter.ItemFilterModule;
import net.syneren.common.modules.modules.itemfilter.data.FilterData;

public class ItemFilterToggleCommand extends SubCommandMember {

    private final ItemFilterModule module;

    public ItemFilterToggleCommand(PermissionBase base, ItemFilterModule module) {
        super("toggle", base);
        this.module = module;
        setPermission("itemfilter.use");
        setDescription("Toggle item pickup filter.");
    }


    @Override
    public void onPlayerCommand(Member member, String label, String[] strings) {
        FilterData filterData = module.getFilterDataManager().getOrCreate(member);

        // Messages are looked up by key in the module settings; enabling also sends the "tip"
        // message, while disabling does not.
        if (filterData.isActive()) {
            module.getSettings().sendMessage(member, "disabled");
            filterData.setActive(false);
        } else {
            filterData.setActive(true);
            module.getSettings().sendMessage(member, "enabled");
            module.getSettings().sendMessage(member, "tip");
        }

        // Set in both branches, so turning the filter off is marked unsaved just like turning it
        // on.
        filterData.setNeedsSaving(true);
    }
}
