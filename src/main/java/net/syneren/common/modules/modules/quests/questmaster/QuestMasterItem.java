/*
 * Quest master shop entry. Lombok @Data generates getters, equals, hashCode, toString and a
 * constructor for the uninitialised final fields. slot can be changed, with -1 meaning first empty
 * menu slot, and vouchers starts as an empty list.
 */
package net.syneren.common.modules.modules.quests.questmaster;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.Setter;

import net.syneren.common.currency.core.Currency;
import net.syneren.common.member.interfaces.Member;

@Data
public class QuestMasterItem {
    private final int id;
    private final String name;
    private final List<String> lore;
    private final Number costs;
    @Setter
    private int slot;
    private final Currency<Member, ?> currency;
    private final List<String> vouchers = new ArrayList<>();

}
