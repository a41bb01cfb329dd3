/*
 * Root admin command for sounds, registered by SoundModule under the name it passes and also
 * reachable as "asound". It dispatches to the reload, play, broadcast, list and stop subcommands,
 * each of which is handed this command as its permission base.
 */
package net.syneren.common.modules.modules.sound.command;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.sound.SoundModule;
import net.syneren.common.modules.modules.sound.command.sub.CmdList;
import net.syneren.common.modules.modules.sound.command.sub.CmdPlay;
import net.syneren.common.modules.modules.sound.command.sub.CmdReload;
import net.syneren.common.modules.modules.sound.command.sub.CmdSoundBroadcast;
import net.syneren.common.modules.modules.sound.command.sub.CmdStop;

public class SoundCommand extends ModuleCommand<Member> {

    private final SoundModule module;

    public SoundCommand(String name, SoundModule module) {
        super(name, module);
        this.module = module;

        addAliases("asound");

        registerCommand(
                new CmdReload(this),
                new CmdPlay(this),
                new CmdSoundBroadcast(this),
                new CmdList(this),
                new CmdStop(this)
        );
    }
}
