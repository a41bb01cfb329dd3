/*
 * Per-member mail delivery state held as JSON in the "mail_delivery" column: the last delivery
 * value, its target and the member's log entries. load has the member parse the column string into
 * this class, passing a fresh instance along with it, and stores the result on the member. getData
 * reads that result back from the member. serialize nests each log's own JSON under "logs", and
 * deserialize rebuilds the logs through MailDeliveryLog.deserialize.
 */
package net.syneren.common.modules.modules.maildelivery;

import com.google.common.base.Preconditions;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.core.MemberData;
import net.syneren.common.member.core.CommonDataMember;
import net.syneren.common.utils.gson.JsonBuilder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Getter
@Setter
public class MailDeliveryMemberData extends MemberData {

    private long lastDelivery;
    private String lastDeliveryTo;
    private List<MailDeliveryLog> mailDeliveryLogs = new ArrayList<>();

    @Override
    public void load(CommonDataMember member, @Nullable String data) {
        // The parsed data goes onto the member, so this instance's own fields are left as they
        // were.
        member.setMailDeliveryMemberData(member.deserializeMemberData(data, MailDeliveryMemberData.class, new MailDeliveryMemberData()));
    }

    @Override
    public MailDeliveryMemberData getData(CommonDataMember member) {
        return member.getMailDeliveryMemberData();
    }

    @Override
    public String getColumn() {
        return "mail_delivery";
    }

    @NotNull
    @Override
    public JsonElement serialize() {
        return JsonBuilder.object()
                .add("lastDelivery", lastDelivery)
                .add("lastDeliveryTo", lastDeliveryTo)
                .consume(b -> {
                    final JsonBuilder.JsonArrayBuilder array = JsonBuilder.array();
                    for (MailDeliveryLog mailDeliveryLog : mailDeliveryLogs) {
                        array.add(mailDeliveryLog.serialize());
                    }
                    // The logs array is always written, even when empty, which deserialize reads
                    // back as an empty list.
                    b.add("logs", array.build());
                })
                .build();
    }

    /**
     * lastDelivery is required and throws if absent; lastDeliveryTo may be null or absent; "logs"
     * is optional and becomes an empty list.
     */
    @Override
    public MailDeliveryMemberData deserialize(JsonElement element) {
        Preconditions.checkArgument(element.isJsonObject());
        final JsonObject asJsonObject = element.getAsJsonObject();
        final MailDeliveryMemberData mailDeliveryMemberData = new MailDeliveryMemberData();
        mailDeliveryMemberData.setLastDelivery(asJsonObject.get("lastDelivery").getAsLong());
        // A record serialized before any delivery has no lastDeliveryTo target, which stays null.
        final JsonElement lastDeliveryTo = asJsonObject.get("lastDeliveryTo");
        mailDeliveryMemberData.setLastDeliveryTo(lastDeliveryTo == null || lastDeliveryTo.isJsonNull() ? null : lastDeliveryTo.getAsString());
        // Reset to a new list so a record without "logs" ends up with an empty list.
        mailDeliveryMemberData.setMailDeliveryLogs(new ArrayList<>());
        if (asJsonObject.has("logs")) {
            final JsonArray asJsonArray = asJsonObject.get("logs").getAsJsonArray();
            for (JsonElement jsonElement : asJsonArray) {
                // A malformed entry throws from MailDeliveryLog.deserialize and aborts the whole
                // parse.
                mailDeliveryMemberData.getMailDeliveryLogs().add(MailDeliveryLog.deserialize(jsonElement));
            }
        }

        return mailDeliveryMemberData;
    }

}
