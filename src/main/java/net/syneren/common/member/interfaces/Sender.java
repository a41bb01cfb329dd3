/*
 * Declares the messaging side of a Bukkit CommandSender. It has send overloads for plain strings,
 * varargs, lists, Lang values and Lang builders, plus a prefixed send. Delayed sends carry
 * cancellation permissions in the same forms. It also adds canSee for a Member and setName, and
 * leaves all behaviour to implementers.
 */
package net.syneren.common.member.interfaces;

import java.util.List;

import net.syneren.common.utils.Lang;

import org.bukkit.command.CommandSender;

public interface Sender extends CommandSender {

    boolean canSee(Member member);

    void msg(String msg);

    void msgPrefix(String prefix, String msg);

    void msg(String... msg);

    void msg(List<String> lines);

    void sendMessage(List<String> lines);

    void msg(Lang msg);

    void msg(Lang... msg);

    void msg(Lang.LangBuilder msg);

    void msg(Lang.LangBuilder... msg);

    void setName(String name);

    void msg(String message, long delay, String cancellationPermission);

    void msg(String message, long delay, String... cancellationPermissions);

    void msg(String message, long delay, List<String> cancellationPermissions);

    void sendMessage(String message, long delay, List<String> cancellationPermissions);

    void msg(String message, long delay, Lang cancellationPermission);

    void msg(String message, long delay, Lang... cancellationPermissions);

    void msg(String message, long delay, Lang.LangBuilder cancellationPermission);

    void msg(String message, long delay, Lang.LangBuilder... cancellationPermissions);

}
