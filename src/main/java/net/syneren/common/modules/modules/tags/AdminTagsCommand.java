/*
 * Defines the admintags command for the tags module, which only registers the shared reload
 * subcommand.
 */
package net.syneren.common.modules.modules.tags;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleCommand;

public class AdminTagsCommand extends ModuleCommand<Member> {
    public AdminTagsCommand(TagsModule module) {
        super("admintags", module);
        registerReloadCommand();
    }
}
