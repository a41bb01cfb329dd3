/*
 * Saves raffle participation to a JSON file named raffledata in the data folder and loads it back
 * into the live raffles of RaffleTicketsModule. save writes one array per raffle, keyed by raffle
 * name, that holds each user's UUID, name and per-ticket counts. load reads that shape back,
 * matches raffles and tickets by name, and builds user objects that it puts straight into each
 * raffle's user map. Both methods catch and print any exception, so a read or write failure never
 * reaches the caller.
 */
package net.syneren.common.modules.modules.raffletickets;

import com.google.common.base.Preconditions;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.JsonBuilder;

public class RaffleData {
    public void save() {
        File dataFile = DataFolder.get().toPath().resolve("raffledata").toFile();
        RaffleTicketsModule raffleTicketsModule = Core.getModuleManager().get(RaffleTicketsModule.class);
        try (OutputStreamWriter writer = IOUils.createWriter(dataFile)) {
            JsonObject object = JsonBuilder.object().consume(b -> {
                for (RaffleInventory<?,?> raffle : raffleTicketsModule.getRaffles()) {
                    JsonBuilder.JsonArrayBuilder array = JsonBuilder.array();

                    // Only lottery raffles store users. Every other raffle is still written, but
                    // with an empty array, so its name stays in the file and load adds nobody to
                    // it.
                    if(raffle.getRaffleType() == RaffleType.LOTTERY) {
                        for(Map.Entry<UUID, ? extends SimpleRaffleUser<?,?>> entry : raffle.getUsers().entrySet()) {
                            SimpleRaffleUser<?, ?> value = entry.getValue();
                            Map<? extends RaffleTicket<?>, Long> boughtTickets = value.getBoughtTickets();

                            JsonBuilder.JsonArrayBuilder tickets = JsonBuilder.array();
                            for(Map.Entry<? extends RaffleTicket<?>, Long> ticketEntry : boughtTickets.entrySet()) {
                                // Each ticket is stored by its config key (index) together with
                                // the bought count. load maps the key back through
                                // getTicketByName, which ignores case.
                                tickets.add(JsonBuilder.object().add("ticket", ticketEntry.getKey().getIndex()).add("amount", ticketEntry.getValue()).build());
                            }
                            array.add(JsonBuilder.object().add("user",entry.getKey()).add("userName", value.getName()).add("tickets", tickets.build()).build());
                        }
                    }
                    b.add(raffle.getName(), array.build());
                }
            }).build();
            GsonProvider.writeElement(writer, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * The unchecked suppression covers the raw cast that inserts users into a raffle whose user
     * map has wildcard generics. Each restored user replaces any entry the raffle already holds
     * for the same UUID.
     */
    @SuppressWarnings("unchecked")
    public void load() {
        File dataFile = DataFolder.get().toPath().resolve("raffledata").toFile();
        RaffleTicketsModule raffleModule = Core.getModuleManager().get(RaffleTicketsModule.class);

        try (InputStreamReader reader = IOUils.createReader(dataFile)) {
            JsonElement element = GsonProvider.readElement(reader);
            // A root that is not a JSON object fails here with IllegalStateException. The catch
            // below prints it, and every raffle is left unchanged.
            Preconditions.checkState(element.isJsonObject());


            JsonObject object = element.getAsJsonObject();
            for(Map.Entry<String, JsonElement> entry : object.entrySet()) {

                // Get all entry arrays
                JsonArray asJsonArray = entry.getValue().getAsJsonArray();
                String raffleName = entry.getKey();
                RaffleInventory<? extends Member, ?> byName = raffleModule
                        .getByName(raffleName);

                // If we didn't find the raffle, then it doesn't exist anymore. So skip to another raffle in the dataset
                if(byName == null)
                    continue;

                // A missing user, userName or tickets field throws. The only catch is outside both
                // loops, so loading stops at that entry, while raffles and users handled before it
                // keep their restored state.
                for (JsonElement jsonElement : asJsonArray) {

                    JsonObject asJsonObject = jsonElement.getAsJsonObject();
                    String user = asJsonObject.get("user").getAsString();
                    String userName = asJsonObject.get("userName").getAsString();

                    JsonArray tickets = asJsonObject.get("tickets").getAsJsonArray();

                    // Because counts are collected into a map, a ticket key repeated in one user's
                    // array keeps only its last amount.
                    Map<String, Long> ticketsMap = new HashMap<>();



                    for(JsonElement ticket : tickets) {
                        JsonObject ticketObject = ticket.getAsJsonObject();
                        String ticketName = ticketObject.get("ticket").getAsString();
                        long amount = ticketObject.get("amount").getAsLong();

                        ticketsMap.put(ticketName, amount);

                    }

                    UUID userUuid = UUID.fromString(user);
                    SimpleRaffleUser<?,?> u = new SimpleRaffleUser<>();
                    u.setName(userName);
                    u.setUuid(userUuid);

                    for (Map.Entry<String, Long> ticketEntry : ticketsMap.entrySet()) {
                        // Ticket keys that no longer match a ticket of this raffle are dropped, so
                        // the user keeps counts only for tickets still configured.
                        RaffleTicket<?> ticketByName = byName.getTicketByName(ticketEntry.getKey());
                        if(ticketByName == null)continue;
                        u.addTicketUnchecked(ticketByName, ticketEntry.getValue());
                    }

                    ((Map<UUID, SimpleRaffleUser<?, ?>>) (Map<?, ?>) byName.getUsers()).put(userUuid, u);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
