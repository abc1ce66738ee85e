/* Stand-in for the XML library's TimeZoneSupport: a time zone's offset at an instant, as a duration. */
package com.tibco.xml.data.primitive.values;

import java.util.Date;
import java.util.TimeZone;

public final class TimeZoneSupport {
    private TimeZoneSupport() {
    }

    public static XsDayTimeDuration getDayTimeDuration(TimeZone zone, Date at) {
        return new XsDayTimeDuration(zone.getOffset(at.getTime()));
    }
}
