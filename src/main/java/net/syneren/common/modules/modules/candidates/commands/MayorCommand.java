/*
 * Player command "mayor" that opens the module's mayor menu, turning any failure into a generic
 * error message and a printed stack trace.
 */
package net.syneren.common.modules.modules.candidates.commands;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.candidates.CandidatesModule;
import net.syneren.common.utils.Util;

public class MayorCommand extends Command<Member> {
    private final CandidatesModule module;

    public MayorCommand(CandidatesModule module) {
        super("mayor");
        this.module = module;
        this.setPermission(null);
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        try {
            // openMayor declares ConfigItemNotFoundException for missing config entries; the catch
            // below handles it.
            module.getMenu().openMayor(member);
        } catch (Exception e) {
            member.msg(Util.color("&cAn error occurred while performing this command."));
            e.printStackTrace();
        }
    }
}
