/*
 * Admin command adminclasses, with aliases, that groups the reload, list, level and give
 * subcommands for the classes module. level edits a member's level on a leveled class, finding the
 * player through a callback. give resolves the member directly and grants a class, with any level
 * capped at the class maximum.
 */
package net.syneren.common.modules.modules.classes.command;

import java.util.Arrays;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.commands.subcommands.ListSubCommand;
import net.syneren.common.commands.subcommands.ReloadSubCommand;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.classes.ClassesModule;
import net.syneren.common.modules.modules.classes.entity.Class;
import net.syneren.common.modules.modules.classes.entity.ClassMember;
import net.syneren.common.modules.modules.classes.entity.ClassType;
import net.syneren.common.modules.modules.classes.entity.LeveledClass;
import net.syneren.common.utils.Lang;

public class ClassesModuleCommand extends ModuleCommand {
    public ClassesModuleCommand(ClassesModule module) {
        super("adminclasses", module);
        registerCommand(new ReloadSubCommand(this, module));
        registerCommand(new ListSubCommand(this, module));
        registerCommand(new SubLevelCommand(module, this));
        registerCommand(new GiveCommand(module, this));

        setAliases(Arrays.asList("classesadmin", "admingkits", "gkitsadmin"));
    }

    /**
     * Handles level <give|take|set> <target> <class> <level>. Argument and class checks run first,
     * then the player lookup, whose callback does the remaining checks and the change.
     */
    class SubLevelCommand extends SubCommand<ClassMember> {
        private final ClassesModule module;

        public SubLevelCommand(final ClassesModule module_, PermissionBase base) {
            super("level", base);
            this.module = module_;
            setUsage("<give,take,set> <target> <class> <level>");
        }

        @Override
        public void onCommand(Sender sender, String label, String[] args) {
            // Needs at least four arguments and one of the three verbs, compared
            // case-insensitively; any arguments past the fourth are ignored.
            if(args.length < 4 || !(args[0].equalsIgnoreCase("give") || args[0].equalsIgnoreCase("take") || args[0].equalsIgnoreCase("set"))){
                sender.msg("&cUsage: &f/" + label + " " + getHelpUsage());
                return;
            }
            final Class clazz = module.getByIndex(args[2]);
            if(clazz == null){
                sender.msg("&c&l(!)&c The given class does not exist.");
                return;
            }

            // Every reply after this point is sent from inside the callback, so player, class-type
            // and level errors appear only once the lookup answers.
            Members.getOfflinePlayer(args[1], ClassMember.class, member -> {
                if(member == null){
                    sender.msg("&c&l(!)&c That player does not exist in the database");
                    return;
                }

                // Only SINGLE is rejected here; every other class type goes on to the LeveledClass
                // casts below.
                if(clazz.getClassType() == ClassType.SINGLE){
                    sender.msg("&c&l(!)&c The given class is not a leveled class type.");
                    return;
                }

                try {
                    int level = Integer.parseInt(args[3]);
                    // The amount must be at least 1 for all three verbs, so give and take always
                    // move the level by one or more.
                    if(level < 1){
                        sender.msg("&c&l(!)&c Please enter a valid level");
                        return;
                    }

                    switch (args[0].toLowerCase()){
                        case "give":
                            // give adds the amount and caps it at the number of defined levels:
                            // current 3 plus 4, with 5 levels, stores min(7, 5) = 5.
                            int give = member.getClassLevel(clazz) + level;
                            member.setClassLevel((LeveledClass) clazz, Math.min(give, ((LeveledClass) clazz).getLevels().size()));
                            sender.msg("&a&l(!)&a " + member.getName() + " their " + clazz.getName() + " class is now Level " + member.getClassLevel(clazz));
                            break;
                        case "set":
                            // set stores the amount as given, without the cap against
                            // getLevels().size() that give applies.
                            member.setClassLevel((LeveledClass) clazz, level);
                            sender.msg("&a&l(!)&a " + member.getName() + " their " + clazz.getName() + " class is now Level " + member.getClassLevel(clazz));
                            break;
                        case "take":
                            // take subtracts the amount and floors it at 1: current 3 minus 5
                            // stores max(-2, 1) = 1.
                            int take = member.getClassLevel(clazz) - level;
                            member.setClassLevel((LeveledClass) clazz, Math.max(take, 1));
                            sender.msg("&a&l(!)&a " + member.getName() + " their " + clazz.getName() + " class is now Level " + member.getClassLevel(clazz));
                            break;
                    }
                } catch (NumberFormatException e) {
                    sender.msg("&c&l(!)&c Please enter a valid level");
                }

            });

        }
    }

    /**
     * Handles give <target> <class> [level]; the level defaults to the class's maximum level.
     */
    class GiveCommand extends SubCommand<ClassMember> {
        private final ClassesModule module;

        public GiveCommand(ClassesModule module_, PermissionBase base) {
            super("give", base);
            this.module = module_;
            setUsage("<target> <class> [level]");
        }

        @Override
        public void onCommand(Sender sender, String label, String[] args) {
            if(args.length < 2){
                sender.msg("&cUsage: &f/" + label + " " + getHelpUsage());
                return;
            }
            // Unlike level, this resolves the member directly, and a null result gets the shared
            // not-found text.
            final ClassMember member = Members.getMember(args[0], ClassMember.class);
            if(member == null){
                sender.msg(Lang.TARGET_NOT_FOUND);
                return;
            }

            final Class clazz = module.getByIndex(args[1]);
            if(clazz == null){
                sender.msg("&c&l(!)&c The given class does not exist.");
                return;
            }

            // A parsed level replaces the maximum only when it is smaller, so it can lower the
            // level but never raise it: with a maximum of 5, an argument of 3 gives 3, while 9
            // stays 5.
            int level = clazz.getMaxLevel();
            if(args.length > 2){
                try {
                     int parsedLevel = Integer.parseInt(args[2]);
                     if(parsedLevel < level)
                         level = parsedLevel;

                     // This check runs after the min, so zero or negative input is rejected; with
                     // no third argument, the maximum is used without this check.
                     if(level < 1){
                         sender.msg("&c&l(!)&c Please enter a valid level");
                         return;
                     }
                }catch (NumberFormatException e) {
                    sender.msg("&c&l(!)&c Please enter a valid level");
                    return;
                }
            }

            // Leveled classes receive the computed level; other classes ignore it and call
            // giveClass with false.
            if(clazz instanceof LeveledClass){
                LeveledClass leveledClass = (LeveledClass) clazz;
                leveledClass.giveClass(member, level);
                sender.msg("&a&l(!)&a Successfully gave " + member.getName() + " leveled class " + clazz.getName() + " (" + level + ").");
            }else{
                clazz.giveClass(member, false);
                sender.msg("&a&l(!)&a Successfully gave " + member.getName() + " class " + clazz.getName() + ".");
            }
        }
    }
}
