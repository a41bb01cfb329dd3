/*
 * Models one configured raffle or lottery. It reads its tickets, timing, messages and menu
 * decorations from a configuration section, shows a purchase menu and records buyers. When the
 * round ends it picks a winner weighted by money spent and pays out the whole pot. A click in
 * openMenu calls SimpleRaffleUser.buyTicket; its success callback adds the user to users and, for
 * RAFFLE type, restarts the countdown. tryToEnd compares against the clock on each call: a lottery
 * ends once its nearest daily timer passes, and a raffle ends once raffleEnd is reached. end
 * clears users and timing state, so the next round starts empty.
 */
package net.syneren.common.modules.modules.raffletickets;

import com.cryptomorin.xseries.XSound;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import lombok.Getter;

import net.syneren.common.currency.syneren.SynerenCurrency;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.RandomCollection;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;

/**
 * T is the member type the currency works with and X is its numeric amount type; ticket prices and
 * the pot are held as X.
 */
public class RaffleInventory<T extends Member, X extends Number> {


    @Getter
    private final RaffleTicketsModule module;

    public RaffleInventory(String name,
                           ConfigurationSection section,
                           SynerenCurrency<T, X> currency, RaffleTicketsModule module) {
        this.module = module;
        this.name = name;
        this.section = section;
        this.currency = currency;
        this.tickets = new ArrayList<>();
        this.users = new HashMap<>();
        // raffleTime is in seconds and defaults to 600, a ten-minute countdown once a raffle
        // starts.
        this.raffleTime = section.getLong("raffleTime", 600);
        this.dummyItems = new ArrayList<>();

        // win and draw accept either a list of lines or a single string. A single string is
        // wrapped in a one-element list, so both forms are read the same way later.
        if(section.get("win") instanceof List) {
            win = section.getStringList("win");
        } else {
            win = new ArrayList<>(Collections.singletonList(section.getString("win")));
        }

        if(section.get("draw") instanceof List) {
            draw = section.getStringList("draw");
        } else {
            draw = new ArrayList<>(Collections.singletonList(section.getString("draw")));
        }




        // A missing raffle-type means RAFFLE. The value is upper-cased with Locale.ROOT so that
        // "lottery" matches, and an unknown name makes valueOf throw IllegalArgumentException out
        // of the constructor.
        raffleType =  RaffleType.valueOf(section.contains("raffle-type") ?  section.getString("raffle-type").toUpperCase(Locale.ROOT) : RaffleType.RAFFLE.name());
        lotteryTimers = new ArrayList<>();

        if(raffleType == RaffleType.LOTTERY) {
            // Timers are read only for lotteries. A raffle keeps an empty list, so
            // findNearestLotteryTimer returns null for it.
            lotteryTimers.addAll(section.getStringList("lottery-timers"));
        }

        for (String tickets : section.getConfigurationSection("tickets").getKeys(false)) {
            // Each key under tickets becomes the ticket's index. That index is used to find the
            // ticket's name, lore and item in this section and to key purchases in RaffleData. A
            // failure on one ticket is logged, and only that ticket is skipped.
            try {
                double price = section.getDouble("tickets." + tickets + ".price");
                int slot = section.getInt("tickets." + tickets + ".slot");
                RaffleTicket<X> ticket = new RaffleTicket<>();
                ticket.setIndex(tickets);
                ticket.setSlot(slot);
                ticket.setPrice(currency.cast(price));
                // An amount that is zero, negative or absent (the -1 default) leaves the ticket's
                // amount null. getTicketItemAmount then returns null, and the menu item keeps its
                // default stack size.
                int amount = section.getInt("tickets." + tickets + ".amount", -1);
                if (amount > 0) {
                    ticket.setAmount(amount);
                }
                this.tickets.add(ticket);
            } catch (Exception ex) {
                ex.printStackTrace();
                module.error("Error loading raffle " + name + " for ticket " + tickets);
            }
        }

        if (section.contains("gui.dummy-items")) {
            for (String icons : section.getConfigurationSection("gui.dummy-items").getKeys(false)) {
                ConfigItem item = new ConfigItem(section.getConfigurationSection("gui.dummy-items"), icons);
                dummyItems.add(item);
            }
        }

    }


    private final String name;
    private final ConfigurationSection section;
    private final SynerenCurrency<T, X> currency;
    private final List<RaffleTicket<X>> tickets;
    private final long raffleTime;
    private final List<ConfigItem> dummyItems;
    private final List<String> win;
    private final List<String> draw;
    private final RaffleType raffleType;
    /**
     * Keyed by player UUID. It is filled by successful purchases and by RaffleData.load, and
     * emptied by end.
     */
    private final Map<UUID, SimpleRaffleUser<T, X>> users;
    /**
     * started and raffleEnd drive ending for the RAFFLE type. raffleEnd holds epoch millis and is
     * 0 while no countdown runs, which the menu shows as not started.
     */
    private boolean started;
    private long raffleEnd;
    private final List<String> lotteryTimers;
    /**
     * The next lottery draw time, in local time. It is null until tryToEnd picks one and becomes
     * null again after each end.
     */
    private LocalDateTime currentLotteryEnd;

    /**
     * Returns the stored user, or a new one that is not stored. A new user is added to users only
     * in the purchase success callback, so a failed purchase leaves no empty entry.
     */
    private SimpleRaffleUser<T, X> getUser(Member member) {
        UUID uuid = member.getUniqueId();

        SimpleRaffleUser<T, X> raffleUser = users.get(uuid);

        if (raffleUser == null) {
            raffleUser = new SimpleRaffleUser<>();
            raffleUser.setName(member.getName());
            raffleUser.setUuid(uuid);
        }

        return raffleUser;
    }

    /**
     * Only members of the currency's member class can open the menu, because prices and payments
     * are typed to that class.
     */
    public void open(Member m) {
        Class<T> clazz = currency.getMemberClass();
        if (clazz.isInstance(m)) {
            openMenu(clazz.cast(m));
        } else {
            m.msg("&c&l(!)&c We cannot open this raffle.");
        }

    }

    /**
     * Matches case-insensitively and returns the first hit, or null when no ticket has that key.
     */
    public RaffleTicket<X> getTicketByName(String ticketName) {
        return tickets.stream().filter(g -> g.getIndex().equalsIgnoreCase(ticketName)).findFirst().orElse(null);
    }

    public void openMenu(T member) {

        SynerenMenu<T> menu = new SynerenMenu<>(Util.color(section.getString("gui.name")), section.getInt("gui.rows"));

        // Pot and countdown values are computed inside the update handler, so they reflect the
        // current state each time the menu runs it.
        menu.setUpdateHandler(() -> {
            String pricePool = currency.getDisplayName(member, getTotalPricePool());
            String timeLeft ="Not stared yet";
            if(raffleEnd != 0)
                timeLeft = DurationFormatter.LONG.formatDateDiffMillis(raffleEnd);

            for (ConfigItem dummyItem : getDummyItems()) {
                PlaceholderBuilder builder = new PlaceholderBuilder();
                // For a lottery with a chosen draw time, decorative items count down to that time.
                // Otherwise, and always for ticket items, {time_left} is based on raffleEnd.
                builder.add("{time_left}", raffleType == RaffleType.LOTTERY && getCurrentLotteryEnd() != null ? DurationFormatter.LONG.formatDateDiffMillis(getCurrentLotteryEnd().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()) : timeLeft);
                builder.add("{price_pool}", pricePool);
                ItemBuilder itemBuilder = ItemBuilder.of(dummyItem, builder.getPlaceholders());

                // Items that have commands become buttons that make the member chat each command
                // in order; items without commands are placed as static items.
                if(dummyItem.getCommands() != null && !dummyItem.getCommands().isEmpty()) {
                    menu.addMenuClick(itemBuilder, clickType -> {
                        member.playSound(XSound.UI_BUTTON_CLICK, 3 ,3);
                        for (String cmd : dummyItem.getCommands())
                            member.chat(cmd);
                    }, dummyItem.getSlot());
                } else
                    menu.setItem(dummyItem.getSlot(), itemBuilder);


            }

            for (RaffleTicket<X> ticket : tickets) {

                X price = ticket.getPrice();

                PlaceholderBuilder placeholders = new PlaceholderBuilder();
                placeholders.add("{price}", currency.getDisplayName(member, price));
                placeholders.add("{time_left}", timeLeft);
                placeholders.add("{tickets}", ticket.getAmount());
                placeholders.add("{price_pool}", pricePool);
                ItemBuilder builder = getTicketItemBuilder(ticket, placeholders);

                String ticketName = getTicketName(ticket);

                if (ticketName != null)
                    builder.setName(ticketName, placeholders);

                List<String> ticketLore = getTicketLore(ticket);

                if (ticketLore != null)
                    builder.setLore(ticketLore, placeholders);

                Integer amount = getTicketItemAmount(ticket);
                if (amount != null)
                    builder.setAmount(amount);

                // Each click closes the menu and buys exactly one ticket.
                menu.addMenuClick(builder, (ignore, type) -> {
                    member.closeInventory();

                    SimpleRaffleUser<T, X> raffleUser = getUser(member);
                    raffleUser.buyTicket(ticket, member, this, 1, success -> {
                        if(!success)return;

                        users.put(raffleUser.getUuid(), raffleUser);

                        // For the RAFFLE type, the countdown starts once a second user has bought,
                        // and every later successful purchase resets raffleEnd. Example: with
                        // raffleTime 600, a purchase at time t sets the end to t + 600000 ms.
                        if(users.size() > 1 && getRaffleType() == RaffleType.RAFFLE) {
                            started = true;

                            raffleEnd = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(raffleTime);
                        }
                        if(raffleType == RaffleType.LOTTERY){
                            // The lookup with this ticket finds its count by index, because
                            // RaffleTicket equality and hash use only that field.
                            member.msgPrefix("&a", "You bought a ticket for the " + getName() + " Lottery. You now have " + Util.format(raffleUser.getBoughtTickets().get(ticket)) + " Tickets.");

                        } else
                            member.msg("&a&l(!)&a You've successfully bought a raffle ticket.");
                    });
                }, ticket.getSlot());


            }
        });

        menu.openMenu(member);


    }

    /**
     * Items are looked up in this order: the ticket's own item, then the shared ticket-item, then
     * plain stone. Every ticket slot therefore gets an item.
     */
    private ItemBuilder getTicketItemBuilder(RaffleTicket<X> ticket, PlaceholderBuilder builder) {

        if (section.contains("tickets." + ticket.getIndex() + ".item")) {
            ConfigItem configItem = new ConfigItem(section, "tickets." + ticket.getIndex() + ".item");
            return ItemBuilder.of(configItem, builder.getPlaceholders());
        }

        if (section.contains("ticket-item")) {
            ConfigItem configItem = new ConfigItem(section, "ticket-item");
            return ItemBuilder.of(configItem, builder.getPlaceholders());
        }


        return  new ItemBuilder(Material.STONE);
    }

    private Integer getTicketItemAmount(RaffleTicket<X> ticket) {
        return ticket.getAmount();
    }

    private List<String> getTicketLore(RaffleTicket<X> ticket) {
        if(!section.contains("tickets." + ticket.getIndex() + ".lore"))
            return null;

        return section.getStringList("tickets." + ticket.getIndex() + ".lore");
    }

    /**
     * Only clock times later today are considered, and the earliest of them wins; once every timer
     * has passed, the method returns null. Example: timers 12:00 and 20:00 give 20:00 today at
     * 15:30, and null at 21:00. Each entry must be hours:minutes, or parsing throws.
     */
    public LocalDateTime findNearestLotteryTimer() {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime currentBest = null;
        for(String timer : lotteryTimers) {

            // Seconds and nanos are set to zero, so a 20:00 timer becomes exactly 20:00:00.
            LocalDateTime timerToday = now.withHour(Integer.parseInt(timer.split(":")[0])).withMinute(Integer.parseInt(timer.split(":")[1])).withSecond(0).withNano(0);
            if(timerToday.isAfter(now)) {
                if(currentBest == null)
                    currentBest = timerToday;
                else {


                    long nextTime = timerToday.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                    long previousBestTime = currentBest.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                    if(nextTime < previousBestTime) {
                        currentBest = timerToday;
                    }
                }
            }
        }

    return currentBest;
    }

    private String getTicketName(RaffleTicket<X> ticket) {
        if(!section.contains("tickets." + ticket.getIndex() + ".name"))
            return null;

        return section.getString("tickets." + ticket.getIndex() + ".name");
    }

    public void tryToEnd() {
        if(raffleType == RaffleType.LOTTERY) {
            // The draw time is chosen lazily. If no timer remains today, it stays null and is
            // retried on the next call.
            if(currentLotteryEnd == null) {
                currentLotteryEnd = findNearestLotteryTimer();
            }




            // end clears currentLotteryEnd, so the next call picks the next timer still ahead and
            // does not reuse the one just passed.
            if(currentLotteryEnd != null && LocalDateTime.now().isAfter(currentLotteryEnd)) {
                end();
            }
        } else {
            // A raffle ends only after its countdown has started, which happens once a second user
            // has bought.
            if(!started) return;

            if(raffleEnd != 0 && System.currentTimeMillis()>= raffleEnd) {
                end();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private X getTotalPricePool() {
        return currency.cast(users
                .values()
                .stream()
                .map(SimpleRaffleUser::getTotalValue)
                .mapToDouble(value -> (double) value)
                .sum());
    }

    /**
     * Resolves users to members of the currency's member class and drops those for which
     * Members.getMember returns null. end calls this before it clears users.
     */
    private List<T> getAllOnlineParticipants() {
        return users.values().stream().map(user ->
                Members.getMember(user.getUuid(), currency.getMemberClass()))
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }

    /**
     * Resets timing state first, then draws a winner among the current users, clears them, pays
     * the winner the summed spend and sends the result lines.
     */
    public void end() {
        module.log("Ending raffle " + name);
        this.started = false;
        this.raffleEnd = 0;
        SimpleRaffleUser<T, X> winner = null;

        double totalValueDouble = 0;

        currentLotteryEnd = null;
        RandomCollection<SimpleRaffleUser<T, X>> random = new RandomCollection<>();

        if (users != null && !users.isEmpty()) {
            for (Map.Entry<UUID, SimpleRaffleUser<T, X>> entry : users.entrySet()) {
                SimpleRaffleUser<T, X> value = entry.getValue();

                // A user's weight is the sum of price times count over their tickets. Example: two
                // tickets at 50 and one at 100 give a weight of 200; a second user with one ticket
                // at 100 gives 100, so the pot is 300.
                double totalChance = 0;
                for (Map.Entry<RaffleTicket<X>, Long> ticketEntry : value.getBoughtTickets().entrySet()) {
                    X price = ticketEntry.getKey().getPrice();
                    Long amount = ticketEntry.getValue();
                    totalChance += (price.doubleValue() * amount);
                }

                // Users whose weight is not positive are left out of both the draw and the pot.
                if (totalChance > 0) {
                    random.add(totalChance, value);
                    totalValueDouble += totalChance;
                }

                value.cleanup();
            }
        }

        if(!random.isEmpty()) {
            winner = random.next();
        }

        // Collected before users.clear below, because the lookup reads users; this list decides
        // who gets the RAFFLE win messages.
        List<T> participants = getAllOnlineParticipants();

        if (users != null)
            users.clear();

        // Draw lines are broadcast only for lotteries; a raffle with no winner ends without
        // messages.
        if (winner == null) {
            //No winner because most likely no users participated. So don't run any further.
            if (raffleType == RaffleType.LOTTERY) {
                for (Member member : Members.getMemberList(Member.class)) {
                    for (String s : draw) {
                        member.msg(s);
                    }

                }
            }
            return;
        }

        X totalValue = currency.cast(totalValueDouble);
        // If the currency cannot convert the pot, the method returns with users already cleared
        // and nothing paid.
        if(totalValue == null)return;

        //We found a winner. So give them their reward
        T winnerMember = Members.getMember(winner.getUuid(), currency.getMemberClass());
        // A winner who is not found or is offline is credited through the currency module's
        // offline path.
        if (winnerMember == null || !winnerMember.isOnline()) {
            module.getCurrencyModule().addOfflineCurrency(winner, currency, totalValue);
        } else
            currency.add(winnerMember, totalValue);


        String reward = currency.getDisplayName(totalValue);
        module.log(winner.getName() + " won " + reward);
        PlaceholderBuilder placeholders = new PlaceholderBuilder();
        // {price} and {reward} both carry the same formatted pot.
        placeholders.add("{price}", reward);
        placeholders.add("{reward}", reward);
        placeholders.add("{winner}", winner.getName());

        // Lottery results go to every member; raffle results go only to the participants found
        // before users were cleared.
        if(raffleType == RaffleType.LOTTERY) {

            for (Member member : Members.getMemberList(Member.class)) {
                for (String s : win) {
                    member.msg(Util.placeholder(s, placeholders.getPlaceholders()));
                }

            }
        } else {
            for (Member member : participants) {
                for (String s : win) {
                    member.msg(Util.placeholder(s, placeholders.getPlaceholders()));
                }

            }
        }


    }

    public String getName() {
        return this.name;
    }

    public ConfigurationSection getSection() {
        return this.section;
    }

    public SynerenCurrency<T, X> getCurrency() {
        return this.currency;
    }

    public List<RaffleTicket<X>> getTickets() {
        return this.tickets;
    }

    public long getRaffleTime() {
        return this.raffleTime;
    }

    public List<ConfigItem> getDummyItems() {
        return this.dummyItems;
    }

    public List<String> getWin() {
        return this.win;
    }

    public List<String> getDraw() {
        return this.draw;
    }

    public RaffleType getRaffleType() {
        return this.raffleType;
    }

    /**
     * Returns the live map, into which RaffleData.load inserts restored users directly.
     */
    public Map<UUID, SimpleRaffleUser<T, X>> getUsers() {
        return this.users;
    }

    public boolean isStarted() {
        return this.started;
    }

    public long getRaffleEnd() {
        return this.raffleEnd;
    }

    public List<String> getLotteryTimers() {
        return this.lotteryTimers;
    }

    public LocalDateTime getCurrentLotteryEnd() {
        return this.currentLotteryEnd;
    }
}
