/*
 * Opens a four-row menu showing how much of each suit's currency, and of any hooked fragment type,
 * the member has stored. Each suit adds its currency item, renamed to the plural currency name,
 * with the stored count in its lore. Then, if the module has a storage hook and the fragments
 * module is loaded, each fragment name the hook reports is resolved and shown the same way. No
 * click handlers are registered, so the menu only displays counts.
 */
package net.syneren.common.modules.modules.minesuit.command;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.fragments.Fragment;
import net.syneren.common.modules.modules.fragments.FragmentsModule;
import net.syneren.common.modules.modules.minesuit.MineSuit;
import net.syneren.common.modules.modules.minesuit.MineSuitMember;
import net.syneren.common.modules.modules.minesuit.MineSuitModule;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;

public class MineSuitStorageCommand extends Command<MineSuitMember> {

    private final MineSuitModule module;

    public MineSuitStorageCommand(MineSuitModule module) {
        super("gemstorage");

        this.module = module;

        addAliases("minesuitstorage");
        addAliases("orestorage");
    }

    @Override
    public void onPlayerCommand(MineSuitMember member, String label, String[] args) {
        // The menu title depends on the server type.
        SynerenMenu<Member> menu = new SynerenMenu<>(Core.getType() == ServerType.JARTEX ? "Ore Storage" : "Gem Storage", 4);

        for(MineSuit value : module.getSuits().values()) {
            ItemStack currency = value.getCurrency();

            ItemBuilder itemBuilder = new ItemBuilder(currency.clone());
            // The name and the stored count both use the suit's colour, with the name also in
            // bold, so each entry matches its currency.
            itemBuilder.setName(value.getColor() + "&l" + value.getCurrencyPlural());

            itemBuilder.addLoreLines("",
                    "&7Currently stored: " + value.getColor() + member.getMineSuitMemberData().getStoredGems(value),
                    "", "&7&nRight click&7 gems while shifting", "&7to add them to the storage.");

            // Each item takes the first empty slot, so suits come first in the suits map's
            // iteration order and fragments follow after them.
            menu.setItem(menu.firstEmpty(menu.slots), itemBuilder.toItemStack());
        }

        if(module.getMineSuitStorageHook() != null) {
            FragmentsModule fragmentsModule = Core.getModuleManager().get(FragmentsModule.class);

            if(fragmentsModule != null) {
                for(String fragment : module.getMineSuitStorageHook().getFragmentsStored()) {
                    Fragment byName = fragmentsModule.getByName(fragment);

                    // Fragment names that the fragments module cannot resolve are skipped without
                    // any message.
                    if(byName == null) {
                        continue;
                    }

                    ItemBuilder itemBuilder = new ItemBuilder(byName.getCachedFragment().clone());
                    // The count takes the last colour code found in the fragment's configured
                    // name. The stored amount is looked up by fragment name instead of by suit.
                    itemBuilder.addLoreLines("",
                            "&7Currently stored: " + ChatColor.getLastColors(byName.getConfigItem().getName()) +
                                    member.getMineSuitMemberData().getStoredGems(byName.getName()),
                            "", "&7&nRight click&7 gems while shifting",
                            "&7to add them to the storage.");
                    menu.setItem(menu.firstEmpty(menu.slots), itemBuilder.toItemStack());
                }
            }
        }

        menu.openMenu(member);
    }
}
