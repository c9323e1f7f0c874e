/*
 * Turns byte counts into readable sizes. formatSizeWithFlags picks the largest unit the size
 * reaches, divides with two decimals, trims trailing zeros and returns the value and unit
 * separately. formatSizeText always uses 1024 steps and keeps both decimals in one string.
 */
package app.clean;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class FileSizeUtil {
    public static final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    public static final int FLAG_OPTION_1 = 1;
    public static final int FLAG_OPTION_2 = 1 << 1;
    public static final int FLAG_OPTION_3 = 1 << 2;
    /**
     * FLAG_SHORT_UNITS is the only flag formatSizeWithFlags tests; it switches the unit step from
     * 1000 to 1024.
     */
    public static final int FLAG_SHORT_UNITS = 1 << 3;

    public static class FormattedSize {
        public final String value;
        public final String unit;

        public FormattedSize(String value, String unit) {
            this.value = value;
            this.unit = unit;
        }

        public static FormattedSize of(String value, String unit) {
            return new FormattedSize(value, unit);
        }
    }

    /**
     * FLAG_OPTION_3 lacks the short-units bit, so this path uses base 1000: 1,500,000 bytes gives
     * "1.50", trimmed to "1.5", with unit "MB".
     */
    public static FormattedSize formatSize(long size) {
        return formatSizeWithFlags(size, FLAG_OPTION_3);
    }

    public static FormattedSize formatSizeWithFlags(long size, int flags) {
        int base = 1000;
        if ((flags & FLAG_SHORT_UNITS) != 0) {
            base = 1024;
        }

        int KB = base;
        int MB = KB * base;
        // Even with base 1024, GB is 1,073,741,824, which still fits in an int.
        int GB = MB * base;

        // Zero and negative sizes come back unscaled, for example -5 becomes ("-5", "B").
        if (size <= 0) {
            return FormattedSize.of(String.valueOf(size), "B");
        }
        // Integer division checks whether one whole unit fits. Example: 999,999 / 1,000,000 is 0,
        // so it falls through to KB; 999.999 formats as "1000.00", shown as "1000" KB.
        if (size / GB > 0) {
            return FormattedSize.of(
                    trimZeros(decimalFormat.format((double) size / GB)),
                    "GB"
            );
        }
        if (size / MB > 0) {
            return FormattedSize.of(
                    trimZeros(decimalFormat.format((double) size / MB)),
                    "MB"
            );
        }
        if (size / KB > 0) {
            return FormattedSize.of(
                    trimZeros(decimalFormat.format((double) size / KB)),
                    "KB"
            );
        }
        return FormattedSize.of(
                trimZeros(decimalFormat.format(size)),
                "B"
        );
    }

    /**
     * Always uses binary steps and never trims zeros, so 1536 becomes "1.50 KB".
     */
    public static String formatSizeText(long size) {
        if (size <= 0) {
            return size + " B";
        }
        if (size / (1024 * 1024 * 1024) > 0) {
            return decimalFormat.format((double) size / (1024 * 1024 * 1024)) + " GB";
        }
        if (size / (1024 * 1024) > 0) {
            return decimalFormat.format((double) size / (1024 * 1024)) + " MB";
        }
        if (size / 1024 > 0) {
            return decimalFormat.format((double) size / 1024) + " KB";
        }
        return decimalFormat.format(size) + " B";
    }

    /**
     * Returns null for null or empty input. Zeros are trimmed only when a dot appears after the
     * first character: "2.00" loses "00" and then the dot to give "2", "1.50" gives "1.5", and
     * "100" is left alone.
     */
    public static String trimZeros(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        if (string.indexOf(".") > 0) {
            string = string.replaceAll("0+?$", "");
            string = string.replaceAll("[.]$", "");
        }
        return string;
    }
}
