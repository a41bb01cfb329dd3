package net.syneren.common.modules.modules.mobsuits;

import com.google.common.collect.Maps;

import java.util.Map;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.nbt.SafeNBT;
import net.syneren.common.utils.time.Time;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public interface MobsuitsMember extends Member {

    /**
     * Get the equipped mob suit
     * @return The equipped mob suit
     */
    Mobsuit getWearingSuit();

    /**
     * Sets the equipped mobsuit
     * @param suit The mobsuit
     */
    void setWearingSuit(Mobsuit suit);

    /**
     * Gets all the claimed suits of player
     * @return map of all the claimed suits
     */
    Map<Mobsuit, Long> getClaimedSuits();

    /**
     * Sets the claimed mob suits
     * @param claimedSuits map of the claimed suits
     */
    void setClaimedSuits(Map<Mobsuit, Long> claimedSuits);

    /**
     * Marks the mobsuit as claimed
     * @param mobsuit The mobsuit
     */
    default void markClaimed(Mobsuit mobsuit) {
        // Claiming again overwrites the stored claim time with the current epoch.
        getClaimedSuits().put(mobsuit, Time.getEpoch());
        MobsuitsStatistics.addMobsuitClaimed(mobsuit);
    }

    /**
     * Checks if suit is already claimed
     * @param mobsuit The mobsuit
     * @return If the suit is already claimed
     */
    default boolean isClaimed(Mobsuit mobsuit) {
        return getClaimedSuits().containsKey(mobsuit);
    }

    /**
     * Serializer
     * @return Serialized mobsuits
     */
    default String serializeMobsuits() {
        return MobsuitsModule.GSON.toJson(getClaimedSuits(), MobsuitsModule.TYPE);
    }

    /**
     * Deserializer
     * @param s The serialized suits
     * @return Deserialized mobsuits
     */
    default Map<Mobsuit, Long> deserializeMobsuits(String s) {
        // Null, empty or the literal "null" text all give an empty map, so a member without stored
        // suits starts with nothing claimed.
        if (s == null || s.isEmpty() || s.equals("null")) return Maps.newHashMap();
        return MobsuitsModule.GSON.fromJson(s, MobsuitsModule.TYPE);
    }

    /**
     * Checks if member has all the Mobsuit items
     * @param module The mobsuit module
     * @param mobsuit The mobsuit
     * @param member The member
     * @return If member has all suit items
     */
    default boolean hasAllSuitItems(MobsuitsModule module, Mobsuit mobsuit, Member member) {
        // Counts worn armor pieces belonging to this suit; all four pieces are needed, or just one
        // when head-only mode is on.
        int bonusItems = 0;
        for (ItemStack item : member.getInventory().getArmorContents()) {
            if(item != null && item.getType() != Material.AIR && item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
                SafeNBT nbt = SafeNBT.get(item);
                if(nbt != null) {
                    Integer itemMobSuitId = nbt.getInt("mobsuit");
                    if(itemMobSuitId != null) {
                        Mobsuit itemMobSuit = module.getSuits().get(itemMobSuitId);
                        // Stacked items never count, so one item cannot stand in for several
                        // pieces.
                        if (item.getAmount() <= 1 && itemMobSuit != null && itemMobSuit.getId() == mobsuit.getId()) {
                            bonusItems++;
                        }
                    }else if(attemptFromHead(module, item) && module.getBySkull(item).getId() == mobsuit.getId()) {
                        bonusItems++;
                    }
                }else if(attemptFromHead(module, item) && module.getBySkull(item).getId() == mobsuit.getId()) {
                    bonusItems++;
                }
            }
        }
        return bonusItems >= (module.getSettings().isHeadOnly() ? 1 : 4);
    }

    /**
     * Checks if member wears a suit
     * @param module The mobsuit module
     */
    default void checkSuit(MobsuitsModule module) {
        // The first suit in module order that is fully worn wins; when none matches, the
        // previously worn suit is left as it was.
        for(Mobsuit suit : module.getSuits().values()) {
            if(hasAllSuitItems(module, suit, this)) {
                setWearingSuit(suit);
                break;
            }
        }
    }

    /**
     * Attempts to get mobsuit from head
     * @param module The mobsuit module
     * @param item The head skull
     * @return If the skull was the mobsuit
     */
    default boolean attemptFromHead(MobsuitsModule module, ItemStack item) {
        // Matching by skull applies only in head-only mode and only to single items.
        if (module.getSettings().isHeadOnly() && item.getAmount() <= 1) {
            return module.getBySkull(item) != null;
        }
        return false;
    }
}
