/*
 * Holds one configured chat tag and builds its menu icon for a given member. A member who lacks
 * the tag's permission gets one of the module's two locked icons, chosen by the store flag.
 * Otherwise the tag's own icon is used, with select or unselect lore depending on whether it is
 * their current tag.
 */
package net.syneren.common.modules.modules.tags;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Data;
import net.syneren.common.core.NamedIdentifiable;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;

@Data
@AllArgsConstructor
public class ChatTag implements NamedIdentifiable {
    private String key;
    private String tag;
    private String permission;
    private boolean onStore;

    private ConfigItem icon;

    /**
     * Overloads the Lombok icon getter; a null permission means the tag is open to everyone.
     */
    public ItemBuilder getIcon(TagsModule module, TagMember tagMember) {
        // Collapses doubled backslashes in the tag text to single ones before the text fills the
        // {tag} placeholder.
        PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder().append("{tag}", tag.replace("\\\\", "\\"));

        if (permission == null || tagMember.hasPermission(permission)) {
            ItemBuilder itemBuilder = ItemBuilder.of(icon);
            itemBuilder.setName(Util.placeholder(icon.getName(), placeholderBuilder.getPlaceholders()));
            itemBuilder.setLore(icon.getLore(), placeholderBuilder);

            // Matching goes through equals, so a tag counts as current even when it is a different
            // instance with the same text.
            if (tagMember.getChatTag() != null && tagMember.getChatTag().equals(this))
                itemBuilder.addLoreLines("", module.getUnselectLore());
            else
                itemBuilder.addLoreLines("", module.getSelectLore());
            return itemBuilder;
        } else {
            ConfigItem item = onStore ? module.getLockedIconStore() : module.getLockedIcon();

            ItemBuilder itemBuilder = ItemBuilder.of(item);
            itemBuilder.setName(Util.placeholder(item.getName(), placeholderBuilder.getPlaceholders()));
            itemBuilder.setLore(item.getLore(), placeholderBuilder);
            return itemBuilder;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChatTag chatTag = (ChatTag) o;
        // Key and icon are left out, so two tags with equal text, permission and store flag
        // compare equal; hashCode uses the same three fields.
        return onStore == chatTag.onStore && Objects.equals(tag, chatTag.tag) && Objects.equals(permission, chatTag.permission);
    }

    @Override
    public int hashCode() {
        return Objects.hash(tag, permission, onStore);
    }

    @Override
    public String getIdentifiableName() {
        return key;
    }
}
