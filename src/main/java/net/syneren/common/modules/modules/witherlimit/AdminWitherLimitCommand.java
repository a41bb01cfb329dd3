/*
 * Provides adminwitherlimit with reload, info and reset subcommands. Info scans every world for
 * withers, keeps those the module tracks or can link to a saved record, removes the rest, and
 * reports the record count. Reset sets a named member's last wither spawn time to zero.
 */
package net.syneren.common.modules.modules.witherlimit;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.witherlimit.model.WitherLimitMember;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Wither;

public class AdminWitherLimitCommand extends ModuleCommand<Member> {

    public AdminWitherLimitCommand(WitherLimitModule module) {
        super("adminwitherlimit", module);
        this.registerReloadCommand();

        this.registerCommand(new ResetSubCommand(this));
        this.registerCommand(new InfoSubCommand(module,this));
    }

    /**
     * Besides reporting, this subcommand removes withers that no record matches.
     */
    static class InfoSubCommand extends SubCommand<Member>{

        private final WitherLimitModule module;

        public InfoSubCommand(final WitherLimitModule module, final PermissionBase base) {
            super("info", base);
            this.module = module;
        }

        @Override
        public void onCommand(final Sender sender, final String label, final String[] args) {
            for (World world : Bukkit.getWorlds()) {
                // getEntities covers only entities in loaded chunks, so withers elsewhere are not
                // checked.
                for (Entity entity : world.getEntities()) {
                    if(entity instanceof Wither){
                        final Wither wither = (Wither) entity;
                        // True only when no record matches; a matching saved record without a live
                        // wither is linked to this entity instead.
                        final boolean remove = this.module.removeEntity(wither);
                        if(remove)
                            wither.remove();
                    }
                }
            }
            sender.msg("&a&l(!)&a Checked all chunks for entities.");
            // Counts the records held by the module after any linking above.
            sender.msg("Data size: " + module.getData().getData().size());
        }
    }

    static class ResetSubCommand extends SubCommand<Member>{

        public ResetSubCommand(final PermissionBase base){
            super("reset", base);
            // One argument, the target, is required, so args[0] exists.
            setMinArgs(1);
        }

        @Override
        public void onCommand(final Sender sender, final String label, final String[] args) {
            final WitherLimitMember target = this.getTarget(args[0], WitherLimitMember.class);
            if(target == null){
                sender.sendMessage("Target not found.");
                return;
            }
            target.setLastWitherSpawnTime(0);
            sender.msg("&a&l(!)&a Reset successfull.");
        }
    }
}
