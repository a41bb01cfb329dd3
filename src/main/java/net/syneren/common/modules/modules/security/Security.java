/*
 * A login security module, enabled by default, that reads two kick messages from its config, turns
 * their color codes into colors, and registers a SecurityListener that shows them when rejecting
 * logins. Both messages are stored before the listener is registered, so the listener never reads
 * them unset.
 */
package net.syneren.common.modules.modules.security;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.Util;

public class Security extends CommonModule {
    private String uuidSpoofed;
    private String alreadyPlaying;

    public Security() {
        setEnabledByDefault(true);
    }

    @Override
    public ModuleConfig setupConfig() {
        return new SecurityConfig(this);
    }

    @Override
    public void onEnable() {
        // These keys match the defaults that SecurityConfig adds.
        setUuidSpoofed(Util.color(getConfig().getString("messages.uuidspoofed")));
        setAlreadyPlaying(Util.color(getConfig().getString("messages.alreadyplaying")));
        registerListener(new SecurityListener(this));
        log("The uuid spoof and online player spoof kick are secured now.");
    }

    public String getUuidSpoofed() {
        return uuidSpoofed;
    }

    public String getAlreadyPlaying() {
        return alreadyPlaying;
    }

    public void setUuidSpoofed(String uuidSpoofed) {
        this.uuidSpoofed = uuidSpoofed;
    }

    public void setAlreadyPlaying(String alreadyPlaying) {
        this.alreadyPlaying = alreadyPlaying;
    }

}
