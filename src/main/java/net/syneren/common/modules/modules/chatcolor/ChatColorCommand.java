/*
 * Opens an inventory menu where a member picks a chat color. When the module has no configured
 * color items, one glass-pane item per entry of COLORS_SORTED fills the next empty slot, swapped
 * for the locked icon if the member lacks that color's permission; otherwise each configured item
 * goes to its own slot. Decorative items from the module are set last, then the menu opens. Each
 * color item's click handler rechecks the permission and toggles the member's stored color.
 */
package net.syneren.common.modules.modules.chatcolor;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Color;
import net.syneren.common.utils.Sounds;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;

import org.bukkit.ChatColor;

public class ChatColorCommand extends Command<ChatColorMember>
{
    /**
     * Display order of the default menu; the fifteen entries cover every color except black and go
     * one after another into the first empty slots.
     */
    public static final ChatColor[] COLORS_SORTED = {ChatColor.DARK_RED, ChatColor.DARK_BLUE,
            ChatColor.DARK_GREEN, ChatColor.DARK_GRAY,
            ChatColor.DARK_AQUA, ChatColor.DARK_PURPLE,
            ChatColor.GREEN, ChatColor.AQUA,
            ChatColor.BLUE, ChatColor.RED,
            ChatColor.YELLOW, ChatColor.GOLD,
            ChatColor.WHITE, ChatColor.LIGHT_PURPLE,
            ChatColor.GRAY};

    private final ChatColorModule module;

    public ChatColorCommand( ChatColorModule module )
    {
        super( "chatcolor" );

        this.module = module;
    }

    @Override
    public void onPlayerCommand( ChatColorMember member, String label, String[] args )
    {
        SynerenMenu<Member> menu = new SynerenMenu<>( this.module.getTitle(), this.module.getRows() );

        List<ChatColorConfigItem> items = this.module.getColorConfigItems();

        // An empty list means no valid "menu.color-items" entry was loaded, so the built-in layout
        // is used.
        if ( items == null || items.isEmpty() )
        {
            for ( ChatColor color : COLORS_SORTED )
            {
                if ( color.isColor() && color != ChatColor.BLACK )
                {
                    Color grizzlyColor = Color.fromChatColor( color );

                    ItemBuilder item;

                    // Color.fromChatColor may yield null, in which case the compatibility layer's
                    // default glass is dyed to match instead.
                    if ( grizzlyColor != null )
                    {
                        item = new ItemBuilder( grizzlyColor.getStainedGlass() );
                    } else
                    {
                        item = new ItemBuilder( net.syneren.common.Core.getCompatibilityAPI().getDefaultStainedGlass() )
                                .setDyeColor( Color.translateChatColorToDyeColor( color ) );
                    }

                    item.setName( color + Util.replaceName( color.name() ) );

                    if ( !this.module.getColorModuleAPI().hasPermission( member, color ) && this.module.getLockedItem() != null )
                    {
                        // The locked icon replaces the glass but keeps the colored name; its lore
                        // is cleared here so the locked lore can be appended after any custom lore
                        // below.
                        item = ItemBuilder.of( this.module.getLockedItem() ).setName( color + Util.replaceName( color.name() ) );

                        item.setLore( new ArrayList<>() );
                    }

                    // With custom lore configured, the lore ends with the locked or unlocked lines
                    // depending on permission; without it, the API hook decorates the item, which
                    // does nothing by default.
                    if ( this.module.getCustomItemLore() != null && !this.module.getCustomItemLore().isEmpty() )
                    {
                        item.addLoreLines( this.module.getCustomItemLore() );

                        boolean hasPermission = this.module.getColorModuleAPI().hasPermission( member, color );

                        if ( !hasPermission )
                        {
                            if ( this.module.getLockedItem() != null )
                            {
                                item.addLoreLines( this.module.getLockedItem().getLore() );
                            }
                        } else
                        {
                            item.addLoreLines( this.module.getUnlockedLore() );
                        }
                    } else
                    {
                        this.module.getColorModuleAPI().handleItemBuilder( item, member, color );
                    }

                    this.addItemToMenu( member, menu, color, item, menu.firstEmpty( menu.slots ) );
                }
            }
        } else
        {
            for ( ChatColorConfigItem colorConfigItem : items )
            {
                ConfigItem configItem = colorConfigItem.getConfigItem();

                ItemBuilder item = ItemBuilder.of( configItem );

                ChatColor color = colorConfigItem.getColor();

                // Configured items keep their own look; unlike the default layout, no locked icon
                // or permission lore is applied here.
                if ( this.module.getCustomItemLore() != null && !this.module.getCustomItemLore().isEmpty() )
                {
                    item.addLoreLines( this.module.getCustomItemLore() );
                } else
                {
                    this.module.getColorModuleAPI().handleItemBuilder( item, member, color );
                }

                this.addItemToMenu( member, menu, color, item, configItem.getSlot() );
            }
        }

        // Dummy items are set after the color items, so one sharing a slot with a color item is
        // placed last.
        for ( ConfigItem dummyItem : this.module.getDummyItems() )
        {
            menu.setItem( dummyItem.getSlot(), ItemBuilder.of( dummyItem ).toItemStack() );
        }

        menu.openMenu( member );
    }

    private void addItemToMenu( ChatColorMember member, SynerenMenu<Member> menu, ChatColor color, ItemBuilder item, int slot )
    {
        menu.addMenuClick( item, type ->
        {
            // Permission is checked at click time, not when the menu was built, so a permission
            // lost while the menu is open still blocks the selection.
            if ( !this.module.getColorModuleAPI().hasPermission( member, color ) )
            {
                member.closeInventory();

                member.sendMessage( "&c&l(!)&7 You cannot select this chat color." );

                member.playSound( Sounds.ENDERMAN_TELEPORT );

                return;
            }

            // Clicking the color already selected clears it, leaving the menu open with no sound;
            // any other color is stored and confirmed, and the menu closes.
            if ( member.getChatColor() != null && member.getChatColor() == color )
            {
                member.setChatColor( null );

                member.msg( "&a&l(!)&7 Your chat color has been reset." );
            } else
            {
                member.setChatColor( color );

                member.msg( "&a&l(!)&7 Your chat color is now "
                        + color + Util.replaceName( color.name() )
                        + "&7." );
                member.closeInventory();

                member.playSound(Sounds.ORB_PICKUP);
            }
        }, slot );
    }
}
