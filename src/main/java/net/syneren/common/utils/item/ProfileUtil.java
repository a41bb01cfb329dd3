/*
 * Reads a player's authlib GameProfile by calling getProfile reflectively on the CraftPlayer class
 * found through ReflectionUtils. The singleton, the class and the method handle are each looked up
 * on first use and kept in fields, so later calls skip the lookup.
 */
package net.syneren.common.utils.item;

import com.mojang.authlib.GameProfile;

import net.syneren.common.utils.nms.ReflectionUtils;

import org.bukkit.entity.Player;

public class ProfileUtil {
    private static ProfileUtil instance;

    private ReflectionUtils.RefClass<?> craftPlayer;
    private ReflectionUtils.RefMethod<?> getProfile;

    public static ProfileUtil getInstance() {
        if(instance == null) {
            synchronized (ProfileUtil.class) {
                instance = new ProfileUtil();
            }
        }

        return instance;
    }

    public ReflectionUtils.RefClass<?> getCraftPlayer() {
        if(craftPlayer == null) {
            craftPlayer = ReflectionUtils.getRefClass("{cb}.entity.CraftPlayer");
        }

        return craftPlayer;
    }

    public ReflectionUtils.RefMethod<?> getGetProfile() {
        if(getProfile == null) {
            getProfile = getCraftPlayer().getMethod("getProfile");
        }

        return getProfile;
    }

    public GameProfile getGameProfile(Player player) {
        // The reflective result is cast straight to GameProfile.
        return (GameProfile) getGetProfile().of(player.getPlayer()).call();
    }
}
