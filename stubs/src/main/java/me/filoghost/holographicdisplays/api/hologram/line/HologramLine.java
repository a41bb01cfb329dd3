// Stand-in for a line of a HolographicDisplays hologram.
package me.filoghost.holographicdisplays.api.hologram.line;

public interface HologramLine {
}
