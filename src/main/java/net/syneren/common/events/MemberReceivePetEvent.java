/*
 * Member event for an OwnedPet with a set of extra data keys and a separate map that listeners
 * fill with values. setExtraData(key, value) writes into the map without checking the key against
 * the set, while hasExtraData searches only the set.
 */
package net.syneren.common.events;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.pets.entity.OwnedPet;

import org.bukkit.event.HandlerList;

public class MemberReceivePetEvent extends MemberEvent {

    private final static HandlerList handlerList = new HandlerList();

    private OwnedPet pet;
    private Set<String> extraDataKeys;
    private Map<String, String> extraData = new HashMap<>();

    public MemberReceivePetEvent(Member member, OwnedPet pet, Set<String> extraDataKeys) {
        super(member);

        this.pet = pet;
        this.extraDataKeys = extraDataKeys;
    }

    public void setExtraData(String key, String value) {
        this.extraData.put(key, value);
    }

    public boolean hasExtraData(String key) {
        // Linear, case-insensitive scan of the key set, so "Name" matches "name". A null key
        // matches nothing, because equalsIgnoreCase(null) returns false.
        for (String extraDataKey : extraDataKeys) {
            if (extraDataKey.equalsIgnoreCase(key)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public OwnedPet getPet() {
        return pet;
    }

    public Set<String> getExtraDataKeys() {
        return extraDataKeys;
    }

    public Map<String, String> getExtraData() {
        return extraData;
    }

    public void setPet(OwnedPet pet) {
        this.pet = pet;
    }

    public void setExtraDataKeys(Set<String> extraDataKeys) {
        this.extraDataKeys = extraDataKeys;
    }

    /**
     * Replaces the whole map, so any values added earlier through setExtraData(key, value) no
     * longer appear on this event.
     */
    public void setExtraData(Map<String, String> extraData) {
        this.extraData = extraData;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
