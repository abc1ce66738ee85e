/* Stand-in for the XML library's XsDayTimeDuration: an xs:dayTimeDuration, here a time zone offset. */
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;

public class XsDayTimeDuration extends XsValue {
    private final long millis;

    public XsDayTimeDuration(long millis) {
        super(lexical(millis), UT.DAY_TIME_DURATION);
        this.millis = millis;
    }

    public long getMillis() {
        return millis;
    }

    private static String lexical(long millis) {
        long abs = Math.abs(millis);
        long hours = abs / 3600000;
        long minutes = abs / 60000 % 60;
        double seconds = abs % 60000 / 1000.0;
        StringBuilder sb = new StringBuilder(millis < 0 ? "-PT" : "PT");
        if (hours > 0) {
            sb.append(hours).append('H');
        }
        if (minutes > 0) {
            sb.append(minutes).append('M');
        }
        if (seconds > 0 || abs == 0) {
            sb.append(seconds == Math.floor(seconds) ? String.valueOf((long) seconds) : String.valueOf(seconds)).append('S');
        }
        return sb.toString();
    }
}
