// Stand-in for a text line of a HolographicDisplays hologram.
package me.filoghost.holographicdisplays.api.hologram.line;

public class TextHologramLine implements HologramLine {

    private String text;

    public TextHologramLine(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
