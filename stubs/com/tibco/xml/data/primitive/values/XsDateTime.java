/* Stand-in for the XML library's XsDateTime: an xs:dateTime value built from milliseconds since the epoch and a zone offset. */
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public class XsDateTime extends XsValue {
    private final BigDecimal millis;

    public XsDateTime(BigDecimal timeSinceEpoch, XsDayTimeDuration offset) {
        super(format(timeSinceEpoch, offset), UT.DATETIME);
        this.millis = timeSinceEpoch;
    }

    XsDateTime(String lexical) {
        super(lexical, UT.DATETIME);
        String s = toString();
        Instant instant = s.endsWith("Z") || s.matches(".*[+-]\\d{2}:\\d{2}")
            ? OffsetDateTime.parse(s).toInstant() : LocalDateTime.parse(s).toInstant(ZoneOffset.UTC);
        this.millis = BigDecimal.valueOf(instant.getEpochSecond()).multiply(BigDecimal.valueOf(1000))
            .add(BigDecimal.valueOf(instant.getNano()).movePointLeft(6));
    }

    /** Milliseconds since the epoch. */
    public BigDecimal getTimeSinceEpoch() {
        return millis;
    }

    private static String format(BigDecimal millis, XsDayTimeDuration offset) {
        ZoneOffset zone = ZoneOffset.ofTotalSeconds((int) (offset.getMillis() / 1000));
        BigDecimal nanos = millis.movePointRight(6).setScale(0, java.math.RoundingMode.HALF_UP);
        BigDecimal[] parts = nanos.divideAndRemainder(BigDecimal.valueOf(1000000000L));
        long seconds = parts[0].longValue();
        long nano = parts[1].longValue();
        if (nano < 0) {
            seconds--;
            nano += 1000000000L;
        }
        OffsetDateTime time = Instant.ofEpochSecond(seconds, nano).atOffset(zone);
        String text = time.format(DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss.SSS"));
        return text + (zone.getTotalSeconds() == 0 ? "Z" : zone.getId());
    }
}
