// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {
    public enum Type { BALL, BALL_LARGE, STAR, BURST, CREEPER }

    private final boolean flicker;
    private final boolean trail;
    private final List<Color> colors;
    private final List<Color> fadeColors;
    private final Type type;

    FireworkEffect(boolean flicker, boolean trail, List<Color> colors, List<Color> fadeColors, Type type) {
        this.flicker = flicker;
        this.trail = trail;
        this.colors = colors;
        this.fadeColors = fadeColors;
        this.type = type;
    }

    public static Builder builder() { return new Builder(); }
    public boolean hasFlicker() { return flicker; }
    public boolean hasTrail() { return trail; }
    public List<Color> getColors() { return colors; }
    public List<Color> getFadeColors() { return fadeColors; }
    public Type getType() { return type; }

    public static final class Builder {
        boolean flicker, trail;
        final List<Color> colors = new ArrayList<>();
        final List<Color> fadeColors = new ArrayList<>();
        Type type = Type.BALL;

        Builder() {
        }

        public Builder with(Type type) { this.type = type; return this; }
        public Builder withFlicker() { flicker = true; return this; }
        public Builder flicker(boolean flicker) { this.flicker = flicker; return this; }
        public Builder withTrail() { trail = true; return this; }
        public Builder trail(boolean trail) { this.trail = trail; return this; }
        /**
         * A null colour is stored as given here, unlike Bukkit, which rejects it with
         * IllegalArgumentException.
         */
        public Builder withColor(Color color) { colors.add(color); return this; }
        public Builder withColor(Color... colors) { for (Color c : colors) this.colors.add(c); return this; }
        /**
         * Elements that are not Color fail with ClassCastException here, unlike Bukkit, which
         * throws IllegalArgumentException.
         */
        public Builder withColor(Iterable<?> colors) { for (Object c : colors) this.colors.add((Color) c); return this; }
        public Builder withFade(Color color) { fadeColors.add(color); return this; }
        public Builder withFade(Color... colors) { for (Color c : colors) fadeColors.add(c); return this; }
        public Builder withFade(Iterable<?> colors) { for (Object c : colors) fadeColors.add((Color) c); return this; }

        public FireworkEffect build() {
            if (colors.isEmpty()) throw new IllegalStateException("Must have at least one color");
            return new FireworkEffect(flicker, trail, new ArrayList<>(colors), new ArrayList<>(fadeColors), type);
        }
    }
}
