/*
 * Gives anticheat-aware members default behavior on their stored AntiCheatMemberData: recording
 * violations and running the chosen punishment, reading and toggling notifications, JSON
 * conversion, and reading ping by reflection. Writers create the data lazily, while readers treat
 * missing data as no violations and notifications on.
 */
package net.syneren.common.modules.modules.anticheat.member;

import java.lang.reflect.InvocationTargetException;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.modules.modules.anticheat.entity.ViolationPunishment;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.logging.Logger;

import org.bukkit.entity.Player;

public interface AntiCheatMember extends GlobalMember {

    AntiCheatMemberData getAntiCheatMemberData();

    void setAntiCheatMemberData(AntiCheatMemberData data);

    default boolean didViolateOnce() {
        return getAntiCheatMemberData() != null && getAntiCheatMemberData().getViolationsData().getTimesViolated() > 0;
    }

    /**
     * Order matters: the punishment is picked before addViolation bumps the count, so a member
     * with no prior violations gets the module's first punishment.
     */
    default void doViolation(String hackType, String detectionReason) {
        if (getAntiCheatMemberData() == null) {
            setAntiCheatMemberData(new AntiCheatMemberData());
        }

        // Calls within 1000 ms of the last one are dropped; the default -1 passes, because now
        // minus -1 is far over a second.
        if (getAntiCheatMemberData().getViolationsData().getLastViolation() != 0L) {
            if (System.currentTimeMillis() - getAntiCheatMemberData().getViolationsData().getLastViolation() < 1000L) {
                return;
            }
        }

        // Throws UnsupportedOperationException when the module is off or the rung is missing,
        // before anything is recorded.
        ViolationPunishment violationType = getAntiCheatMemberData().getViolationsData().getViolation();

        getAntiCheatMemberData().getViolationsData().addViolation(hackType);
        violationType.executeCommands(this, detectionReason);
    }

    @Override
    default int getPing() {
        Player player = this.getPlayer();
        if (player != null) {
            try {
                // Reads the public ping field of the object returned by the player's getHandle
                // method; any reflection failure is printed and 0 is returned, as it is when no
                // player is available.
                Object entityPlayer = player.getClass().getMethod("getHandle").invoke(player);
                return (int) entityPlayer.getClass().getField("ping").get(entityPlayer);
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException | NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Turns the data into a JSON string; it throws if no data is set.
     */
    default String serializeAntiCheatMemberData() {
        return GsonProvider.toString(getAntiCheatMemberData().serialize());
    }

    /**
     * Parses JSON. Blank, null or the literal "null" give fresh defaults,
     * as does malformed JSON after logging.
     */
    default AntiCheatMemberData deserializeAntiCheatMemberData(String s) {
        if ((s != null && !s.isEmpty()) && !(s.equals("null"))) {
            try {
                // Non-object JSON fails the precondition in AntiCheatMemberData.deserialize and
                // lands in this catch.
                return AntiCheatMemberData.deserialize(GsonProvider.readElement(s));
            } catch (Exception exception) {
                Logger.red("Weewoo, invalid anticheat json. See console");
                exception.printStackTrace();
                return new AntiCheatMemberData();
            }
        }

        return new AntiCheatMemberData();
    }

    default boolean willSeeNotifications() {
        // No data means the default, which is on, matching ViolationsData's default.
        if (getAntiCheatMemberData() == null) return true;
        else return getAntiCheatMemberData().getViolationsData().isNotifications();
    }

    default void toggleNotifications() {
        // Creating the data first lets the first toggle flip the default true to false.
        if (getAntiCheatMemberData() == null) {
            setAntiCheatMemberData(new AntiCheatMemberData());
        }

        boolean newState = !getAntiCheatMemberData().getViolationsData().isNotifications();
        getAntiCheatMemberData().getViolationsData().setNotifications(newState);


        // One server type uses a bold "(!)" prefix, the others an arrow; both report the new
        // state.
        if(Core.getInstance().getServerType() == ServerType.JARTEX) {
            msg(newState ? "&a&l(!)&a You now will receive AntiCheat notifications." : "&c&l(!)&c You will no longer receive AntiCheat notifications");
        } else {
            msg(newState ? "&a\u25BA You now will receive AntiCheat notifications." : "&c\u25BA You will no longer receive AntiCheat notifications");

        }
    }

}
