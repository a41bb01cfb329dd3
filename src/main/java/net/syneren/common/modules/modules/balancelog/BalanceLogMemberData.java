/*
 * Holds a member's balance log entries and converts them to and from a JSON array stored under the
 * balancelogs column. load hands the raw column text to the member's deserializeMemberData and
 * stores the result on the member, while serialize writes the current list back out in list order.
 * getLogs and setLogs share the list itself, so changes made through one are seen through the
 * other.
 */
package net.syneren.common.modules.modules.balancelog;

import com.google.common.base.Preconditions;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.core.MemberData;
import net.syneren.common.member.core.CommonDataMember;
import net.syneren.common.utils.gson.JsonBuilder;
import net.syneren.common.utils.logging.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BalanceLogMemberData extends MemberData {

    private List<BalanceLog> logs = new ArrayList<>();

    @Override
    public String getColumn() {
        return "balancelogs";
    }

    @Override
    public Object deserialize(JsonElement element) {
        // Anything other than a JSON array throws IllegalArgumentException before any entry is
        // read.
        Preconditions.checkArgument(element.isJsonArray());

        JsonArray asJsonArray = element.getAsJsonArray();

        // Builds and returns a separate instance, so this object's own logs are left untouched.
        BalanceLogMemberData balanceLogMemberData = new BalanceLogMemberData();
        balanceLogMemberData.setLogs(new ArrayList<>());

        for (JsonElement jsonElement : asJsonArray) {
            // A bad entry is logged and skipped, so an array of five elements with one bad element
            // yields four logs.
            try {
                balanceLogMemberData.getLogs().add(BalanceLog.deserialize(jsonElement));
            }catch(Exception ex) {
                Logger.debug("Error:");
                Logger.debug(ex.getMessage());

                ex.printStackTrace();
            }
        }

        return balanceLogMemberData;
    }

    @Override
    public void load(CommonDataMember member, @Nullable String data) {
        member.setBalanceLogMemberData(member.deserializeMemberData(data, BalanceLogMemberData.class, new BalanceLogMemberData()));
    }

    @Override
    public BalanceLogMemberData getData(CommonDataMember member) {
        return member.getBalanceLogMemberData();
    }

    @Override
    public @NotNull JsonElement serialize() {
        return JsonBuilder.array().consume(b -> {
            for (BalanceLog log : logs)
                b.add(log.serialize());
        }).build();
    }

    public List<BalanceLog> getLogs() {
        return logs;
    }

    public void setLogs(List<BalanceLog> logs) {
        this.logs = logs;
    }
}
