/*
 * Module lifecycle for sounds: enabling creates the note block player registry, then the handler,
 * loads songs from disk and registers the admin command; disabling clears both shared references.
 */
package net.syneren.common.modules.modules.sound;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.sound.command.SoundCommand;
import net.syneren.common.modules.modules.sound.player.NoteBlockPlayerMain;

public class SoundModule extends CommonModule {

    @Override
    public ModuleConfig setupConfig() {
        return new SoundModuleConfig(this);
    }

    @Override
    public void onEnable() {
        // Set first because SoundHandler.getSongsForPlayer reads this registry.
        NoteBlockPlayerMain.plugin = new NoteBlockPlayerMain();

        SoundHandler.setInstance(new SoundHandler(this));
        SoundHandler.getInstance().loadSounds();

        registerCommand(new SoundCommand("adminsound", this));
    }

    @Override
    public void onDisable() {
        SoundHandler.setInstance(null);
        NoteBlockPlayerMain.plugin = null;
    }

    @Override
    public void loadConfig() {
        super.loadConfig();
    }
}
