/*
 * Lenient number parsing that tries plain Java parsing, then the default locale's NumberFormat on
 * the Util.strip result, then a final plain parse.
 */
package net.syneren.common.utils;

import java.text.NumberFormat;
import java.text.ParseException;

public class Parse {

    public static Double Double(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            try {
                return NumberFormat.getInstance().parse(Util.strip(s)).doubleValue();
            } catch (ParseException ex) {
                return Double.parseDouble(Util.strip(Util.color(s)));
            }
        }
    }

    /**
     * As in Double, but intValue truncates ("1,234.9" gives 1234 in an English locale), and the
     * last attempt drops commas and dots first.
     */
    public static Integer integer(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            try {
                return NumberFormat.getInstance().parse(Util.strip(s)).intValue();
            } catch (ParseException ex) {
                return Integer.parseInt(Util.strip(Util.color(s.replace(",", "").replace(".", ""))));
            }
        }
    }

}
