/*
 * Abstract way of showing a ServerBook to a member, generic over the text form T. open first
 * builds the text with getBookText and then passes it to sendBook, so a subclass supplies both
 * halves and picks T.
 */
package net.syneren.common.modules.modules.books;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.inventory.ItemStack;

public abstract class BookSender<T> {
    public abstract void sendBook(Member player, ServerBook serverBook, T book);

    public abstract ItemStack getBook(ServerBook serverBook, T book);

    public abstract T getBookText(Member player, ServerBook serverBook);

    public void open(Member member, ServerBook serverBook) {
        this.sendBook(member, serverBook, getBookText(member, serverBook));
    }
}
