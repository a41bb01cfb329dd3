/*
 * Keeps one player's bought raffle tickets as a running count per ticket. Lombok @Data generates
 * accessors, equals and hashCode over the name, uuid and map fields.
 */
package net.syneren.common.modules.modules.raffletickets;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import lombok.Data;

import net.syneren.common.currency.syneren.SynerenCurrency;
import net.syneren.common.member.interfaces.Member;

@Data
public class SimpleRaffleUser<T extends Member, X extends Number> {

    private String name;
    private UUID uuid;

    /**
     * Lookups rely on RaffleTicket's own equals and hashCode.
     */
    private Map<RaffleTicket<X>,Long> boughtTickets = new HashMap<>();


    /**
     * First a repeat purchase is refused unless the raffle is a LOTTERY, then the balance is
     * checked against the ticket price. The count is recorded next, and only then is currency
     * taken; sucess receives take's outcome.
     */
    public void buyTicket(RaffleTicket<X> ticket, T member, RaffleInventory<T,X> raffleInventory, int amount, Consumer<Boolean> sucess) {
        Long tickets = boughtTickets.get(ticket);
        if (tickets != null && tickets > 0 && raffleInventory.getRaffleType() != RaffleType.LOTTERY) {
            sucess.accept(false);
            member.msg("&c&l(!)&c You already bought this raffle ticket.");
            return;
        }

        SynerenCurrency<T,X> currency = raffleInventory.getCurrency();
        X price = ticket.getPrice();

        if (!currency.has(member,price)) {
            sucess.accept(false);
            member.msg("&c&l(!)&c You don't have " + currency.getDisplayName(member,price) + ".");
            return;
        }

        // A null count means this ticket is being bought for the first time.
        if (tickets == null) {
            tickets = 0L;
        }

        boughtTickets.put(ticket,tickets + amount);
        currency.take(member,price,sucess);
    }

    public void buyTicket(RaffleTicket<X> ticket, T member, RaffleInventory<T,X> raffleInventory, Consumer<Boolean> sucess) {
        buyTicket(ticket,member,raffleInventory,1,sucess);
    }

    /**
     * Adds count times price over all tickets. For example, 2 tickets at 1000 plus 3 at 500 gives
     * 3500.
     */
    public double getTotalValue() {
        double totalValue = 0;
        for (Map.Entry<RaffleTicket<X>,Long> entry : boughtTickets.entrySet()) {
            RaffleTicket<X> ticket = entry.getKey();
            Double pricePerOne = ticket.getPrice().doubleValue();
            Long bought = entry.getValue();
            totalValue += (bought) * pricePerOne;
        }
        return totalValue;
    }

    @SuppressWarnings("unchecked")
    public void addTicketUnchecked(RaffleTicket<?> ticket, long amount) {
        boughtTickets.put((RaffleTicket<X>) ticket, amount);
    }

    public void cleanup() {
        boughtTickets.clear();
    }
}
