/*
 * Lists every item of an ItemModule to the sender, one message per item, through a replaceable
 * formatter. The default formatter prints the item's name after the &e colour code.
 */
package net.syneren.common.commands.subcommands;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.core.Nameable;
import net.syneren.common.core.item.ItemModule;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;

public class ListSubCommand<N extends Nameable, T extends Member> extends SubCommand<T>
{
    private ItemModule<N> itemModule;

    private sendMessage<N> message;

    public ListSubCommand(PermissionBase base, ItemModule<N> itemModule)
    {
        super("list", base);

        this.message = (sender, item) ->
        {
            sender.msg("&e" + item.getName());
        };

        this.itemModule = itemModule;
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args)
    {
        for (N item : itemModule.getItems())
        {
            message.msg(sender, item);
        }
    }

    /**
     * Replaces the per-item formatter; it must not be null, since onCommand calls it for each
     * item.
     */
    public void setMessage(sendMessage<N> message)
    {
        this.message = message;
    }

    /**
     * Callback that renders one item to one sender.
     */
    public interface sendMessage<T>
    {
        void msg(Sender sender, T item);
    }
}
