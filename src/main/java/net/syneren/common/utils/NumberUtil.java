package net.syneren.common.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberUtil {

    /**
     * Thousands separated; whole amounts without decimals, others with two, e.g. 1500 gives
     * "1,500" and 2.5 gives "2.50".
     */
    public static String formatAsPrettyCurrency(BigDecimal value) {
        // US symbols keep ',' for thousands and '.' for decimals whatever the server's locale is.
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
        // Whole values strip to a scale of 0 or below, e.g. 1500.00 becomes 1.5E+3 with scale -2.
        BigDecimal stripped = value.stripTrailingZeros();
        String pattern = stripped.scale() <= 0 ? "#,##0" : "#,##0.00";
        // The unstripped value is formatted; extra decimals round half-even, e.g. 2.545 gives
        // "2.54".
        return new DecimalFormat(pattern, symbols).format(value);
    }
}
