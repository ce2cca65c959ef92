package com.valrivia.Hrfast.MeetingMain;

/**
 * Static helpers that turn decimal coordinates into Exif GPS strings and reference letters.
 */
public class Gps {
    /**
     * One buffer is shared by every call, so convert must stay synchronized. toString copies the
     * contents, so a returned string is not changed by later calls.
     */
    private static StringBuilder sb = new StringBuilder(20);

    /**
     * Converts a decimal coordinate into the Exif rational degrees/minutes/seconds form.
     *
     * @param latitude the coordinate in decimal degrees
     * @return (String) degrees/1,minutes/1,seconds/1000
     */
    public static final synchronized String convert(double latitude) {
        // Make it positive.
        latitude = Math.abs(latitude);

        // Get the degrees.
        int degrees = (int) latitude;

        // Get the remaining minutes.
        latitude *= 60;
        // Every step truncates and never rounds. For example, 10.5078125 gives 10 degrees, then
        // 30.46875 minutes, which becomes 30 minutes, then 28.125 seconds, which becomes
        // 28125/1000.
        latitude -= (degrees * 60.0d);

        // Get the minutes.
        int minutes = (int) latitude;

        // Get the seconds.
        latitude *= 60;
        latitude -= (minutes * 60.0d);

        // Seconds keep 3 decimal places.
        // So multiply by 1000, then cast to int.
        int seconds = (int) (latitude * 1000);

        // Clear the buffer.
        sb.setLength(0);

        // Fill with values.
        sb.append(degrees);
        sb.append("/1,");
        sb.append(minutes);
        sb.append("/1,");
        sb.append(seconds);
        sb.append("/1000");

        // And return.
        return sb.toString();
    }

    /**
     * Returns a String corresponding to the Latitude Reference (N, S).
     *
     * @param latitude the Latitude in decimal.
     * @return (String) 'N' or 'S'
     */
    public static String latitudeRef(double latitude) {
        // Zero and NaN both give "N", because only a strictly negative value yields "S".
        return latitude < 0.0d ? "S" : "N";
    }

    /**
     * Returns a String corresponding to the Longitude Reference (W, E).
     *
     * @param longitude the Longitude in decimal.
     * @return (String) 'W' or 'E'
     */
    public static String longitudeRef(double longitude) {
        // Zero and NaN both give "E", because only a strictly negative value yields "W".
        return longitude < 0.0d ? "W" : "E";
    }
}
