/*
 * Lists every registered pet skin as a page item for one member, showing the skin's helmet when
 * unlocked and a gray dye otherwise. Each item gets config skin lore with {skin-name} filled in,
 * plus a select or locked line. Clicking any skin, locked or not, only plays a pling and reopens
 * the current page. The back item makes the member run "/pets".
 */
package net.syneren.common.modules.modules.pets.gui;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;
import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.skins.PetSkin;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Sounds;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.page.PageBuilder;
import net.syneren.common.utils.menu.page.PageItem;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

@Deprecated
public class PetsSkinsGui extends PageBuilder<PetMember> {

    private final PetsModule module;

    private final PetMember member;

    public PetsSkinsGui(PetsModule module, PetMember member) {
        super(0);
        this.module = module;
        this.member = member;
        setup();
    }

    @Override
    public String getMenuName() {
        return "Pet Skins";
    }

    @Override
    public List<PageItem<PetMember>> getItems() {
        List<PageItem<PetMember>> items = Lists.newArrayList();

        for (PetSkin value : PetsModule.getSkins().values()) {

            // Unlock state is read once per skin and drives the icon, the name colour and the
            // trailing lore line.
            boolean unlocked = value.hasUnlocked(this.member);

            ItemBuilder builder;

            if (unlocked) {
                builder = new ItemBuilder(value.getHelmet());
            } else {
                builder = new ItemBuilder(XMaterial.GRAY_DYE);
            }

            PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();
            placeholderBuilder.add("{skin-name}", value.getName());

            builder.addLoreLines(this.module.getSettings().getSkinLore(), placeholderBuilder);

            if (unlocked) {
                // The name is stripped before the prefix is added, so the &e or &c prefix alone
                // decides its colour.
                builder.setName("&e" + Util.strip(value.getName()));
                builder.addLoreLines(this.module.getSettings().getSkinSelect());
            } else {
                builder.setName("&c" + Util.strip(value.getName()));
                builder.addLoreLines(this.module.getSettings().getSkinLocked());
            }


            // The same handler is attached whether the skin is unlocked or locked, and it changes
            // no skin state.
            items.add(new PageItem<>(builder, clickType -> {
                this.member.playSound(XSound.BLOCK_NOTE_BLOCK_PLING, 1, 2);
                this.openMenu(this.member, this.currentPage);
            }));
        }

        return items;
    }

    @Override
    public ItemStack getEmptyItem() {
        // Air is returned as the empty-page item.
        return new ItemStack(Material.AIR);
    }

    @Override
    public PageItem<PetMember> getBackItem() {
        return new PageItem<>(new ItemBuilder(Material.BARRIER).setName("&c⬅ &lGo Back").toItemStack(), (m, type) -> {
            m.playSound(Sounds.CLICK);
            // Goes back by making the member run "/pets" rather than opening a menu directly.
            m.chat("/pets");
        });
    }

    @Override
    public boolean reinitializeOnOpen() {
        return true;
    }
}
