/*
 * Adapts a Bukkit CommandSender, or a bare name when no sender exists, to the Sender interface,
 * sending every message through Util.msg or Lang.send on the wrapped sender. Each overload that
 * takes several messages, a list or builders loops and hands every message to the single-message
 * form. The cooldown overloads accept an identifier and cooldown but send every time; unlike
 * SynerenMember they keep no timestamps.
 */
package net.syneren.common.member.core;

import java.util.List;

import net.syneren.common.member.core.bukkit.BukkitCommandSender;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;

import org.bukkit.command.CommandSender;

public class SynerenSender extends BukkitCommandSender implements Sender {
    private String name;
    private CommandSender cs;

    /**
     * Name-only form: the superclass and the cs field both receive no sender, so only getName
     * gives a useful result until completeSetup supplies one.
     */
    public SynerenSender(String name) {
        super(null);
        this.name = name;
    }

    public SynerenSender(CommandSender cs) {
        super(cs);
        this.cs = cs;
    }

    @Override
    public void completeSetup(CommandSender cs) {
        // The superclass is set up first, then the sender is cached here for the messaging
        // methods.
        super.completeSetup(cs);
        this.cs = cs;
    }

    @Override
    public String getName() {
        // The stored name is used only while no sender is attached; once one is, the sender's own
        // name takes over and setName has no visible effect.
        if (cs == null) {
            return name;
        }
        return cs.getName();
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean canSee(Member member) {
        // A sender can always see every member.
        return true;
    }

    @Override
    public void msg(String message) {
        Util.msg(cs, message);
    }

    @Override
    public void msgPrefix(String color, String message) {
        Util.msgPrefix(cs, color, message);
    }

    @Override
    public void msg(String... messages) {
        for (String message : messages) {
            msg(message);
        }
    }

    @Override
    public void msg(List<String> messages) {
        for (String message : messages) {
            msg(message);
        }
    }

    @Override
    public void sendMessage(List<String> messages) {
        for (String message : messages) {
            msg(message);
        }
    }

    @Override
    public void msg(Lang lang) {
        lang.send(cs);
    }

    @Override
    public void msg(Lang... langs) {
        for (Lang lang : langs) {
            msg(lang);
        }
    }

    @Override
    public void msg(Lang.LangBuilder builder) {
        msg(builder.getMessages());
    }

    @Override
    public void msg(Lang.LangBuilder... builders) {
        for (Lang.LangBuilder builder : builders) {
            msg(builder.getMessages());
        }
    }

    @Override
    public void sendMessage(String message) {
        msg(message);
    }

    public void sendMessage(String[] messages) {
        msg(messages);
    }

    @Override
    public void msg(String identifier, long cooldown, String message) {
        // The identifier and cooldown are ignored, so the message is sent on every call.
        Util.msg(cs, message);
    }

    @Override
    public void msg(String identifier, long cooldown, String... messages) {
        for (String message : messages) {
            msg(identifier, cooldown, message);
        }
    }

    @Override
    public void msg(String identifier, long cooldown, List<String> messages) {
        for (String message : messages) {
            msg(identifier, cooldown, message);
        }
    }

    @Override
    public void sendMessage(String identifier, long cooldown, List<String> messages) {
        for (String message : messages) {
            msg(identifier, cooldown, message);
        }
    }

    @Override
    public void msg(String identifier, long cooldown, Lang lang) {
        // As with the string form, the cooldown is not applied; the Lang is sent straight to the
        // wrapped sender.
        lang.send(cs);
    }

    @Override
    public void msg(String identifier, long cooldown, Lang... langs) {
        for (Lang lang : langs) {
            msg(identifier, cooldown, lang);
        }
    }

    @Override
    public void msg(String identifier, long cooldown, Lang.LangBuilder builder) {
        // The builder's messages go through the cooldown-taking overload, which still sends them
        // unconditionally.
        msg(identifier, cooldown, builder.getMessages());
    }

    @Override
    public void msg(String identifier, long cooldown, Lang.LangBuilder... builders) {
        for (Lang.LangBuilder builder : builders) {
            msg(identifier, cooldown, builder.getMessages());
        }
    }
}
