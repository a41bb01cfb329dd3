/*
 * Handles the profile command and its aliases by working out whose stats to show and then building
 * a menu for that player. openStatsMenu gathers one placeholder per stat and one per
 * stat-and-interval pair. It applies them to the title and to each configured item taken from
 * ProfileModule, then opens the result for the sender. The menu therefore reflects the target's
 * current values and the module's most recently loaded layout.
 */
package net.syneren.common.modules.modules.profile;

import java.util.Locale;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.stats.SynerenStat;
import net.syneren.common.member.stats.StatsHelper;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.member.stats.time.StatIntervalImpl;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;

public class ProfileCommand extends Command<StatsMember> {

    private final ProfileModule module;

    public ProfileCommand(ProfileModule module) {
        super("profile");
        this.module = module;
        addAliases("stats");
        addAliases("statinfo");
        addAliases("statsinfo");
    }

    @Override
    public void onPlayerCommand(StatsMember member, String label, String[] args) {
        // With no argument the sender views their own profile; otherwise the first argument names
        // the target and any further arguments are ignored. A null result from the lookup means no
        // such user, and the message repeats the name as typed.
        if (args.length == 0)
            openStatsMenu(member, member);
        else
            getTarget(args[0], (target) -> {
                if (target == null)
                    member.msg("&c&l(!)&7 The user &6" + args[0] + " &7does not exist.");
                else
                    openStatsMenu(member, target);
            });
    }

    public void openStatsMenu(StatsMember member, StatsMember target) {
        PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder()
                .append("{player}", target.getName())
                .append("{gamemode}", Core.getInstance().getServerName());
        // Identifiers are lowercased with Locale.ROOT so the keys do not change with the server
        // locale; a stat identified as Kills with an interval named Daily adds {stat_kills} and
        // {stat_kills_daily}.
        for (SynerenStat value : StatsHelper.getStats().values()) {
            placeholderBuilder.append("{stat_" + value.getIdentifier().toLowerCase(Locale.ROOT) + "}", Util.format(target.getStats(value)));
            for (StatIntervalImpl statInterval : StatIntervalImpl.CACHE) {
                placeholderBuilder.append("{stat_" +  value.getIdentifier().toLowerCase(Locale.ROOT) + "_" + statInterval.getName().toLowerCase(Locale.ROOT) + "}", Util.format(target.getStats(statInterval, value)));
            }
        }

        // The menu is built fresh on each call, so its title, size and items follow whatever
        // loadConfig last read.
        SynerenMenu<Member> menu = new SynerenMenu<>(Util.placeholder(this.module.getMenuTitle(), placeholderBuilder.getPlaceholders()), this.module.getMenuSize());

        for (ConfigItem item : this.module.getItems())
            menu.setItem(item.getSlot(), ItemBuilder.of(item, placeholderBuilder.getPlaceholders()));

        menu.openMenu(member);
    }
}
