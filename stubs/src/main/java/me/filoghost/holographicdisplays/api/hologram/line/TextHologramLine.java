// Stand-in for a text line of a HolographicDisplays hologram.
package me.filoghost.holographicdisplays.api.hologram.line;

public class TextHologramLine implements HologramLine {

    private String text;
    private final Runnable onChange;

    public TextHologramLine(String text, Runnable onChange) {
        this.text = text;
        this.onChange = onChange;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        onChange.run();
    }
}
