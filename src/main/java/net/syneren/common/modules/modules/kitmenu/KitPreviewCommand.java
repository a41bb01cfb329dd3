/*
 * Handles "/kitpreview <kit>" and its alias "kitspreview": the kit's existence is checked through
 * EssAPI's kit list, then its preview is shown. Preview rows of -1 use the plain displayKit call;
 * any other value passes the rows and the title with {kit} replaced. Display errors are printed to
 * the console, not sent to the player.
 */
package net.syneren.common.modules.modules.kitmenu;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.plugin.EssAPI;

public class KitPreviewCommand extends Command<Member> {
    private final KitMenuModule module;

    public KitPreviewCommand(KitMenuModule module) {
        super("kitpreview");
        this.module = module;
        addAliases("kitspreview");
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        // The usage hint echoes the label the player typed, so an alias shows up as typed.
        if(args.length < 1) {
            member.msg("&c&l(!)&c /" + label + " <kit>");
            return;
        }
        String target = args[0];
        boolean success = EssAPI.getEss().getKits().getKit(target) != null;
        if(!success) {
            member.msg("&c&l(!)&c Kit " + target + " does not exist.");
            return;
        }
        String title = module.getPreviewTitle();
        int rows = module.getPreviewRows();

        try {
            if(rows == -1) {
                EssAPI.displayKit(member, null, target);
            } else {
                // For example, rows 3 with title "Previewing Kit: {kit}" and kit Starter shows
                // "Previewing Kit: Starter" in a 3-row view.
                title = Util.replacePlaceholder(title, "{kit}", target);
                EssAPI.displayKit(member, null, target, title, rows);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
