// Stand-in for the lines of a HolographicDisplays hologram.
package me.filoghost.holographicdisplays.api.hologram;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.filoghost.holographicdisplays.api.hologram.line.HologramLine;
import me.filoghost.holographicdisplays.api.hologram.line.TextHologramLine;

public class HologramLines {

    private final List<HologramLine> lines = new CopyOnWriteArrayList<>();
    private final Runnable onChange;

    public HologramLines(Runnable onChange) {
        this.onChange = onChange;
    }

    public TextHologramLine appendText(String text) {
        TextHologramLine line = new TextHologramLine(text, onChange);
        lines.add(line);
        onChange.run();
        return line;
    }

    public TextHologramLine insertText(int beforeIndex, String text) {
        TextHologramLine line = new TextHologramLine(text, onChange);
        lines.add(beforeIndex, line);
        onChange.run();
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
        onChange.run();
    }
}
