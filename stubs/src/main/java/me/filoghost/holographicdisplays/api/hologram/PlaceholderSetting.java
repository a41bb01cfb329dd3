// Stand-in for HolographicDisplays' placeholder setting of a hologram.
package me.filoghost.holographicdisplays.api.hologram;

public enum PlaceholderSetting {
    DEFAULT,
    ENABLE_ALL,
    DISABLE_ALL
}
