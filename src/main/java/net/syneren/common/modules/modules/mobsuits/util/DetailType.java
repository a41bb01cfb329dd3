/*
 * Each constant describes one stat line in a suit's lore: the marker text that identifies the
 * line, its offset below the level line, and how to pull the number out of a lowercased,
 * color-stripped copy of that line.
 */
package net.syneren.common.modules.modules.mobsuits.util;

public enum DetailType implements MobsuitsUtil.ReformatDetail {

    LEVEL(0, "level:") {
        @Override
        public String onStripped(String toBeStripped) {
            return toBeStripped.split(" ")[1];
        }
    },
    KILLS(1, "kills:") {
        @Override
        public String onStripped(String toBeStripped) {
            // For "kills: 1,250/2,000" the second space-separated word is "1,250/2,000", the part
            // before the slash is "1,250", and removing commas gives "1250".
            return toBeStripped.split(" ")[1].split("/")[0].replace(",", "");
        }
    },
    EXP(1,"experience:") {
        @Override
        public String onStripped(String toBeStripped) {
            return toBeStripped.split(" ")[1].split("/")[0].replace(",", "");
        }
    },
    PROGRESS_BAR(2, "%") {
        @Override
        public String onStripped(String toBeStripped) {
            // For "42% - ||||" the first word "42%" becomes "42".
            return toBeStripped.split(" ")[0].replace("%", "");
        }
    };

    /**
     * Cached because values() builds a fresh array on every call, and the lore scans loop over it
     * once per line.
     */
    public static DetailType[] CACHE = values();

    private final int id;
    private final String mustContain;

    DetailType(int id, String mustContain) {
        this.id = id;
        this.mustContain = mustContain;
    }

    public int getId() {
        return id;
    }

    public String getMustContain() {
        return mustContain;
    }

}
