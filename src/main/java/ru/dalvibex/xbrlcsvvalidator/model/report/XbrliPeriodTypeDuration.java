/*
 * Duration period whose start and end dates are parsed from ISO date strings at construction.
 * Equality and hash code compare both dates.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class XbrliPeriodTypeDuration extends XbrliPeriodType {

    private final LocalDate periodStart;
    private final LocalDate periodEnd;

    /**
     * ISO_DATE accepts a plain year-month-day date, optionally followed by an offset that
     * LocalDate then drops. Any other text makes this constructor throw DateTimeParseException,
     * and a null string throws NullPointerException.
     */
    public XbrliPeriodTypeDuration(String periodStart, String periodEnd) {
        this.periodStart = LocalDate.parse(periodStart, DateTimeFormatter.ISO_DATE);
        this.periodEnd = LocalDate.parse(periodEnd, DateTimeFormatter.ISO_DATE);
    }

    public LocalDate getPeriodStart() {
        return periodStart;
    }

    public LocalDate getPeriodEnd() {
        return periodEnd;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        XbrliPeriodTypeDuration that = (XbrliPeriodTypeDuration) o;

        if (!periodStart.equals(that.periodStart)) return false;
        return periodEnd.equals(that.periodEnd);
    }

    @Override
    public int hashCode() {
        int result = periodStart.hashCode();
        result = 31 * result + periodEnd.hashCode();
        return result;
    }
}
