/*
 * Admin command "adminmobheadsstorage" that offers a reload subcommand and a "heads" subcommand.
 * That subcommand reads, gives, takes or sets a member's count for one MobType and reports the
 * result to the sender. Amounts are parsed as Integer and types by mob name.
 */
package net.syneren.common.modules.modules.mobheadstorage;

import net.syneren.common.commands.subcommands.TypedGiveTakeSetCommand;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.mob.MobType;

public class MobHeadsStorageAdminCommand extends ModuleCommand<MobHeadsStorageMember> {

    public MobHeadsStorageAdminCommand(Module module) {
        super("adminmobheadsstorage", module);

        registerReloadCommand();

        registerCommand(new TypedGiveTakeSetCommand<MobHeadsStorageMember, Integer, MobType>("heads", this) {

            @Override
            public void get(MobHeadsStorageMember member, MobType type, Sender s) {
                s.msgPrefix("&a", "&f" + member.getName() + "&a has &f" + member.getHeads(type) + " &a" + type.getDisplayName() + " heads.");
            }

            @Override
            public void give(MobHeadsStorageMember member, MobType type, Integer amount, Sender s) {
                member.addHead(type, amount);
                s.msgPrefix("&a", "You gave &f" + member.getName() + "&a &f" + Util.format(amount) + " &a" + type.getDisplayName() + " heads.");
            }

            @Override
            public void take(MobHeadsStorageMember member, MobType type, Integer amount, Sender s) {
                // Clamped to the current count, so taking 10 from a member holding 4 removes 4,
                // and the message reports 4.
                int removal = Math.min(amount, member.getHeads(type));
                member.removeHeads(type, removal);
                s.msgPrefix("&a", "You took &f" + Util.format(removal) + " " + type.getDisplayName() + "&a heads from &f" + member.getName() + "&a.");
            }

            @Override
            public void set(MobHeadsStorageMember member, MobType type, Integer amount, Sender s) {
                // The count is written straight into the map, so any parsed integer, negative ones
                // included, is stored exactly as given.
                member.getMobHeads().put(type, amount);
                s.msgPrefix("&a", "You set &f" + Util.format(amount) + " " + type.getDisplayName() + "&a heads for &f" + member.getName() + "&a.");
            }

            @Override
            public Integer parse(String s) throws NumberFormatException {
                // Text that is not a number raises NumberFormatException.
                return Integer.parseInt(s);
            }

            @Override
            public MobType parseType(String s) throws Exception {
                // An unknown name (getByName returns null) is turned into a plain Exception, which
                // the parent command treats as a bad type.
                MobType type = MobType.getByName(s);
                if (type == null) {
                    throw new Exception();
                }
                return type;
            }
        });
    }

}
