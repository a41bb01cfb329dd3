/*
 * Writes the chat color menu's default entries into the module's config file, each only when its
 * key is missing, so values an admin has edited are left alone. It adds a decorative book item
 * under "menu.items", the lore lines shown on unlocked colors, and the icon used for locked
 * colors, all of which ChatColorModule.loadConfig reads back.
 */
package net.syneren.common.modules.modules.chatcolor;

import com.cryptomorin.xseries.XMaterial;

import java.util.Arrays;

import net.syneren.common.Core;
import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class ChatColorConfig extends ModuleConfig
{
    public ChatColorConfig( Module module )
    {
        super( module );
    }

    @Override
    public void addToFile( FileConfiguration file )
    {
        if ( !file.contains( "menu.items" ) )
        {
            // Slot 40 is the middle of the bottom row of the default five-row menu, whose slots
            // run 0 to 44.
            this.addItemToFile( "menu.items.book", new ItemBuilder( Material.BOOK )
                    .setName( "&e&lChat Colors" )
                    .addLoreLines(
                            "&7With a donator rank you can select",
                            "&7the color of your chat messages.",
                            "&7The higher your rank the more chatcolors",
                            "&7you will unlock!",
                            "&8► &7Get your ranks at &6" + Core.getType().getStore()
                    ).setSlot( 40 ).toConfigItem() );
        }

        if ( !file.contains( "menu.unlocked-icon" ) )
        {
            // Stored as plain lore lines, not an item; they are appended to unlocked colors when
            // custom lore is set.
            this.addDefault( "menu.unlocked-icon", Arrays.asList( "", "&a&lClick here&a to select this color" ) );
        }

        if ( !file.contains( "menu.locked-icon" ) )
        {
            this.addItemToFile( "menu.locked-icon", new ItemBuilder( XMaterial.GRAY_DYE.parseMaterial(), 1, (byte) 8 )
                    .addLoreLines(
                            "",
                            "&c&lLocked! &cYou do not own this color"
                    ).toConfigItem() );
        }
    }
}
