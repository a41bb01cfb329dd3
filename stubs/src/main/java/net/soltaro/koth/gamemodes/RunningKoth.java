// Stand-in for the maker's running koth: its name, end reasons and winner.
package net.soltaro.koth.gamemodes;

public class RunningKoth {

    private final String name;

    public RunningKoth(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public enum EndReason {
        WON,
        GRACEFUL,
        FORCED
    }

    /** Whoever won: its name and the object it stands for (a player, or a group). */
    public static class KothWinner {

        private final String name;
        private final Object object;

        public KothWinner(String name, Object object) {
            this.name = name;
            this.object = object;
        }

        public String getName() {
            return name;
        }

        public Object getObject() {
            return object;
        }
    }
}
