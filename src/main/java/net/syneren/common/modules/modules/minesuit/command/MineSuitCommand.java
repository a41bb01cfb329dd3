/*
 * Opens a six-row purchase menu that lists each configured suit's pieces with their cost, and
 * handles buying a piece when it is clicked. The menu first places the module's dummy items. Then,
 * for every suit, it walks the piece types in enum order and stacks each existing piece in a
 * column that starts at the suit's menu icon slot. A click checks the price against either the
 * member's stored gems or the currency items in their inventory, chosen by whether the module uses
 * storage. It then takes the payment, gives the built piece and closes the menu.
 */
package net.syneren.common.modules.modules.minesuit.command;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.minesuit.MineSuit;
import net.syneren.common.modules.modules.minesuit.MineSuitMember;
import net.syneren.common.modules.modules.minesuit.MineSuitModule;
import net.syneren.common.modules.modules.minesuit.MineSuitPiece;
import net.syneren.common.modules.modules.minesuit.MineSuitPieceType;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.item.PlayerInventoryHelper;
import net.syneren.common.utils.menu.SynerenMenu;

public class MineSuitCommand extends Command<MineSuitMember> {

    private final MineSuitModule module;

    public MineSuitCommand(MineSuitModule module) {
        super("minesuits");
        addAliases("minesuit");

        this.module = module;
    }

    @Override
    public void onPlayerCommand(MineSuitMember member, String label, String[] args) {
        SynerenMenu<Member> menu = new SynerenMenu<>("Mine Suits", 6);

        for(ConfigItem item : module.getDummyItems()) {
            menu.setItem(item.getSlot(), ItemBuilder.of(item));
        }

        for(MineSuit value : module.getSuits().values()) {
            int slot = value.getMenuIcon().getSlot();

            // Walking MineSuitPieceType.values() instead of the map keeps helmet, chestplate,
            // leggings and boots in that order from top to bottom, however getMappedPieces orders
            // its entries.
            for(MineSuitPieceType type : MineSuitPieceType.values()) {
                MineSuitPiece mineSuitPiece = value.getMappedPieces().get(type);
                if(mineSuitPiece != null) {

                    // The icon is built from a clone of the piece stack. Type and display name are
                    // copied from the original stack, while the lore comes from the suit's menu
                    // icon with {costs} replaced by the formatted price.
                    menu.addMenuClick(
                            new ItemBuilder(mineSuitPiece.getItemStack().clone())
                                    .setLore(value.getMenuIcon().getLore(),
                                            new PlaceholderBuilder().append("{costs}", Util.format(mineSuitPiece.getCosts())).getPlaceholders())
                                    .setType(mineSuitPiece.getItemStack().getType())
                                    .setName(mineSuitPiece.getItemStack().getItemMeta().getDisplayName()),
                            clickType -> {
                                // Checks whether the player can afford the piece
                                if(module.isUsingStorage()) {
                                    // The check and the payment use the same source, chosen by
                                    // isUsingStorage. The member must therefore hold the whole
                                    // cost either in storage or in their inventory, not split
                                    // across both.
                                    if(!member.getMineSuitMemberData().hasStoredGems(value, mineSuitPiece.getCosts())) {
                                        member.msg("&c&l(!)&c You can not afford this Mine Suit Piece. You need "
                                                + mineSuitPiece.getCosts() + " "
                                                + value.getCurrencyName(mineSuitPiece.getCosts()) + ".");
                                        member.closeInventory();
                                        return;
                                    }
                                } else {
                                    if(PlayerInventoryHelper.amountItems(member, value.getCurrency(), true) < mineSuitPiece.getCosts()) {
                                        member.msg("&c&l(!)&c You can not afford this Mine Suit Piece. You need "
                                                + mineSuitPiece.getCosts() + " "
                                                + value.getCurrencyName(mineSuitPiece.getCosts()) + ".");
                                        member.closeInventory();
                                        return;
                                    }
                                }
                                if(module.isUsingStorage()) {
                                    // The cost is taken before the piece is given. The piece is
                                    // built from the configured piece stack, not from the menu
                                    // icon, so the cost lore shown in the menu is not part of it.
                                    member.getMineSuitMemberData().takeGemsFromStorage(value, mineSuitPiece.getCosts());
                                } else {
                                    // Takes the currency from the inventory
                                    PlayerInventoryHelper.removeItem(value.getCurrency(), mineSuitPiece.getCosts(), member);
                                }
                                // Gives the item stack
                                Util.giveItemStack(member, value.makeItem(mineSuitPiece.getItemStack(),
                                        mineSuitPiece.getPieceType() == MineSuitPieceType.HELMET ? Members.getMember(member, MineSuitMember.class) : null).toItemStack());

                                // Closes the inventory
                                member.closeInventory();
                                member.msg("&a&l(!)&a You purchased a piece of the " + value.getName() + ".");
                            }, slot);

                    // Moves the next piece one row down, at 9 slots per row. A four-piece suit
                    // whose icon sits at slot 2 uses slots 2, 11, 20 and 29. A missing piece does
                    // not advance the slot, so the pieces after it shift up.
                    slot += 9;
                }
            }
        }

        menu.openMenu(member);
    }
}
