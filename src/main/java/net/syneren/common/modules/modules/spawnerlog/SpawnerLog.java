package net.syneren.common.modules.modules.spawnerlog;

import java.util.Map;

import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.inventory.ItemStack;

/**
 * One row of the spawner log, shown as an item in the view menu.
 */
public class SpawnerLog {

    private final String userName;
    private final SpawnerLogType type;
    private final String date;
    private final SpawnerLogContext context;

    public SpawnerLog(String userName, SpawnerLogType type, String date, SpawnerLogContext context) {
        this.userName = userName;
        this.type = type;
        this.date = date;
        this.context = context;
    }

    /**
     * The type's material and text, then the date and each context entry as lore.
     */
    public ItemStack getIcon(String name) {
        // {player} in the type's display is replaced by the given name, not by userName.
        ItemBuilder builder = new ItemBuilder(type.getMaterial())
                .setName("&e" + type.getDisplay().replace("{player}", name))
                .addLoreLine("&7" + date);
        // A null context gives an icon whose only lore line is the date.
        if (context != null) {
            // The context lines appear in the map's iteration order.
            for (Map.Entry<String, String> entry : context.getContext().entrySet()) {
                builder.addLoreLine("&7" + entry.getKey() + ": &f" + entry.getValue());
            }
        }
        return builder.toItemStack();
    }

    public String getUserName() {
        return userName;
    }

    public SpawnerLogType getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public SpawnerLogContext getContext() {
        return context;
    }
}
