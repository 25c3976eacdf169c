package com.belvoro.sound.util;

import java.math.BigDecimal;

public class DecimalUtil {

    /** Exact decimal sum of two number strings, e.g. "1.2" + "1.2" = "2.4". */
    public static String add(String a, String b) {
        return new BigDecimal(a).add(new BigDecimal(b)).toPlainString();
    }
}
