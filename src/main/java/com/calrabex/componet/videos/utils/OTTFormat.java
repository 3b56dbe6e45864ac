package com.calrabex.componet.videos.utils;

/**
 * Lenient number parsing for values read out of file names and URLs.
 */
public class OTTFormat {

    /**
     * "9000" gives 9000, "12.5" gives 12; null or anything else that is not a number gives 0.
     */
    public static int convertInt(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e1) {
                return 0;
            }
        }
    }
}
