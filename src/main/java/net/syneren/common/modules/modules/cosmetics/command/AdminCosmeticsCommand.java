/*
 * Builds the admin command admincosmetics, with alias admincosmetic and a reload subcommand. Each
 * subcommand follows the same steps: check the argument count, look up the named player as a
 * cosmetic member, and answer with a not-online message when the lookup fails. giveall offers
 * every registered cosmetic. give grants one cosmetic chosen by id. debug lists whether the player
 * owns each kill sound and projectile trail.
 */
package net.syneren.common.modules.modules.cosmetics.command;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.cosmetics.CosmeticsModule;
import net.syneren.common.modules.modules.cosmetics.member.CosmeticMember;
import net.syneren.common.modules.modules.cosmetics.model.Cosmetic;
import net.syneren.common.modules.modules.cosmetics.type.KillSound;
import net.syneren.common.modules.modules.cosmetics.type.ProjectileTrail;
import net.syneren.common.utils.Lang;

public class AdminCosmeticsCommand extends ModuleCommand {
    public AdminCosmeticsCommand(CosmeticsModule module) {
        super("admincosmetics", module);
        addAliases("admincosmetic");
        registerReloadCommand();

        registerCommand(new SubCommand("giveall", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // Going by the usage text, args holds the words after the subcommand name, so
                // args[0] is the player.
                if (args.length < 1) {
                    sender.msg("&c&l(!)&c Please use /admincosmetics giveall <player>");
                    return;
                }

                CosmeticMember member = Members.getMember(args[0], CosmeticMember.class);
                if (member == null) {
                    sender.msg(Lang.TARGET_NOT_ONLINE);
                    return;
                }

                // The count goes up only when addCosmetic returns true, and give treats false as
                // already owned. With 10 registered and 3 owned, the message would report 7.
                int given = 0;

                for (Cosmetic cosmetic : module.getCosmetics()) {
                    if (member.addCosmetic(cosmetic)) {
                        given++;
                    }
                }

                sender.msg("&a&l(!)&a You gave &f" + member.getName() + "&a a total of &f" + given + " &acosmetics.");
            }
        });

        registerCommand(new SubCommand("give", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                if (args.length < 2) {
                    sender.msg("&c&l(!)&c Please use /admincosmetics give <player> <cosmetic>");
                    return;
                }

                CosmeticMember member = Members.getMember(args[0], CosmeticMember.class);
                if (member == null) {
                    sender.msg(Lang.TARGET_NOT_ONLINE);
                    return;
                }

                // The id lookup ignores case. An unknown id stops the command before anything is
                // granted.
                Cosmetic c = module.fromId(args[1]);

                if (c == null) {
                    sender.msg("&c&l(!)&c This cosmetic does not exist.");
                    return;
                }

                // The result of addCosmetic decides which message the sender sees.
                if (member.addCosmetic(c)) {
                    sender.msg("&a&l(!)&a You gave &f" + member.getName() + "&a the &f" + c.getName() + " &acosmetic.");
                } else {
                    sender.msg("&c&l(!)&c &f" + member.getName() + "&c already owns this cosmetic");
                }
            }
        });

        registerCommand(new SubCommand("give", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                if (args.length < 2) {
                    sender.msg("&c&l(!)&c Please use /admincosmetics give <player> <cosmetic>");
                    return;
                }

                CosmeticMember member = Members.getMember(args[0], CosmeticMember.class);
                if (member == null) {
                    sender.msg(Lang.TARGET_NOT_ONLINE);
                    return;
                }

                // The cosmetic is looked up by id without regard to case, as in the subcommand
                // above.
                Cosmetic c = module.fromId(args[1]);

                if (c == null) {
                    sender.msg("&c&l(!)&c This cosmetic does not exist.");
                    return;
                }

                if (member.addCosmetic(c)) {
                    sender.msg("&a&l(!)&a You gave &f" + member.getName() + "&a the &f" + c.getName() + " &acosmetic.");
                } else {
                    sender.msg("&c&l(!)&c &f" + member.getName() + "&c already owns this cosmetic");
                }
            }
        });

        // Prints one Yes/No line per registered kill sound and then per projectile trail. Other
        // cosmetic classes are not listed.
        registerCommand(new SubCommand("debug", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                if (args.length < 1) {
                    sender.msg("&c&l(!)&c Please use /admincosmetics debug <player>");
                    return;
                }

                CosmeticMember member = Members.getMember(args[0], CosmeticMember.class);
                if (member == null) {
                    sender.msg(Lang.TARGET_NOT_ONLINE);
                    return;
                }

                for (KillSound cosmetic : module.getCosmetics(KillSound.class)) {
                    sender.msg("Killsound: " + cosmetic.getIdentifiableName() + " " + (member.hasCosmetic(cosmetic) ? "Yes" : "No"));
                }

                for (ProjectileTrail cosmetic : module.getCosmetics(ProjectileTrail.class)) {
                    sender.msg("Projectile trail: " + cosmetic.getIdentifiableName() + " " + (member.hasCosmetic(cosmetic) ? "Yes" : "No"));
                }
            }
        });
    }
}
