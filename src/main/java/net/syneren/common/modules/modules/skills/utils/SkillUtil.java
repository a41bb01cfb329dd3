/*
 * Renders a percentage as coloured text: the bold yellow value, an arrow, then a row of bars whose
 * filled share is green and the rest grey.
 */
package net.syneren.common.modules.modules.skills.utils;

import net.syneren.common.utils.Util;

public class SkillUtil {
    public static String getProgressBar(double percentage, int bars) {
        percentage = Math.min(100, percentage);
        double green = 0;
        if(percentage > 0) {
            // Each bar is worth 100/bars percent; at 45% with 10 bars green is 4.5, so bars 0–4
            // stay green and grey starts at index 5.
            green = percentage / (100 / (double) bars);
        }
        StringBuilder sb = new StringBuilder();
        if(green > 0) sb.append("&a");
        for(int i = 0; i < bars; i++) {
            if(i >= green) sb.append("&7");
            sb.append("▎");
        }
        return Util.color("&e&l" + Util.round(percentage, 2) + "% &7" + "►" + "&r " + sb);
    }
}
