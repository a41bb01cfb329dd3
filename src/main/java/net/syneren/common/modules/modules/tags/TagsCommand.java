/*
 * Handles the tags command and its aliases by opening a paged menu with one icon per loaded tag.
 * Clicking an owned tag toggles it as the member's current tag and rebuilds the menu so the lore
 * reflects the new choice. Clicking a locked tag only plays a sound and sends messages, and the
 * menu is not reopened.
 */
package net.syneren.common.modules.modules.tags;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Sounds;
import net.syneren.common.utils.menu.page.PageBuilder;
import net.syneren.common.utils.menu.page.PageItem;

public class TagsCommand extends Command<TagMember> {
    private final TagsModule module;

    public TagsCommand(TagsModule module) {
        super("tags");
        this.module = module;
        addAliases("tag");
        addAliases("chattags");
    }

    @Override
    public void onPlayerCommand(TagMember tagMember, String alias, String[] args) {
        openMenu(tagMember);
    }

    private void openMenu(TagMember tagMember) {
        // Items come from the module's static tag list, each icon built for this member's
        // permissions and current selection.
        PageBuilder<Member> pageBuilder = new PageBuilder<Member>() {

            @Override
            public String getMenuName() {
                return TagsCommand.this.module.getGuiTitle();
            }

            @Override
            public int getFixedSize() {
                return 6;
            }

            @Override
            public List<PageItem<Member>> getItems() {
                List<PageItem<Member>> items = new ArrayList<>();

                for (ChatTag tag : TagsModule.getTags()) {
                    // The handler checks the permission again at click time and acts on the
                    // captured tagMember rather than the member argument passed to it.
                    items.add(new PageItem<>(tag.getIcon(TagsCommand.this.module, tagMember).toItemStack(), (member, clickType) -> {
                        if (tag.getPermission() != null && !tagMember.hasPermission(tag.getPermission())) {
                            tagMember.playSound(Sounds.ENDERMAN_TELEPORT);
                            tagMember.msgPrefix("&c", "You do not own this tag.");
                            if (tag.isOnStore())
                                tagMember.msg("&7Purchase this tag today at &6" + Core.getType().getStore() + "&7.");
                        } else {
                            // Clicking the tag that is already selected clears it to null;
                            // clicking any other owned tag replaces the current one.
                            if (tagMember.getChatTag() != null && tagMember.getChatTag().equals(tag)) {
                                tagMember.setChatTag(null);
                                tagMember.playSound(Sounds.CLICK);
                            } else {
                                tagMember.setChatTag(tag);
                                tagMember.playSound(Sounds.ORB_PICKUP);
                            }
                            // Reopening rebuilds every icon so the select and unselect lore match
                            // the new state.
                            TagsCommand.this.openMenu(tagMember);
                        }
                    }));
                }

                return items;
            }
        }.apply();

        // Opens on the first page, index 0.
        pageBuilder.openMenu(tagMember, 0);
    }
}
