/*
 * Formats a byte count as a short human-readable string with binary, 1024-based units from B up to
 * TB.
 */
package com.belvoro.sound.util;

import java.text.DecimalFormat;

public class FileSizeFormatter {
    private static final long BYTES_PER_KB = 1024;
    private static final long BYTES_PER_MB = BYTES_PER_KB * 1024;
    private static final long BYTES_PER_GB = BYTES_PER_MB * 1024;
    private static final long BYTES_PER_TB = BYTES_PER_GB * 1024;


    /**
     * Units are tried from largest to smallest and the first one not above size is used; the final
     * unit of 1 always matches, so result is never null. Example: 1536 gives 1.5 KB, 1048576 gives
     * 1 MB, and zero or negative input gives 0 B.
     */
    public static String formatSize(long size) {
        long[] sizes = {BYTES_PER_TB, BYTES_PER_GB, BYTES_PER_MB, BYTES_PER_KB, 1};
        String[] units = {"TB", "GB", "MB", "KB", "B"};
        if (size < 1) {
            return "0 " + units[units.length - 1];
        }

        String result = null;

        for (int i = 0; i < sizes.length; i++) {
            long unitSize = sizes[i];
            if (size >= unitSize) {
                result = formatWithUnit(size, unitSize, units[i]);
                break;
            }
        }

        return result;
    }

    private static String formatWithUnit(long size, long unitSize, String unit) {
        double calSize = size;
        if (unitSize > 1) {
            calSize = (calSize / unitSize);
        }

        return new DecimalFormat("#.##").format(calSize) + " " + unit;
    }

}
