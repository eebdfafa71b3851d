package com.dramevik.chat.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts of coins for display and input.
 */
public class MathUtils {

    /**
     * At most two decimals, rounded half up, with no trailing zeros; e.g. 50.0 gives "50" and
     * 12.345 gives "12.35".
     */
    public static String format(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
