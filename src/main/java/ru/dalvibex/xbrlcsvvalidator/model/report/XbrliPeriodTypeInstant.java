/*
 * Instant period holding a single date parsed from an ISO date string at construction; instances
 * compare and hash by that date.
 */
package ru.dalvibex.xbrlcsvvalidator.model.report;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class XbrliPeriodTypeInstant extends XbrliPeriodType {

    private final LocalDate instant;

    public XbrliPeriodTypeInstant(String instant) {
        // Text that is not an ISO date throws DateTimeParseException; an offset suffix is accepted
        // and dropped.
        this.instant = LocalDate.parse(instant, DateTimeFormatter.ISO_DATE);
    }

    public LocalDate getInstant() {
        return instant;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        XbrliPeriodTypeInstant that = (XbrliPeriodTypeInstant) o;

        return instant.equals(that.instant);
    }

    @Override
    public int hashCode() {
        return instant.hashCode();
    }
}
