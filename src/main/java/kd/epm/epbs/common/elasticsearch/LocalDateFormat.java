/*
 * A DateFormat that hands the formatting and parsing of UTC date strings to ESUtils and ignores
 * field positions.
 */
package kd.epm.epbs.common.elasticsearch;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.util.Date;
import java.util.GregorianCalendar;

public class LocalDateFormat extends DateFormat {
    private static final long serialVersionUID = 1L;

    public LocalDateFormat() {
        this.numberFormat = new DecimalFormat();
        this.calendar = new GregorianCalendar();
    }

    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
        return toAppendTo.append(ESUtils.formatUTCDateFormat(date));
    }

    /**
     * Marks the whole string as consumed, so DateFormat.parse(String) raises ParseException only
     * for an empty source.
     */
    public Date parse(String source, ParsePosition pos) {
        pos.setIndex(source.length());
        return ESUtils.parseUTCDate(source);
    }

    /**
     * Returns this instance, not a copy.
     */
    public Object clone() {
        return this;
    }
}
