/*
 * Player command "headstorage", with aliases, that requires heads.useheads and opens the storage
 * menu through the module instance it was given. Its arguments are ignored.
 */
package net.syneren.common.modules.modules.mobheadstorage.commands;

import java.util.Arrays;

import net.syneren.common.commands.core.Command;
import net.syneren.common.modules.modules.mobheadstorage.MobHeadsStorage;
import net.syneren.common.modules.modules.mobheadstorage.MobHeadsStorageMember;

public class HeadStorageCommand extends Command<MobHeadsStorageMember> {

    private final MobHeadsStorage storage;

    public HeadStorageCommand(MobHeadsStorage storage) {
        super("headstorage");
        setPermission("heads.useheads");
        setAliases(Arrays.asList("headstorage", "storehead", "storeheads"));
        this.storage = storage;
    }

    @Override
    public void onPlayerCommand(MobHeadsStorageMember member, String label, String[] args) {
        storage.open(member);
    }

}
