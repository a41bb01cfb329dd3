// Stand-in for the lines of a HolographicDisplays hologram.
package me.filoghost.holographicdisplays.api.hologram;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.filoghost.holographicdisplays.api.hologram.line.HologramLine;
import me.filoghost.holographicdisplays.api.hologram.line.TextHologramLine;

public class HologramLines {

    private final List<HologramLine> lines = new CopyOnWriteArrayList<>();

    public TextHologramLine appendText(String text) {
        TextHologramLine line = new TextHologramLine(text);
        lines.add(line);
        return line;
    }

    public TextHologramLine insertText(int beforeIndex, String text) {
        TextHologramLine line = new TextHologramLine(text);
        lines.add(beforeIndex, line);
        return line;
    }

    public HologramLine get(int index) {
        return lines.get(index);
    }

    public int size() {
        return lines.size();
    }

    public void clear() {
        lines.clear();
    }
}
