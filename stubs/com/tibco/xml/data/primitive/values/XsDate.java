/* Stand-in for the XML library's XsDate: an xs:date value. */
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneOffset;

public class XsDate extends XsValue {
    public XsDate(int year, int month, int day) {
        super(String.format("%04d-%02d-%02d", year, month, day), UT.DATE);
    }

    XsDate(String lexical) {
        super(lexical, UT.DATE);
    }

    /** Milliseconds from the epoch to the start of the day, in the value's zone or else UTC. */
    public BigDecimal getTimeSinceEpoch() {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(-?\\d{4,}-\\d{2}-\\d{2})(.*)").matcher(toString());
        m.matches();
        ZoneOffset offset = m.group(2).length() > 0 ? ZoneOffset.of(m.group(2)) : ZoneOffset.UTC;
        LocalDate date = LocalDate.parse(m.group(1));
        long seconds = date.atStartOfDay().toEpochSecond(offset);
        return BigDecimal.valueOf(seconds * 1000);
    }
}
